/*
 * Callback carrying a profile's id together with its new name and avatar.
 */
package com.evvaren.meytamcorp.adapter;

public interface ProfileUpdateListener {
    void onProfileUpdated(int profileId, String name, String avatar);
}

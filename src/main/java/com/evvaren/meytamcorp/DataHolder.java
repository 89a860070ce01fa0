/*
 * Static holder that shares a channel list and a position index across the app; the index starts
 * at 0.
 */
package com.evvaren.meytamcorp;

import java.util.ArrayList;

public class DataHolder {

    private static ArrayList<String> channelList = new ArrayList<>();

    private static int index = 0;

    public static void setChannelList(ArrayList<String> data) {
        // Stores the given reference itself, so the caller's later changes to that list show up
        // here.
        channelList = data;
    }

    public static ArrayList<String> getChannelList() {
        return channelList;
    }

    public static void setIndex(int i) {
        index = i;
    }

    public static int getIndex() {
        return index;
    }
}

package com.evvaren.meytamcorp.model;

/**
 * A viewer profile of an account, as api/profiles.php answers it. ProfilesAdapter changes name and
 * avatar in place after an edit.
 */
public class Profile {

    private int id;
    public String name;
    public String avatar;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getAvatar() { return avatar; }
}

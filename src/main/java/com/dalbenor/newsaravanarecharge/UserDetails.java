/*
 * Room row object for the session. The constructor sets the nine string columns and is also used
 * by UserDao_Impl.read.
 */
package com.dalbenor.newsaravanarecharge;

/**
 * The one row of user_table: the signed-in user's session, as the login reply gives it, with the
 * typed password. id is given by the database.
 */
public class UserDetails {
    /**
     * 0 means not yet stored: the insert turns 0 into NULL so SQLite assigns the id, and read
     * copies the stored id back.
     */
    public int id;
    public String userId;
    public String userName;
    public String password;
    public String mpin;
    public String name;
    public String userType;
    public String balance;
    public String dmrBalance;
    public String notification;

    public UserDetails(String userId, String userName, String password, String mpin, String name, String userType, String balance, String dmrBalance, String notification) {
        this.userId = userId;
        this.userName = userName;
        this.password = password;
        this.mpin = mpin;
        this.name = name;
        this.userType = userType;
        this.balance = balance;
        this.dmrBalance = dmrBalance;
        this.notification = notification;
    }
}

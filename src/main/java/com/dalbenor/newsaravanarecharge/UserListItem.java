/*
 * Gson data holder for one user row. Gson fills private and public fields alike by reflection, so
 * the access modifiers only decide how other code reads them.
 */
package com.dalbenor.newsaravanarecharge;

/**
 * One user of the server's UsersList, filled by Gson under the reply's keys. ID and DMRBalance are
 * read by those names, so they are fields; the rest through getters.
 */
public class UserListItem {
    public int ID;
    /**
     * Field names must match the reply's keys, case included, because no rename annotations are
     * used.
     */
    private String UserID, UserName, Name, ParentID, UserType, Balance;
    public String DMRBalance;
    private boolean Status;

    public String getUserID() {
        return UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public String getName() {
        return Name;
    }

    public String getParentID() {
        return ParentID;
    }

    public String getUserType() {
        return UserType;
    }

    public String getBalance() {
        return Balance;
    }

    /** True for an active user. */
    public boolean isStatus() {
        return Status;
    }
}

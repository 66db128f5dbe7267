/*
 * Holds one payment-user row as public fields filled only through the constructor; the getters
 * cover every field except id.
 */
package com.dalbenor.newsaravanarecharge;

/**
 * One row of paymentuserlist_table: a user the signed-in user may pay or transfer to.
 */
public class PaymentUserList {
    /**
     * Row key; it is the only int field and the only one without a getter.
     */
    public int id;
    public String name;
    public String userid;
    public String username;
    public String usertype;

    public PaymentUserList(int id, String name, String userid, String username, String usertype) {
        this.id = id;
        this.name = name;
        this.userid = userid;
        this.username = username;
        this.usertype = usertype;
    }

    public String getName() { return name; }
    public String getUserid() { return userid; }
    public String getUsername() { return username; }
    public String getUsertype() { return usertype; }
}

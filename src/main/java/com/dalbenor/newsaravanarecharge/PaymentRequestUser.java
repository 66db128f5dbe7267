/*
 * Row of the cached users one may ask for balance; Room's DAO reads and writes the public fields
 * directly and rebuilds rows through this constructor.
 */
package com.dalbenor.newsaravanarecharge;

/**
 * One row of paymentrequestuserlist_table: a user the signed-in user may request a payment from.
 */
public class PaymentRequestUser {
    public int id;
    public String name;
    public String userid;
    public String username;
    public String usertype;

    public PaymentRequestUser(int id, String name, String userid, String username, String usertype) {
        this.id = id;
        this.name = name;
        this.userid = userid;
        this.username = username;
        this.usertype = usertype;
    }
}

/*
 * Both balances start null and last only as long as the process; nothing here saves them.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Application;

/**
 * The app's Application object. It keeps the signed-in user's balances so that screens can read
 * them without a database query; the login and transfer replies set them.
 */
public class MyCloudValues extends Application {
    public String balance;
    public String dmrBalance;
}

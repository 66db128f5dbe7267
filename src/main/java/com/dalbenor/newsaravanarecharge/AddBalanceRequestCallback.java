/*
 * Plain holder of final values: the activity plus the login, device, amount and dmr strings, set
 * once in the constructor and never changed, so every helper given the same instance reads the
 * same values.
 */
package com.dalbenor.newsaravanarecharge;

/**
 * The add-balance request whose ADDBALANCEREQUEST reply the screen is showing: what the payment
 * dialog's helpers (countdowns, Pay and Close buttons, WebView client) need to check its order.
 */
public class AddBalanceRequestCallback {
    public final AddBalanceRequestActivity activity;
    public final String username;
    public final String password;
    public final String androidId;
    public final String amount;
    public final String dmr;

    public AddBalanceRequestCallback(AddBalanceRequestActivity activity, String username, String password, String androidId, String amount, String dmr) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.amount = amount;
        this.dmr = dmr;
    }
}

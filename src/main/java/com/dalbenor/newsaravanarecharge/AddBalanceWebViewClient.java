/*
 * Decides how every page load inside the add-balance payment WebView is handled. A link with the
 * upi: scheme is handed to another app through an ACTION_VIEW intent. A URL containing
 * callback.ashx queues the add-balance request instead of loading, using the credentials, amount,
 * dmr value and order id kept by the callback holder and passing the dialog along. Every other URL
 * is loaded into the same WebView.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class AddBalanceWebViewClient extends WebViewClient {
    public final AlertDialog dialog;

    public final AddBalanceRequestCallback holder;


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Every branch returns true, so the WebView never loads a URL by itself; this method
        // decides each one.
        if (url.startsWith("upi:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // With no app for the link, startActivity throws, so a toast is shown instead.
            try {
                holder.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(holder.activity.context, "No activity found to handle UPI Payment", Toast.LENGTH_LONG).show();
            }
            return true;
        } else {
            // The match is by substring, so the callback page is caught whatever host or query
            // string it carries, and that page is never loaded.
            if (url.contains("callback.ashx")) {
                AddBalanceRequestActivity.enqueueAddBalanceRequest(holder.activity, holder.username,
                        holder.password,
                        holder.androidId,
                        holder.activity.orderId,
                        "PAYMENT GATEWAY",
                        holder.amount,
                        holder.dmr,
                        "PGUPI",
                        "UPI",
                        "",
                        AddBalanceRequestActivity.checkBalanceUrl,
                        dialog);
                return true;
            }
        }

        // Any ordinary page is loaded explicitly here, so navigation stays inside this WebView
        // rather than opening elsewhere.
        view.loadUrl(url);
        return true;
    }

    public AddBalanceWebViewClient(AddBalanceRequestCallback holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }
}

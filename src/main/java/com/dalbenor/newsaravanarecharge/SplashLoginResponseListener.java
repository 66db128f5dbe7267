/*
 * Handles the splash screen's login response by parsing it as JSON. When both Status and
 * StatusDescription are "SUCCESS", it reads every theme field into a ThemeConfig and clears the
 * stored themes. It then inserts the new theme through the activity's view model, preloads fifteen
 * image URLs with Glide and starts MainActivity. A "VERSIONERROR" status instead shows a
 * non-cancelable update dialog whose OK button opens AppLink. Any other status shows its
 * description as a toast.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

public class SplashLoginResponseListener implements Response.Listener<String> {

    /**
     * Supplies the context, view model and startActivity calls here, and OpenUrlClickListener
     * reaches the activity through this field.
     */
    public final SplashActivity activity;

    public SplashLoginResponseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        JSONObject result;
        try {
            result = new JSONObject(response);
            String status = result.getString("Status");
            String statusDescription = result.getString("StatusDescription");
            String statusType = result.getString("StatusType");
            // AppLink is read before any status check, so every branch, including the
            // version-error and plain-failure ones, needs it; a response without it ends in the
            // "Login Error" toast.
            String appLink = result.getString("AppLink");
            if (status.equals("SUCCESS")) {
                // If Status is SUCCESS but StatusDescription is anything else, no branch runs: no
                // theme is saved, no toast appears and no screen is started.
                if (statusDescription.equals("SUCCESS")) {
                    // Every key below must exist; a single missing one makes getString throw,
                    // abandoning the save and the navigation for the catch toast.
                    String appName = result.getString("AppName");
                    String themesName = result.getString("ThemesName");
                    String appLink1 = result.getString("AppLink");
                    String logoURL = result.getString("LogoURL");
                    String backgroundImageURL = result.getString("BackgroundImageURL");
                    String backgroundColor = result.getString("BackgroundColor");
                    String dashboardPageBackgroundImageURL = result.getString("DashboardPageBackgroundImageURL");
                    String dashboardPageBackgroundColor = result.getString("DashboardPageBackgroundColor");
                    String otherPageBackgroundImageURL = result.getString("OtherPageBackgroundImageURL");
                    String otherPageBackgroundColor = result.getString("OtherPageBackgroundColor");
                    String titleBarBackgroundColor = result.getString("TitleBarBackgroundColor");
                    String titleBarTextColor = result.getString("TitleBarTextColor");
                    String statusBarBackgroundColor = result.getString("StatusBarBackgroundColor");

                    String loginButtonBackgroundColor = result.getString("LoginButtonBackgroundColor");
                    String loginButtonTextColor = result.getString("LoginButtonTextColor");
                    String submitButtonBackgroundColor = result.getString("SubmitButtonBackgroundColor");
                    String submitButtonTextColor = result.getString("SubmitButtonTextColor");
                    String cancelButtonBackgroundColor = result.getString("CancelButtonBackgroundColor");
                    String cancelButtonTextColor = result.getString("CancelButtonTextColor");

                    String notificationTopic = result.getString("NotificationTopic");
                    String whatsAppNumber = result.getString("WhatsAppNumber");
                    String whatsAppIconURL = result.getString("WhatsAppIconURL");

                    String contactIconURL = result.getString("ContactIconURL");
                    String refreshIconURL = result.getString("RefreshIconURL");
                    String upiIconURL = result.getString("UPIIconURL");
                    String notificationIconURL = result.getString("NotificationIconURL");
                    String phoneBookIconURL = result.getString("PhoneBookIconURL");
                    String planIconURL = result.getString("PlanIconURL");
                    String billIconURL = result.getString("BillIconURL");
                    String filterIconURL = result.getString("FilterIconURL");
                    String calendarIconURL = result.getString("CalendarIconURL");
                    String userSearchIconURL = result.getString("UserSearchIconURL");
                    String userInfoBackgroundColor = result.getString("UserInfoBackgroundColor");
                    String userInfoTextColor = result.getString("UserInfoTextColor");
                    String notificationBackgroundColor = result.getString("NotificationBackgroundColor");
                    String notificationTextColor = result.getString("NotificationTextColor");

                    // Arguments are positional, so their order must follow the ThemeConfig
                    // constructor; here billIconURL is passed before planIconURL.
                    ThemeConfig theme = new ThemeConfig(1, appName, themesName, appLink1, logoURL, backgroundImageURL, backgroundColor, dashboardPageBackgroundImageURL, dashboardPageBackgroundColor, otherPageBackgroundImageURL, otherPageBackgroundColor, titleBarBackgroundColor, titleBarTextColor, statusBarBackgroundColor, loginButtonBackgroundColor, loginButtonTextColor, submitButtonBackgroundColor, submitButtonTextColor, cancelButtonBackgroundColor, cancelButtonTextColor, notificationTopic, whatsAppNumber, whatsAppIconURL, contactIconURL, refreshIconURL, upiIconURL, notificationIconURL, phoneBookIconURL, billIconURL, planIconURL, filterIconURL, calendarIconURL, userSearchIconURL, userInfoBackgroundColor, userInfoTextColor, notificationBackgroundColor, notificationTextColor);
                    try {
                        // clearThemes and insertTheme each start an AsyncTask with execute(),
                        // which by default runs tasks one at a time on a serial executor, so the
                        // delete is queued ahead of the insert; an exception from clearThemes is
                        // swallowed so the insert still runs.
                        activity.viewModel.clearThemes();
                    } catch (Exception ignored) {
                    }
                    activity.viewModel.insertTheme(theme);
                    // Preload the theme images into the image cache
                    Glide.with(activity.context)
                            .load(logoURL)
                            .preload();
                    Glide.with(activity.context)
                            .load(backgroundImageURL)
                            .preload();
                    Glide.with(activity.context)
                            .load(dashboardPageBackgroundImageURL)
                            .preload();
                    Glide.with(activity.context)
                            .load(otherPageBackgroundImageURL)
                            .preload();
                    Glide.with(activity.context)
                            .load(whatsAppIconURL)
                            .preload();
                    Glide.with(activity.context)
                            .load(contactIconURL)
                            .preload();
                    Glide.with(activity.context)
                            .load(refreshIconURL)
                            .preload();
                    Glide.with(activity.context)
                            .load(upiIconURL)
                            .preload();
                    Glide.with(activity.context)
                            .load(notificationIconURL)
                            .preload();
                    Glide.with(activity.context)
                            .load(phoneBookIconURL)
                            .preload();
                    Glide.with(activity.context)
                            .load(planIconURL)
                            .preload();
                    Glide.with(activity.context)
                            .load(billIconURL)
                            .preload();
                    Glide.with(activity.context)
                            .load(filterIconURL)
                            .preload();
                    Glide.with(activity.context)
                            .load(calendarIconURL)
                            .preload();
                    Glide.with(activity.context)
                            .load(userSearchIconURL)
                            .preload();
                    // The theme insert and the image preloads run asynchronously, so MainActivity
                    // is started without waiting for them to finish.
                    Intent intent = new Intent(activity.context, MainActivity.class);
                    activity.startActivity(intent);
                }
            } else if (status.equals("VERSIONERROR")) {
                // The dialog text comes from StatusDescription, and with setCancelable(false) the
                // OK button is the only way to leave it.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity.context);
                dialogBuilder.setTitle("New Update");
                dialogBuilder.setMessage(statusDescription);
                dialogBuilder.setCancelable(false);
                // This listener is passed so OpenUrlClickListener can reach the activity to start
                // the view intent for AppLink.
                dialogBuilder.setPositiveButton("OK", new OpenUrlClickListener(this, appLink));
                AlertDialog dialog = dialogBuilder.create();
                dialog.show();
            } else {
                // Covers every status other than SUCCESS and VERSIONERROR, showing the server's
                // own description.
                Toast.makeText(activity.context, statusDescription, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Reached on malformed JSON or a missing key.
            Toast.makeText(activity.context, "Login Error", Toast.LENGTH_LONG).show();
        }
    }
}

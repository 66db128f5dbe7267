/*
 * Handles the settings reply, which Volley delivers on the main thread. A SUCCESS status turns
 * UserSettingsList into UserSettingItem objects and gives the activity's list a fresh layout
 * manager and adapter; any other status toasts the server's description. It writes straight into
 * UserSettingsActivity's public views, so it relies on onCreate having found them first.
 */
package com.dalbenor.newsaravanarecharge;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

/**
 * Fills the settings screen's list from the reply's UserSettingsList.
 */
public class UserSettingsHolder implements Response.Listener<String> {
    public final UserSettingsActivity activity;

    public UserSettingsHolder(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("Status");
            // This is read before the status check, so a reply without StatusDescription ends in
            // the catch even when it reports success.
            String statusDescription = jsonObject.getString("StatusDescription");
            if (status.equals("SUCCESS")) {
                List<UserSettingItem> settings = new Gson().fromJson(
                        jsonObject.getJSONArray("UserSettingsList").toString(), new UserSettingTypeToken(this).getType());
                activity.settingsList.setLayoutManager(new LinearLayoutManager(activity.context));
                activity.settingsList.setAdapter(activity.new UserSettingAdapter(activity.context, settings));
            } else {
                Toast.makeText(activity.context, statusDescription, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(activity.context, "Error Occured EX001", Toast.LENGTH_LONG).show();
        }
        // Hides the progress bar on every path.
        activity.progressBar.setVisibility(View.GONE);
    }
}

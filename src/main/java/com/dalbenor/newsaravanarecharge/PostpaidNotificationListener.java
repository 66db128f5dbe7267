package com.dalbenor.newsaravanarecharge;

import android.graphics.Color;

import org.json.JSONObject;

public class PostpaidNotificationListener implements k1.o_2.b_2 {
    public final PostpaidRechargeActivity activity;

    @Override
    public void a(Object o) {
        String response = (String) o;

        try {
            JSONObject jsonObject = new JSONObject(response);

            String RStatus = jsonObject.getString("Status");
            String RStatusDescription = jsonObject.getString("StatusDescription");
            String RStatusType = jsonObject.getString("StatusType");

            if (RStatus.equals("SUCCESS")) {
                activity.notificationTextView.setText(jsonObject.getString("Notification"));

                activity.notificationTextView.setTextColor(Color.parseColor(jsonObject.getString("FontColor")));

                activity.notificationTextView.setBackgroundColor(Color.parseColor(jsonObject.getString("BackgroundColor")));

                activity.notificationTextView.setSelected(true);
            }

        } catch (Exception e) {
            androidx.activity.result.a_2.r(e, androidx.activity.result.a_2.q("Error: "), activity.context, 1);
        }

        activity.setLoading(false);

    }

    public PostpaidNotificationListener(PostpaidRechargeActivity activity) {
        this.activity = activity;
    }
}

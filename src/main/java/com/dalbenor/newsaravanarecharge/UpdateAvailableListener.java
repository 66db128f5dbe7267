/*
 * Success callback for the Play Core update-info task. It only acts when an update is available
 * and may be installed as an immediate, full-screen update.
 */
package com.dalbenor.newsaravanarecharge;

import android.content.IntentSender;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Receives Play's answer to MainActivity's update check. When a newer version is available, it
 * starts the update flow, whose result comes back to MainActivity with request code 124.
 */
public class UpdateAvailableListener implements OnSuccessListener<AppUpdateInfo> {
    public final MainActivity activity;

    public UpdateAvailableListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        // An update that allows only the flexible type is ignored, and so is the case of no
        // update; in both cases nothing happens.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                activity.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 124);
            } catch (IntentSender.SendIntentException e) {
                // If the flow cannot be launched, the user sees fixed code 002 and the app keeps
                // running on its current version.
                Toast.makeText(activity.context, "Check Update Exception Error 002", Toast.LENGTH_LONG).show();
            }
        }
    }
}

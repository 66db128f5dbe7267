/*
 * Drives the payment window of an add-balance dialog. Each tick shows the remaining time as
 * hh:mm:ss and may enable the dialog's button. It also advances a counter stored on the owning
 * activity, and that counter triggers the repeat status checks. Because the counter lives on the
 * activity and the constructor does not reset it, a new timer continues from whatever count is
 * there. onFinish shows 00:00:00 and a toast.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.os.CountDownTimer;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.TimeUnit;

/**
 * Counts down a payment window as hh:mm:ss and repeats the order's status check on a fixed tick
 * schedule.
 */
public class PaymentCountdownTimer extends CountDownTimer {

    public final TextView timerText;
    public final AlertDialog dialog;
    public final Integer seconds;
    public final Integer minutes;
    public final MaterialButton button;
    public final AddBalanceRequestCallback owner;

    @Override
    public void onTick(long millisUntilFinished) {
        NumberFormat f = new DecimalFormat("00");
        // Example: 125000 ms left gives hour 0, min 2 and sec 5, shown as 00:02:05. The hour wraps
        // modulo 24.
        long hour = (millisUntilFinished / 3600000) % 24;
        long min = (millisUntilFinished / 60000) % 60;
        long sec = (millisUntilFinished / 1000) % 60;
        long secondsInMilli = TimeUnit.SECONDS.toMillis(seconds);
        // The button unlocks once remaining time is at or below minutes minus seconds. For
        // example, minutes 5 and seconds 30 give 300000 − 30000 = 270000 ms.
        long timeLimit = TimeUnit.MINUTES.toMillis(minutes) - secondsInMilli;

        if (millisUntilFinished <= timeLimit) {
            button.setEnabled(true);
        }
        timerText.setText(f.format(hour) + ":" + f.format(min) + ":" + f.format(sec));

        owner.activity.timerTick = owner.activity.timerTick + 1;
        int tickCount = owner.activity.timerTick;
        // The status check is sent on counts 15, 25, 30, 35, 40, 45, 50 and 55, eight requests per
        // cycle, reusing the owner's credentials, the activity's orderId and the check-balance
        // URL.
        if (tickCount == 15 || tickCount == 25 || tickCount == 30 || tickCount == 35 || tickCount == 40 || tickCount == 45 || tickCount == 50 || tickCount == 55) {
            AddBalanceRequestActivity.enqueueAddBalanceRequest(owner.activity, owner.username, owner.password, owner.androidId,
                owner.activity.orderId, "PAYMENT GATEWAY", owner.amount, owner.dmr,
                "PGUPI", "UPI", "", AddBalanceRequestActivity.checkBalanceUrl, dialog
            );
        }

        // The reset comes after the check, so count 60 sends nothing and the next tick starts a
        // new cycle at 1.
        if (owner.activity.timerTick == 60) {
            owner.activity.timerTick = 0;
        }
    }

    /**
     * durationMillis and intervalMillis go to CountDownTimer as the total duration and the tick
     * interval.
     */
    public PaymentCountdownTimer(AddBalanceRequestCallback owner, long durationMillis, long intervalMillis, Integer seconds, Integer minutes, MaterialButton button, TextView timerText, AlertDialog dialog) {
        super(durationMillis, intervalMillis);
        this.owner = owner;
        this.seconds = seconds;
        this.minutes = minutes;
        this.button = button;
        this.timerText = timerText;
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        timerText.setText("00:00:00");
        Toast.makeText(owner.activity.context, "Transaction not done between time intervals. Please check the status and try again", Toast.LENGTH_LONG).show();
    }
}

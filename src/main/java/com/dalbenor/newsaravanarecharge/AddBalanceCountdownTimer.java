/*
 * Counts down an add-balance payment window, polls the order's status on set ticks and shows a
 * timeout toast at the end. Each onTick call adds one to the counter on the owner's activity. On
 * the 15th and 25th ticks, and on every fifth tick from 30 through 55, it enqueues a status check
 * with the activity's orderId, the owner's login details and the shared dialog. When the counter
 * reaches 60 it resets, so the cycle of eight checks repeats while time remains.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.os.CountDownTimer;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/**
 * While counting down, this sends the order's status check on set ticks. The tick counter lives
 * on the activity, not on the timer.
 */
public class AddBalanceCountdownTimer extends CountDownTimer {
    /**
     * Supplies the activity, login details, device id, amount and dmr flag, all read on every
     * tick.
     */
    public final AddBalanceRequestCallback owner;
    public final Integer timeoutSeconds;
    public final Integer timeoutMinutes;
    public final AlertDialog dialog;

    public AddBalanceCountdownTimer(AddBalanceRequestCallback owner, long timeMillis, long intervalMillis, Integer seconds, Integer minutes, AlertDialog alertDialog) {
        super(timeMillis, intervalMillis);
        this.owner = owner;
        this.timeoutSeconds = seconds;
        this.timeoutMinutes = minutes;
        this.dialog = alertDialog;
    }

    @Override
    public void onFinish() {
        // Only a toast is shown here; no last status check is sent when time runs out.
        Toast.makeText(owner.activity.context, "Transaction not done between time intervals. Please check the status and try again", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        DecimalFormat dfMin = new DecimalFormat("00");

        long hms = millisUntilFinished / 3600000 % 24;
        long ms = millisUntilFinished / 60000 % 60;
        long ss = millisUntilFinished / 1000 % 60;

        double tss = TimeUnit.SECONDS.toMillis(timeoutSeconds);
        double tmr = TimeUnit.MINUTES.toMillis(timeoutMinutes);

        // The counter advances once per onTick, so how far apart the checks are in real time
        // depends on the intervalMillis passed to the constructor.
        owner.activity.timerTick += 1;

        if (owner.activity.timerTick == 15 || owner.activity.timerTick == 25 ||
                owner.activity.timerTick == 30 || owner.activity.timerTick == 35 ||
                owner.activity.timerTick == 40 || owner.activity.timerTick == 45 ||
                owner.activity.timerTick == 50 || owner.activity.timerTick == 55) {
            // Each request sends the owner's amount and dmr flag with the fixed values "PAYMENT
            // GATEWAY", "PGUPI" and "UPI".
            AddBalanceRequestActivity.enqueueAddBalanceRequest(owner.activity, owner.username, owner.password,
                    owner.androidId, owner.activity.orderId, "PAYMENT GATEWAY",
                    owner.amount, owner.dmr, "PGUPI", "UPI", "",
                    AddBalanceRequestActivity.checkBalanceUrl, dialog);
        }

        if (owner.activity.timerTick == 60) {
            // Setting it to 0 makes the next tick count as 1, so the cycle starts over; tick 60
            // itself sends no request.
            owner.activity.timerTick = 0;
        }
    }
}

package com.lanbedex.dm.framework.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

/**
 * A dialog which displays the countdown to the user when they can next refresh data from the server
 */
public class DataRefreshCountdownDialog extends DialogFragment {

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private CountDownTimer countDownTimer;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Injection must happen before sharedPreferences is read below.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setPositiveButton(getString(R.string.date_refresh_delay_alert_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                countDownTimer.cancel();
            }
        });
        // Placeholder message so the message area exists and can be updated by the countdown
        builder.setMessage(" ");

        final AlertDialog alertDialog = builder.create();

        DateTime nextRefreshTime = new DateTime(sharedPreferences.getNextDataRefreshTime());
        // Zero or negative when the refresh time has already passed. A CountDownTimer with no time
        // left goes straight to onFinish and dismisses.
        int seconds = Seconds.secondsBetween(DateTime.now(), nextRefreshTime).getSeconds();

        countDownTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(seconds), TimeUnit.SECONDS.toMillis(1)) {

            @Override
            public void onTick(final long millisUntilFinished) {
                // Ticks can arrive after the fragment is detached, when getString would throw.
                if (alertDialog != null && getContext() != null) {
                    alertDialog.setMessage(getString(R.string.data_refresh_delay, DateUtil.formatTime(millisUntilFinished)));
                }
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        }.start();

        return alertDialog;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The fragment installs its own dismiss listener on the dialog, so the ticks are stopped here.
        countDownTimer.cancel();
        super.onDismiss(dialog);
    }
}

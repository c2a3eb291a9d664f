/*
 * Opens a messaging app addressed to one number, optionally with a prefilled body, when a view is
 * clicked.
 */
package com.lanbedex.dm.framework.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

public class SMSClickListener implements View.OnClickListener {

    private final String phoneNumber;
    private final String message;

    public SMSClickListener(final String phoneNumber, final String message) {
        this.phoneNumber = phoneNumber;
        this.message = message;
    }

    public SMSClickListener(final String phoneNumber) {
        this(phoneNumber, null);
    }

    @Override
    public void onClick(final View v) {
        final Context context = v.getContext();
        // ACTION_SENDTO with an sms: URI targets messaging apps. The sms_body extra is added only
        // for a non-empty message, so the one-argument constructor opens an empty draft.
        final Intent intent = new Intent(Intent.ACTION_SENDTO);
	    intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("sms:" + phoneNumber));
	    if(!StringUtil.isNullOrEmpty(message)) {
		    intent.putExtra("sms_body", message);
	    }
        try {
            ViewUtil.startActivity(context, intent, true);
        } catch (final Exception e) {
            Toast.makeText(context, R.string.error_no_dialer, Toast.LENGTH_LONG).show();
        }
    }
}

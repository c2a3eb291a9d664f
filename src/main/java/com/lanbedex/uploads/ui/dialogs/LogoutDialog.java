/*
 * Builds a logout confirmation dialog without showing it; the caller must create and show the
 * returned builder. Yes calls logout(true, true) on the injected request util, and No only closes
 * the dialog.
 */
package com.lanbedex.uploads.ui.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.uploads.di.UploadsInjectionWrapper;
import com.lanbedex.uploads.lib.R;

import javax.inject.Inject;

public class LogoutDialog
{
    @Inject
    BaseLogoutRequestUtil logoutRequestUtil;

    public AlertDialog.Builder logoutDialog(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Injection runs on every call, before the Yes handler can use the field; until then
        // logoutRequestUtil is null.
        UploadsInjectionWrapper.getInstance().getUploadsApplication().uploadsComponent.inject(this);

        builder.setMessage(R.string.common_message_exitConfirmation);
        builder.setPositiveButton(R.string.common_label_yes, (dialog, which) -> logoutRequestUtil.logout(true, true));
        builder.setNegativeButton(R.string.common_label_no, (dialog, which) -> {
            // no-op
        });
        return builder;
    }
}

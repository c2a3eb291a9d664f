/*
 * Builds a reusable confirmation dialog whose settings travel in the fragment arguments, so they
 * survive the fragment being recreated. Callers create it through newInstance, show it, and learn
 * the user's choice not by a callback but by listening for the BROADCAST_ALERT_CHOICE local
 * broadcast. The button, cancel and dismiss paths all call sendBroadcast, which tags the intent
 * with the caller's request code and extras so that several listeners of the same action can tell
 * their own dialogs apart.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.utils.StringUtil;

public class AlertDialogFragment extends DialogFragment
{
    private static final String ARG_REC_CODE = "ARG_REC_CODE";
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    private static final String ARG_POSITIVE_TEXT = "ARG_POSITIVE_TEXT";
    private static final String ARG_NEGATIVE_TEXT = "ARG_NEGATIVE_TEXT";
    private static final String ARG_IS_CANCELLABLE = "ARG_IS_CANCELLABLE";
    private static final String ARG_EXTRAS = "ARG_EXTRAS";

    /**
     * Action and extra keys shared with listeners such as AttachmentsListDialog;
     * KEY_POSITIVE_BUTTON carries true only from the positive button.
     */
    public static final String BROADCAST_ALERT_CHOICE = "broadcastAlertChoice";
    public static final String KEY_ALERT_REQUEST_CODE = "alertRequestCode";
    public static final String KEY_POSITIVE_BUTTON = "positiveButton";
    public static final String KEY_EXTRAS = "alertExtras";

    public static final String TAG = AlertDialogFragment.class.getSimpleName();

    public static AlertDialogFragment newInstance(String requestCode, String title, String message, String positiveText, String negativeText, boolean isCancellable, final Bundle extras)
    {
        Bundle args = new Bundle();

        args.putString(ARG_REC_CODE, requestCode);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_POSITIVE_TEXT, positiveText);
        // The negative key is stored only for non-empty text, and onCreateDialog tests for that
        // key to decide whether a negative button exists.
        if(!StringUtil.isNullOrEmpty(negativeText))
        {
            args.putString(ARG_NEGATIVE_TEXT, negativeText);
        }
        args.putBoolean(ARG_IS_CANCELLABLE, isCancellable);
        args.putBundle(ARG_EXTRAS, extras);

        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static AlertDialogFragment newInstance(Context context, String requestCode, int message, int positiveText, int negativeText, final Bundle extras)
    {
        // A zero resource ID means no negative button: it becomes null and newInstance then leaves
        // the key out. This overload has no title and is always cancellable.
        String neg = negativeText == 0 ? null : context.getString(negativeText);
        return newInstance(requestCode, null, context.getString(message), context.getString(positiveText), neg, true, extras);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        Bundle args = requireArguments();
        builder.setTitle(args.getString(ARG_TITLE));
        builder.setMessage(StringUtil.formatHTML(args.getString(ARG_MESSAGE)));
        // newInstance always stores this key, even with null text, so dialogs built through it
        // always get a positive button.
        if(args.containsKey(ARG_POSITIVE_TEXT))
        {
            builder.setPositiveButton(args.getString(ARG_POSITIVE_TEXT), (dialog, i) -> sendBroadcast(true));
        }
        if(args.containsKey(ARG_NEGATIVE_TEXT))
        {
            builder.setNegativeButton(args.getString(ARG_NEGATIVE_TEXT), (dialog, i) -> sendBroadcast(false));
        }
        // Set on the fragment, which applies it to its dialog; defaults to false when the key is
        // absent.
        setCancelable(args.getBoolean(ARG_IS_CANCELLABLE, false));

        AlertDialog ad = builder.create();
        ad.setOnDismissListener((v) -> sendBroadcast(false));
        return ad;
    }

    @Override
    public void onCancel(@NonNull final DialogInterface dialog)
    {
        super.onCancel(dialog);
        sendBroadcast(false);
    }

    private void sendBroadcast(final boolean positiveSelected)
    {
        Bundle args = getArguments();
        String requestCode = args.getString(ARG_REC_CODE);
        Bundle extras = args.getBundle(ARG_EXTRAS);

        Intent intent = new Intent(AlertDialogFragment.BROADCAST_ALERT_CHOICE);
        // Without a request code nothing is sent and the choice is dropped; listeners rely on the
        // code to filter the shared action.
        if(!StringUtil.isNullOrEmpty(requestCode))
        {
            intent.putExtra(AlertDialogFragment.KEY_ALERT_REQUEST_CODE, requestCode);
            intent.putExtra(AlertDialogFragment.KEY_POSITIVE_BUTTON, positiveSelected);
            intent.putExtra(AlertDialogFragment.KEY_EXTRAS, extras);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }
}

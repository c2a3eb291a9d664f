package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.lanbedex.dm.framework.R;

public class AlertUtil {
	/**
	 * In-house implementation of android alert dialog
	 *
	 * @param context
	 * @param message
	 * @param confirmTitle
	 */
	public AlertDialog showNotificationAlert(final Context context, final String message,
											 final String confirmTitle) {
		return showNotificationAlert(context, message, confirmTitle, null);
	}

	/**
	 * In-house implementation of android alert dialog, with confirmation
	 *
	 * @param context
	 * @param message
	 * @param confirmTitle
	 * @param confirmationListener
	 */
	public AlertDialog showNotificationAlert(final Context context, final String message,
											 final String confirmTitle, final DialogInterface.OnClickListener confirmationListener) {
		return showNotificationAlert(context, message, null, confirmTitle, confirmationListener);
	}

	/**
	 * Returns null and shows nothing when the context is not valid, so callers must handle a null
	 * dialog. The title is set only when it is non-empty. Back or an outside touch can cancel this
	 * dialog.
	 */
	public AlertDialog showNotificationAlert(final Context context, final String message,
											 final String title,
											 final String confirmTitle, final DialogInterface.OnClickListener confirmationListener) {

		// abort if completed or doesn't have context
		if (!ViewUtil.isValidContext(context)) {
			return null;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		DialogInterface.OnClickListener newConfirmationListener = confirmationListener;
		// A positive button is always added. Without a listener it gets a no-op one, so pressing
		// it only dismisses the dialog.
		if (confirmationListener == null) {
			newConfirmationListener = (dialog, which) -> {
				// Do nothing. All methods require a confirm button
			};
		}
		if (!StringUtil.isNullOrEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(message).setCancelable(true).setPositiveButton(confirmTitle, newConfirmationListener);

		AlertDialog alert = builder.create();
		alert.show();

		return alert;
	}

	/**
	 * In-house implementation of android alert dialog, gives a choice between positive and negative
	 * (yes / no). These will close the dialog by default and allow you to define more what should happen.
	 * You can, for example, close the keyboard as well. Not pressing either will have no effect. This
	 * allows you full control on how and when your dialog will close.
	 *
	 * @param context
	 * @param message
	 * @param positiveText
	 * @param positiveListener
	 * @param negativeText
	 * @param negativeListener
	 */
	public AlertDialog showChoiceAlert(final Context context, final String message, final String positiveText,
									   DialogInterface.OnClickListener positiveListener, final String negativeText,
									   DialogInterface.OnClickListener negativeListener) {

		// This dialog is not cancelable, so back and outside touches do nothing. Only the two
		// buttons close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		if (positiveListener == null) {
			positiveListener = (dialog, which) -> {
				// Do nothing, allow positive and negative to hide the dialog.
			};
		}
		if (negativeListener == null) {
			negativeListener = (dialog, which) -> {
				// Do nothing, allow positive and negative to hide the dialog.
			};
		}
		builder.setMessage(message).setCancelable(false).setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, negativeListener);

		AlertDialog alert = builder.create();
		alert.show();

		return alert;
	}

	public void showServerErrorAlert(final Context context, final String message) {
		showServerErrorAlert(context, message, null);
	}

	/**
	 * The listener runs on every dismissal, including the OK button. It receives a null dialog and
	 * which 0, so implementations must not use either argument.
	 */
	public void showServerErrorAlert(final Context context, final String message, final DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.server_read_error_button, null)
				.setOnDismissListener(dialog -> {
					if (listener != null) {
						listener.onClick(null, 0);
					}
				}).show();
	}
}

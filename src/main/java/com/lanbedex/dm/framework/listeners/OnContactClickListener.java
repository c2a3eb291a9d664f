/*
 * Shows a bottom sheet of the ways to reach one contact, namely call, SMS and email, and runs the
 * matching action when a row is picked. Each channel appears only when its value is non-null and
 * non-empty, in the order phone, SMS, email, with its icon tinted to that channel's colour. The
 * static hasValidContacts applies the same test, so callers can tell beforehand whether a click
 * would show anything.
 */
package com.lanbedex.dm.framework.listeners;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.BottomSheet;

import org.raltalor.collect.android.utilities.PhoneNumberClickListener;

public class OnContactClickListener implements View.OnClickListener {
	private final Activity activity;
	private final String name;
	private final String email;
	private final String callNumber;
	private final String smsNumber;

	public OnContactClickListener(final Activity activity, final String name, final String email,
								  final String callNumber, final String smsNumber) {
		this.activity = activity;
		this.name = name;
		this.email = email;
		this.callNumber = callNumber;
		this.smsNumber = smsNumber;
	}

	@Override
	public void onClick(final View v) {
		final boolean showPhone = showPhone(callNumber);
		final boolean showEmail = showEmail(email);
		final boolean showSMS = showSMS(smsNumber);
		// With no usable channel the click does nothing, so an empty sheet is never shown.
		if(!showPhone && !showEmail && !showSMS) {
			return;
		}
		// Fresh IDs tag each row so the callback can tell which one was picked. All three are made
		// even for hidden rows, which the callback then never matches.
		final int phoneViewId = ViewUtil.generateViewId();
		final int smsViewId = ViewUtil.generateViewId();
		final int emailViewId = ViewUtil.generateViewId();
		final BottomSheet.Builder builder = new BottomSheet.Builder(activity);
		builder.title(name);
		if(showPhone) {
			final Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_call);
			// SRC_IN replaces the icon's colours with the channel colour while keeping the icon's
			// shape.
			drawable.setColorFilter(new PorterDuffColorFilter(
					ContextCompat.getColor(activity, R.color.call_icon),
					PorterDuff.Mode.SRC_IN));
			builder.sheet(phoneViewId, drawable, callNumber);
		}
		if(showSMS) {
			final Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_sms);
			drawable.setColorFilter(new PorterDuffColorFilter(
					ContextCompat.getColor(activity, R.color.sms_icon),
					PorterDuff.Mode.SRC_IN));
			builder.sheet(smsViewId, drawable, smsNumber);
		}
		if(showEmail) {
			final Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_email);
			drawable.setColorFilter(new PorterDuffColorFilter(
					ContextCompat.getColor(activity, R.color.email_icon),
					PorterDuff.Mode.SRC_IN));
			builder.sheet(emailViewId, drawable, email);
		}
		// The originally clicked view is handed to the chosen channel's listener;
		// SMSClickListener, for one, takes its Context from that view.
		builder.listener((dialog, which) -> {
			if(which == phoneViewId) {
				new PhoneNumberClickListener(callNumber).onClick(v);
			} else if(which == emailViewId) {
				new EmailClickListener(email).onClick(v);
			} else if(which == smsViewId) {
				new SMSClickListener(smsNumber).onClick(v);
			}
		});
		builder.show();
	}

	private static boolean showPhone(final String phone) {
		return !StringUtil.isNullOrEmpty(phone);
	}

	private static boolean showSMS(final String smsNumber) {
		return !StringUtil.isNullOrEmpty(smsNumber);
	}

	private static boolean showEmail(final String email) {
		return !StringUtil.isNullOrEmpty(email);
	}

	/**
	 * Returns true when at least one channel would be shown. For example, a null phone, an empty
	 * SMS number and a non-empty email give true.
	 */
	public static boolean hasValidContacts(final String phone, final String sms, final String email) {
		return showPhone(phone) || showSMS(sms) || showEmail(email);
	}
}

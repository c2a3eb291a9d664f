package com.lanbedex.dm.framework.messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.json.JSONNotificationMessage;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.inject.Inject;

/**
 * An extension of the FirebaseMessagingService which handles notifications sent by Google Firebase.
 **/
public class BaseMessagingNotificationService extends FirebaseMessagingService {

	private static final String TAG = "MyGcmListenerService";

	public static final String ACTION_MESSAGE = "message";
	public static final String BROADCAST_NEW_MESSAGE = "newMessage";

	/**
	 * A single fixed id means each new message replaces the one shown notification instead of
	 * stacking. The stored count and message list carry the combined content. cancelNotification
	 * relies on the same id.
	 */
	private static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "DM_Channel";
	private static final String NOTIFICATION_TITLE = "title";
	private static final String NOTIFICATION_BODY = "body";

	@Inject LanbedexSharedPreferences sharedPreferences;

	/**
	 * This is a per-instance flag. Creating a channel that already exists does not duplicate it,
	 * so the flag only saves repeat calls within this instance.
	 */
	private boolean channelCreated = false;

	public BaseMessagingNotificationService() {
		// Injection runs in the constructor, so the application component must already exist when
		// the system creates this service.
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
	}

	/**
	 * Create a notification channel which displays message notifications
	 *
	 * @param context - the application context
	 */
	private void createChannel(final Context context) {
		// Notification channels exist only from API 26 (O). On older releases the channel id given
		// to the builder is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !channelCreated && context != null) {
			// Create channel to show notifications.
			final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				final String channelName = context.getString(R.string.messages_notification_channel);
				final NotificationChannel messagesNotificationChannel = new NotificationChannel(CHANNEL_ID, channelName,
						NotificationManager.IMPORTANCE_HIGH);

				notificationManager.createNotificationChannel(messagesNotificationChannel);
				channelCreated = true;
			}
		}
	}

	/**
	 * Runs when the notification is received.
	 *
	 * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
	 */
	@Override public void onMessageReceived(final RemoteMessage remoteMessage) {
		final String from = remoteMessage.getFrom();
		final Map<String, String> data = remoteMessage.getData();

		LogUtil.info(TAG, "FCM notification received from '" + from + "'.");
		// Messages sent to a topic arrive with a sender starting "/topics/", and their body is
		// replaced by the announcement text.
		final String text = getNotificationBody(data, from.startsWith("/topics/"));
		final String title = data.get(NOTIFICATION_TITLE);

		sendNotification(getApplicationContext(), title, text);

		// Marks the cached message list as stale before telling listeners that a new message and
		// new badge counts are available.
		sharedPreferences.setMessagesLoaded(false);

		final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
		localBroadcastManager.sendBroadcast(new Intent("updateMenuBadges"));
		localBroadcastManager.sendBroadcast(new Intent(BROADCAST_NEW_MESSAGE));
	}

	/**
	 * Get the text which should be displayed in the notification.
	 *
	 * @param data the data received from google firebase, this extracts the body field
	 * @param isTopic true if this notification was from a topic
	 * @return the text which should be displayed in the notification
	 */
	protected String getNotificationBody(final Map<String, String> data, final boolean isTopic) {
		if (isTopic) { //for topics, always show the announcement text
			return getApplicationContext().getString(R.string.announcement_notification_text);
		}
		return data.get(NOTIFICATION_BODY) == null ? getApplicationContext().getString(R.string.default_notification_text)
				: data.get(NOTIFICATION_BODY);
	}

	/**
	 * Create and show a simple notification containing the received GCM message.
	 *
	 * @param context the Context
	 * @param title the Title of the notification
	 * @param msg     GCM message received.
	 */
	public void sendNotification(final Context context, final String title, final String msg) {
		createChannel(context);

		// The counter is incremented before it is read, so the first message gives a count of 1
		// and takes the single-notification branch.
		sharedPreferences.incrementNewMessageNotificationCount();
		final int notificationCount = sharedPreferences.getNewMessageNotificationCount();

		final JSONNotificationMessage newMessage = new JSONNotificationMessage();
		newMessage.setTitle(title);
		newMessage.setBody(msg);
		sharedPreferences.addNewNotificationMessaage(newMessage);

		final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

		mBuilder.setSmallIcon(R.drawable.ic_notification);
		mBuilder.setDefaults(Notification.DEFAULT_ALL);
		mBuilder.setAutoCancel(true);
		mBuilder.setPriority(Notification.PRIORITY_HIGH);

		mBuilder.setColor(ContextCompat.getColor(context, R.color.primary));

		String uniqueNotificationTitle = title;

		// For example, a count of 3 builds the title from multiple_notifications_text filled with
		// "3".
		if (notificationCount > 1) { // more than one notification is displayed
			uniqueNotificationTitle = String.format(context.getString(R.string.multiple_notifications_text), String.valueOf(notificationCount));
			mBuilder.setContentTitle(uniqueNotificationTitle);

			if (!StringUtil.isNullOrEmpty(title)) {
				final Spannable sb = new SpannableString(title + " " + msg);
				// Only the characters of the title are bold. The space and the message body stay
				// plain.
				sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mBuilder.setContentText(sb);
			} else {
				mBuilder.setContentText(msg);
			}
		} else { // normal notification received
			uniqueNotificationTitle = StringUtil.isNullOrEmpty(title) ? context.getString(R.string.app_name) : title;
			mBuilder.setContentTitle(uniqueNotificationTitle);
			mBuilder.setContentText(msg);
		}

		if (!StringUtil.isNullOrEmpty(title)) {
			final Spannable sb = new SpannableString(title + " " + msg);
			sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mBuilder.setTicker(sb);
		} else {
			mBuilder.setTicker(msg);
		}

		NotificationCompat.Style style;

		if (notificationCount > 1) {
			final NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
			style = inboxStyle;

			inboxStyle.setBigContentTitle(uniqueNotificationTitle);

			// The stored list is read oldest-first, so iterating from its end lists the newest
			// messages first.
			final List<JSONNotificationMessage> notifications = sharedPreferences.getNewNotificationMessagess();

			// list the most recent NUM_LINES notifications in the bigContentView, newest first
			final int NUM_LINES = 5;
			int index = 1;

			for (final ListIterator<JSONNotificationMessage> iter = notifications.listIterator(notifications.size()); iter.hasPrevious(); ) {
				final JSONNotificationMessage notification = iter.previous();
				final String notificationTitle = notification.getTitle();

				if (!StringUtil.isNullOrEmpty(notificationTitle)) {
					final Spannable sb = new SpannableString(notificationTitle + " " + notification.getBody());
					sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, notificationTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					inboxStyle.addLine(sb);
				} else {
					inboxStyle.addLine(notification.getBody());
				}

				// For example, with a count of 8, the 5 newest messages are listed and the summary
				// reports "3" more. The limit compares against the counter, not the list size, so
				// a shorter stored list shows fewer lines and no summary.
				if (index == NUM_LINES && notificationCount > NUM_LINES) {
					inboxStyle.setSummaryText(String.format(context.getString(R.string.multiple_notifications_more_text), String.valueOf(notificationCount - index)));
					break;
				}

				index++;
			}

		} else { // just a normal notification
			final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
			style = bigTextStyle;
			bigTextStyle.setBigContentTitle(uniqueNotificationTitle);
			bigTextStyle.bigText(msg);
		}

		mBuilder.setStyle(style);

		// Open the intent supplied by subclasses when the notification is tapped
		final Intent intent = createNotificationIntent(context);
		if (intent != null) {
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
			// notification and replaces its extras with the latest intent's.
			final PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			mBuilder.setContentIntent(notifyPendingIntent);
		}

		notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

    /**
     * Subclasses override this to open a screen on tap. Returning null leaves the notification
     * without a tap action.
     */
    protected Intent createNotificationIntent(final Context context){
	    return null;
    }


	/**
	 * Cancel any notification which has been displayed
	 *
	 * @param context the Context
	 */
	public void cancelNotification(final Context context) {
		final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFICATION_ID);
	}

}

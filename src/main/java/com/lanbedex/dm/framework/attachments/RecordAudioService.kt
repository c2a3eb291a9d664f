/*
 * Records microphone audio to a temporary cache file while running as a foreground service, then
 * saves it as an encrypted audio attachment for one relatable item. Callers use the companion
 * helpers, which pass the relatable's id and type as extras. onStartCommand resolves the relatable
 * into shared companion state, posts a notification whose Stop and Flag actions return as
 * package-scoped broadcasts, and starts the recorder. A coroutine posts elapsed seconds to
 * timerEvent, and Flag presses turn the latest value into time marks. onDestroy stops the
 * recorder, hands the file, name and marks to the encrypt task, and broadcasts the new file's id
 * locally.
 */
package com.lanbedex.dm.framework.attachments

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.AsyncTask
import android.os.Build
import android.os.IBinder
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.MediaFile
import com.lanbedex.dm.framework.db.MediaFileFlag
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatableDao
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.EncryptMediaFileAsyncTask
import com.lanbedex.dm.framework.utils.LogUtil

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RecordAudioService : Service() {

	@Inject
	lateinit var fileCacheUtil: BaseFileCacheUtil

	/**
	 * Lazy, so the file is created on first use in startRecording, after the init block has
	 * injected fileCacheUtil.
	 */
	private val audioFile: File by lazy {
		fileCacheUtil.saveInternalFile(null, ".audiotmp", null, true)
	}
	/**
	 * onDestroy releases this recorder, so each service instance records only once.
	 */
	private var mediaRecorder: MediaRecorder = MediaRecorder()
	private val scope = CoroutineScope(Dispatchers.Default + Job())
	private var job: kotlinx.coroutines.Job? = null
	/**
	 * Time marks in milliseconds, collected by addFlagServiceReceiver and passed to the encrypt
	 * task in onDestroy.
	 */
	private val audioFlags: MutableList<MediaFileFlag> = mutableListOf()

	private val phoneStateListener = object : PhoneStateListener() {

		// Remembers that RINGING came before OFFHOOK. Answering an incoming call therefore stops
		// recording, while an outgoing call goes straight to OFFHOOK with this false and leaves it
		// running.
		private var ringing = false

		override fun onCallStateChanged(state: Int, incomingNumber: String) {
			when (state) {
				TelephonyManager.CALL_STATE_IDLE -> {
					//Not in call
					ringing = false
				}
				TelephonyManager.CALL_STATE_OFFHOOK -> {
					//A call is dialing, active or on hold
					if (ringing) {
						if (recordingInProgress) {
							stopRecordingService(applicationContext)
						}
					}
					ringing = false
				}
				TelephonyManager.CALL_STATE_RINGING -> {
					ringing = true
				}
			}
		}
	}

	override fun onCreate() {
		super.onCreate()
		val filter1 = IntentFilter(BROADCAST_STOP_SERVICE)
		val filter2 = IntentFilter(BROADCAST_ADD_FLAG)
		// Not exported, so only broadcasts from this app reach the receivers. The notification
		// actions set this package for that reason. onDestroy unregisters both.
		registerReceiver(stopServiceReceiver, filter1, Context.RECEIVER_NOT_EXPORTED)
		registerReceiver(addFlagServiceReceiver, filter2, Context.RECEIVER_NOT_EXPORTED)
	}

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		if (intent == null) {
			// Without an intent there is no relatable id or type to attach the audio to, so
			// starting fails.
			throw RuntimeException("Failure to start recording. Parameters are required")
		}
		val type = intent.getSerializableExtra(KEY_MEDIA_FILE_RELATABLE_TYPE) as MediaFileRelatable.RELATABLE_TYPE
		// A missing id becomes -1 and is passed to the DAO unchanged.
		val id = intent.getLongExtra(KEY_MEDIA_FILE_RELATABLE_ID, -1)
		// Stored in the companion, where onDestroy and isRecordingForRelatable read it.
		mediaFileRelatable = MediaFileRelatableDao.getInstance().getMediaFileRelatable(id, type)
		createNotificationChannel()

		val actionStopIntent = Intent(BROADCAST_STOP_SERVICE).setPackage(packageName)
		val actionFlagIntent = Intent(BROADCAST_ADD_FLAG).setPackage(packageName)

		// Both use request code 0, but their actions differ, so FLAG_CANCEL_CURRENT replaces only
		// an earlier intent with the same action.
		val pendingIntentStop = PendingIntent.getBroadcast(this, 0, actionStopIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
		val pendingIntentFlag = PendingIntent.getBroadcast(this, 0, actionFlagIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

		val notification = NotificationCompat.Builder(this, CHANNEL_ID)
				.setContentTitle(getString(R.string.attachments_audio_notification))
				.setSmallIcon(R.drawable.ic_audio_record_notification)
				.addAction(R.drawable.stop, getString(R.string.attachments_audio_notification_stop), pendingIntentStop)
				.addAction(R.drawable.flag, getString(R.string.attachments_audio_notification_flag), pendingIntentFlag)
				.setDefaults(Notification.DEFAULT_ALL)
				.setUsesChronometer(true)
				.setColor(ContextCompat.getColor(applicationContext, R.color.primary))
				.build()

		// A service started with startForegroundService must call startForeground promptly, so
		// this runs before recording begins.
		startForeground(1, notification)

		startRecording()

		// If the system kills the service, it is not recreated.
		return START_NOT_STICKY
	}

	override fun onBind(intent: Intent?): IBinder? {
		return null
	}

	private fun canDetectPhone(): Boolean {
		// Listening to call state needs READ_PHONE_STATE. Registration and removal both check it.
		return ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
	}

	private fun createNotificationChannel() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			val serviceChannel = NotificationChannel(
					CHANNEL_ID,
					"Record Audio Channel",
					NotificationManager.IMPORTANCE_HIGH
			)

			val manager: NotificationManager? = getSystemService(NotificationManager::class.java)
			manager?.createNotificationChannel(serviceChannel)
		}
	}

	private fun startRecording() {

		// MediaRecorder requires this order (source, format, output file, encoder) before
		// prepare().
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
		mediaRecorder.setOutputFile(audioFile.absolutePath)
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

		try {
			mediaRecorder.prepare()
			mediaRecorder.start()
			// Set only after start() succeeds, so a failed start leaves companion checks reporting
			// no recording.
			recordingInProgress = true

			if (canDetectPhone()) {
				addPhoneListener(true)
			}

			// The first tick posts 0 at once, so about N seconds in the value is N. postValue is
			// used because this runs on Dispatchers.Default, not the main thread.
			job = scope.launch {
				var counter = 0
				while (isActive) {
					_timerEvent.postValue(counter)
					counter++
					delay(TimeUnit.SECONDS.toMillis(1))
				}
			}

		} catch (e: IllegalStateException) {
			Toast.makeText(applicationContext, R.string.record_audio_mic_in_use, Toast.LENGTH_LONG).show()
		} catch (e: IOException) {
			LogUtil.error(this::class.java.simpleName, "prepare() failed", e)
		}

	}

	//stopping the recording service
	override fun onDestroy() {
		// Removes the listener only where it could have been added.
		if (canDetectPhone()) {
			addPhoneListener(false)
		}
		job?.cancel()
		unregisterReceiver(stopServiceReceiver)
		unregisterReceiver(addFlagServiceReceiver)
		try {
			// stop() throws a RuntimeException if recording never started or captured nothing. The
			// catch below then skips the encrypt task, so no attachment is saved.
			mediaRecorder.stop()
			recordingInProgress = false

			// generate new name
			val newFileName = com.lanbedex.dm.framework.attachments.AttachmentNameGenerator.generateDefaultName(applicationContext, mediaFileRelatable)
			// The callback gets the saved media file. Its internalID, plus the relatable's id and
			// type when known, is broadcast locally so listeners can refresh attachments.
			EncryptMediaFileAsyncTask(audioFile, newFileName, applicationContext, MediaFile.AttachmentType.AUDIO, audioFlags) {
				val intent = Intent(BROADCAST_AUDIO_ATTACHMENT_ADDED)
				intent.putExtra(KEY_NEW_MEDIA_FILE_ID, it.internalID)
				mediaFileRelatable?.let { relatable ->
					intent.putExtra(KEY_MEDIA_FILE_RELATABLE_ID, relatable.internalID)
					intent.putExtra(KEY_MEDIA_FILE_RELATABLE_TYPE, relatable.mediaFileRelatableType)
				}
				LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mediaFileRelatable)

		} catch (e: RuntimeException) {
			LogUtil.error(this::class.java.simpleName, e)
		} finally {
			// Runs whether or not stop() succeeded, so the flag is cleared and the recorder
			// released in every case.
			recordingInProgress = false
			mediaRecorder.release()
		}

		super.onDestroy()
	}

	private fun addPhoneListener(listen: Boolean) {
		val phoneManager = applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
		if (phoneManager != null) {
			// LISTEN_NONE with the same listener object removes its registration.
			val events = if (listen) PhoneStateListener.LISTEN_CALL_STATE else PhoneStateListener.LISTEN_NONE
			phoneManager.listen(phoneStateListener, events)
		}
	}

	private val stopServiceReceiver: BroadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			// The notification's Stop action takes the same stopService path as an external stop,
			// ending in onDestroy.
			RecordAudioService.stopRecordingService(applicationContext)
		}
	}

	private val addFlagServiceReceiver: BroadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			// Uses the last posted second count; before the first tick nothing is added. Example:
			// a press while the value is 12 stores time 12000.
			val mediaFileFlag: Long = timerEvent.value?.toLong() ?: return
			val milliseconds = TimeUnit.SECONDS.toMillis(mediaFileFlag)
			audioFlags.add(MediaFileFlag().apply { time = milliseconds.toInt() })
		}
	}

	init {
		// Runs at construction, before onCreate and before anything reads audioFile.
		InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)
	}

	companion object {

		const val BROADCAST_AUDIO_ATTACHMENT_ADDED = "updateAttachments"
		const val KEY_NEW_MEDIA_FILE_ID = "mediaFileID"
		const val KEY_MEDIA_FILE_RELATABLE_ID = "relatableID"
		const val KEY_MEDIA_FILE_RELATABLE_TYPE = "relatableType"
		private const val BROADCAST_STOP_SERVICE = "stopAudioRecordingService"
		private const val BROADCAST_ADD_FLAG = "addFlagFromService"
		private const val CHANNEL_ID = "RecordAudioServiceChannelID"
		/**
		 * Process-wide flag, set in startRecording and cleared in onDestroy.
		 */
		var recordingInProgress = false

		private var mediaFileRelatable: MediaFileRelatable? = null

		private val _timerEvent = MutableLiveData<Int>()
		/**
		 * Read-only view of the elapsed seconds posted each second while recording.
		 */
		val timerEvent: LiveData<Int> = _timerEvent

		fun startRecordingService(context: Context, mediaFileRelatable: MediaFileRelatable) {
			val serviceIntent = Intent(context, RecordAudioService::class.java)
			serviceIntent.putExtra(KEY_MEDIA_FILE_RELATABLE_ID, mediaFileRelatable.internalID)
			serviceIntent.putExtra(KEY_MEDIA_FILE_RELATABLE_TYPE, mediaFileRelatable.mediaFileRelatableType)
			// Starting this way obliges the service to call startForeground, which onStartCommand
			// does.
			ContextCompat.startForegroundService(context, serviceIntent)
		}

		fun stopRecordingService(context: Context) {
			val serviceIntent = Intent(context, RecordAudioService::class.java)
			context.stopService(serviceIntent)
		}

		/**
		 * True only while recording and when the stored relatable matches both internal id and
		 * type. Example: recording for id 5 of one type, then asking about id 5 of another type,
		 * returns false.
		 */
		fun isRecordingForRelatable(relatable: MediaFileRelatable): Boolean = when {
			!recordingInProgress -> false
			mediaFileRelatable == null -> false
			else -> mediaFileRelatable!!.internalID == relatable.internalID
					&& mediaFileRelatable!!.mediaFileRelatableType == relatable.mediaFileRelatableType
		}
	}
}

/*
 * Shows an attachment that has no dedicated viewer: an icon and a label appear once the file
 * exists locally, and tapping the view shares the file. newInstance stores the media file's
 * internal ID under "id". onViewCreated injects dependencies, binds the views, calls the inherited
 * initMediaFile and then showImage, which reads mediaFile. If the file is not on disk, showImage
 * asks the server for it, and serverResponse saves the returned path on the media file in the
 * database. The deleted flag, set by the deletion receiver, and the stop flag, set in
 * onDestroyView, keep the fragment from showing views after the attachment is removed or the view
 * is gone.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.io.File;
import java.sql.SQLException;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class UnknownAttachmentFragment extends AttachmentFragment {
    private ImageView imageView;
    private TextView textView;
    private Handler mainHandler;
    private boolean deleted;
    private boolean stop;
    private View rootView;
    /**
     * Elapsed-realtime timestamp of the last accepted click. A click less than CLICK_DELAY (1000
     * ms) after it is ignored; for example, after a click accepted at 5000 ms, a click at 5600 is
     * dropped and one at 6000 is accepted, since 6000 - 5000 is not below 1000.
     */
    private long mLastClickTime = 0;
    private static final long CLICK_DELAY = 1000;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    public static UnknownAttachmentFragment newInstance(final MediaFile mediaFile) {
        UnknownAttachmentFragment fragment = new UnknownAttachmentFragment();

        Bundle args = new Bundle();
        args.putLong("id", mediaFile.getInternalID());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Main-looper handler, so the UI updates in showImage can be posted from whichever thread
        // calls it.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_unknown_attachment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Both flags are reset because the same fragment instance can get a new view after
        // onDestroyView has set stop.
        deleted = false;
        stop = false;

        // Injection happens here, so fileCacheUtil is set before the click listener can be used.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        imageView = view.findViewById(R.id.fragment_unknown_attachment_image);
        textView = view.findViewById(R.id.fragment_unknown_attachment_text);

        initMediaFile();
        showImage();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared again on resume so that later showImage calls are not suppressed.
        stop = false;
        final IntentFilter attachmentDeleted = new IntentFilter("attachmentDeleted");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(attachmentDeletedReceiver, attachmentDeleted);
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(attachmentDeletedReceiver);
        super.onPause();
    }

    private final BroadcastReceiver attachmentDeletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // If the media file has not been loaded yet, any deletion broadcast marks this
            // fragment as deleted.
            if (mediaFile == null) {
                deleted = true;
                return;
            }

            // The ID defaults to -1 when the extra is missing; only a broadcast for this
            // attachment's internal ID sets deleted.
            long id = intent.getLongExtra("mediaID", -1);
            if (id == mediaFile.getInternalID()) {
                deleted = true;
            }
        }
    };

    public void showImage() {
        // Posted to the main thread, because showImage itself may run on another thread.
        mainHandler.post(() -> rootView.setOnClickListener(onAttachmentClickListener));

        if (mediaFile.getFileURI() != null && new File(mediaFile.getFileURI()).exists()) {
            String imageURI = mediaFile.getFileURI();
            File imageFile = StringUtil.isNullOrEmpty(imageURI) ? null : new File(imageURI);

            // Skipped after onDestroyView has set stop, so no visibility change is posted for a
            // torn-down view.
            if (imageFile != null && imageFile.exists() && !stop) {
                mainHandler.post(() -> {
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                });
            }
        } else {
            // The file is missing locally, so the server is asked for its content through the
            // inherited sendReadRequest, with the progress bar looked up in rootView and
            // serverResponse as the callback.
            mainHandler.post(() -> sendReadRequest((ProgressBar) rootView.findViewById(R.id.fragment_image_attachment_progress), serverResponse));
        }
    }

    private final View.OnClickListener onAttachmentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < CLICK_DELAY) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // Sharing happens only when a local path is recorded; with a null or empty URI the tap
            // does nothing.
            String imageURI = mediaFile.getFileURI();
            if (!StringUtil.isNullOrEmpty(imageURI)) {
                final File imageFile = new File(imageURI);

                fileCacheUtil.shareInternalFile(
                        getActivity(),
                        imageFile.getName(),
                        mediaFile.getExtension(),
                        mediaFile.getName(),
                        mediaFile.getTypeRaw());
            }
        }
    };

    private final ServerResponse serverResponse = new ServerResponse() {
        @Override
        public void onServerResponse(final HTTPResult result) {
            final JSONObject jsonResponse = result.getJsonResponse();

            // Responses without a "data" field, or responses that arrive after the attachment was
            // deleted, are ignored.
            if (jsonResponse != null && jsonResponse.has("data") && !deleted) {
                try {
                    final String filePath = jsonResponse.getString("data");

                    // Looks up the same view ID as the imageView field, using a local variable of
                    // the same name.
                    final ImageView imageView = rootView.findViewById(R.id.fragment_unknown_attachment_image);
                    File imageFile = StringUtil.isNullOrEmpty(filePath) ? null : new File(filePath);

                    if (imageFile != null && imageFile.exists()) {
                        imageView.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.VISIBLE);
                    }

                    // The path is saved even when the file does not exist yet, so the next
                    // showImage call treats the attachment as stored locally if the file is there
                    // by then.
                    Transaction.run(new Transaction.Work() {
                        @Override
                        public void work() throws SQLException {
                            mediaFile.setFileURI(filePath);
                            MediaFileDao.getInstance().update(mediaFile);
                        }
                    });
                } catch (JSONException e) {
                    // A JSONException here becomes an unchecked exception that carries the full
                    // response text.
                    throw new RuntimeException("Exception parsing response from readAttachmentContents server call, response was:\n" + jsonResponse.toString(), e);
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Set before super so that any later showImage call skips its visibility update.
        stop = true;
        super.onDestroyView();
    }
}

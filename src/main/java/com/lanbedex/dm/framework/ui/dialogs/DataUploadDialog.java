/*
 * Progress dialog for the pending upload queue. When the view is created, it sums the sizes of all
 * stored UploadRequest rows inside a transaction to fix totalBytesAtStart, then registers a
 * listener with Uploader. Each progress callback re-reads the remaining rows and rewrites the
 * message with the count, the megabytes left and the percent done against that starting total. The
 * stop button only sets a stop flag in shared preferences; the dialog closes when the uploader
 * reports the end or when close is tapped. The listener is removed in onDestroyView, which pairs
 * with its registration in onViewCreated.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.UploadRequestDao;
import com.lanbedex.dm.framework.upload.UploadListener;
import com.lanbedex.dm.framework.upload.Uploader;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

import javax.inject.Inject;

public class DataUploadDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Decimal megabytes (10^6 bytes), not 2^20: 2,500,000 bytes shows as 2.5.
     */
    private static final int BYTES_IN_MB = 1000000;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private UploadListener uploadListener;

    public static DataUploadDialog newInstance() {
        return new DataUploadDialog();
    }

    /**
     * Sum of request sizes when the view was created, recomputed each time the view is created.
     * Progress callbacks use it as the denominator for the percentage and never change it.
     */
    private long totalBytesAtStart;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // Injection must come before onClick reads sharedPreferences.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_data_upload, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final TextView caseTextView = view.findViewById(R.id.dialog_case_text);
        final ImageView caseImageView = view.findViewById(R.id.dialog_close);
        final Button stopButton = view.findViewById(R.id.dialog_data_upload_stop);

        caseTextView.setText(R.string.dialog_data_upload_header_label);
        caseImageView.setOnClickListener(this);
        stopButton.setOnClickListener(this);

        // The listener is kept in a field on the fragment, so a recreated view reuses the same
        // instance for its add and remove pair.
        if (uploadListener == null) {
            uploadListener = new DataUploadDialogUploadListener();
        }

        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws SQLException {
                List<UploadRequest> requests = UploadRequestDao.getInstance().listAll();
                int numberToUpload = requests.size();
                long bytesToUpload = 0;
                for (UploadRequest request : requests) {
                    bytesToUpload += request.getUploadSize();
                }
                totalBytesAtStart = bytesToUpload;

                setMessage(numberToUpload, totalBytesAtStart, bytesToUpload);

                if (numberToUpload < 2) {
                    // No point in allowing to stop upload if the total currently left to upload is equal or less
                    // than the current upload.
                    stopButton.setEnabled(false);
                }
            }
        });

        // Registered while the view exists, so an upload that ends during pause still closes it.
        Uploader.addListener(uploadListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog window exists by onResume. A transparent window background leaves only the
        // layout's own background visible.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    @Override
    public void onDestroyView() {
        Uploader.removeListener(uploadListener);

        super.onDestroyView();
    }

    /**
     * Sets the message displayed in the dialog.
     *
     * @param numberOfItems number of requests left to upload
     * @param startingBytes total bytes to upload when the dialog was opened
     * @param bytesRemaining bytes still left to upload
     */
    private void setMessage(final int numberOfItems, final long startingBytes, final long bytesRemaining) {
        // getView() is non-null only between onCreateView and onDestroyView; the listener that
        // calls this method is registered and removed inside that span.
        final TextView message = getView().findViewById(R.id.dialog_data_upload_text);
        String sizeMb = "0.000";
        String percentage = "100.0%";
        // With nothing remaining, the message shows the defaults 0.000 and 100.0%. A zero start
        // with bytes remaining keeps 100.0% and skips a division by zero. For example, a start of
        // 4,000,000 with 1,000,000 remaining gives 1 - 0.25, shown as size "1" and "75%".
        if (bytesRemaining != 0) {
            DecimalFormat sizeFormat = new DecimalFormat("#.###");
            sizeMb = sizeFormat.format((double) bytesRemaining / BYTES_IN_MB);
            if (startingBytes != 0) {
                DecimalFormat percentageFormat = new DecimalFormat("#.#%");
                percentage = percentageFormat.format(1 - ((double) bytesRemaining / startingBytes));
            }
        }

        // The placeholders ((ITEMS)), ((SIZE)) and ((PERCENT)) are replaced as plain text, so the
        // string resource must contain them exactly.
        message.setText(getString(R.string.dialog_data_upload_text)
                .replace("((ITEMS))", StringUtil.getFormattedNumber(numberOfItems))
                .replace("((SIZE))", String.valueOf(sizeMb))
                .replace("((PERCENT))", String.valueOf(percentage)));
    }

    @Override
    public void onClick(final View v) {
        // Stopping is cooperative: the flag is left for the uploader to read, and the button stays
        // disabled and shows the stopping label. Any other clicked view, here the close icon, just
        // dismisses the dialog.
        if (v.getId() == R.id.dialog_data_upload_stop) {
            final Button stopButton = getView().findViewById(R.id.dialog_data_upload_stop);
            stopButton.setText(R.string.dialog_data_upload_stopping);

            v.setEnabled(false);
            sharedPreferences.setStopUpload(true);
        } else {
            dismiss();
        }
    }

    // A private class to define behaviour for the dialog we display during uploading tasks
    private class DataUploadDialogUploadListener extends UploadListener {

        @Override
        public void onUploadProgress(final int numberRemaining) {
            // Bytes are recounted from the database, not tracked as deltas, so the figure always
            // reflects the rows that remain.
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws SQLException {
                    long bytesToUpload = 0;
                    final List<UploadRequest> requests = UploadRequestDao.getInstance().listAll();
                    for (UploadRequest request : requests) {
                        bytesToUpload += request.getUploadSize();
                    }
                    setMessage(numberRemaining, totalBytesAtStart, bytesToUpload);
                }
            });
            if (numberRemaining == 1) {
                // Don't want to allow stopping if we are at the last request
                final Button stopButton = getView().findViewById(R.id.dialog_data_upload_stop);
                stopButton.setEnabled(false);
            }
        }

        @Override
        public void onUploadEnd(final boolean uploadFailed) {
            // Closes whether or not the upload failed, also when it ends while the screen is stopped.
            dismissAllowingStateLoss();
        }
    }
}

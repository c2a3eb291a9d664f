/*
 * Backs a ListView-style list of upload requests that ended in error. Each row shows a title and
 * summary produced by the UploadHandler registered for the request's object type. The list starts
 * empty and is filled by refreshErrorList, which reads the error requests from UploadRequestDao
 * inside a Transaction. Tapping a row closes open action bar dropdowns and opens the overlay
 * activity for that request.
 */
package com.lanbedex.dm.framework.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.UploadRequestDao;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.ui.activities.UploadErrorOverlayActivity;
import com.lanbedex.dm.framework.upload.UploadHandler;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.ActionBarUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class UploadErrorsAdapter extends BaseAdapter {
    private final AppCompatActivity activity;
    private final ActionBarUtil actionBarUtil;

    @Inject
    BaseImageUtil imageUtil;
    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    UploadHandlerGroup uploadHandlerGroup;

    private List<UploadRequest> errorRequests;

    public UploadErrorsAdapter(final AppCompatActivity activity, final ActionBarUtil actionBarUtil) {
        // Fills the @Inject fields; this must happen before getView, which reads
        // uploadHandlerGroup.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        this.activity = activity;
        this.actionBarUtil = actionBarUtil;

        errorRequests = new ArrayList<>();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ChildViewHolder viewHolder;

        // Recycled rows reuse the holder stored in the view tag, so the findViewById lookups run
        // only once per inflated row.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            convertView = inflater.inflate(R.layout.row_upload_error, parent, false);

            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        UploadRequest errorRequest = errorRequests.get(position);

        // Handlers are looked up by the request's object type, so each type words its own error
        // title and summary.
        UploadHandler uploadHandler = uploadHandlerGroup.getUploadHandlers().get(errorRequest.getObjectType());

        String errorHeading = uploadHandler.getErrorTitle(errorRequest);
        viewHolder.errorHeading.setText(errorHeading);

        String errorSummmary = uploadHandler.getErrorSummary(errorRequest);
        viewHolder.errorSummary.setText(errorSummmary);

        // Dividers separate rows, so only the last row hides its divider. With three errors,
        // positions 0 and 1 show one and position 2 does not; a single row never shows one.
        if (getCount() != 1 && position != getCount() - 1) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
        }

        // The listener is set on every bind, so a recycled view opens the request now at this
        // position rather than the one it showed before.
        convertView.setOnClickListener(v -> {
            actionBarUtil.closeOpenDropdowns();
            UploadErrorOverlayActivity.launchActivity(activity, errorRequest);
        });

        return convertView;
    }

    @Override
    public int getCount() {
        return errorRequests.size();
    }

    @Override
    public Object getItem(final int position) {
        return errorRequests.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    public void refreshErrorList() {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                UploadRequestDao uploadRequestDao = UploadRequestDao.getInstance();
                // Replaces the list reference with the fresh result instead of editing the old
                // list.
                errorRequests = uploadRequestDao.listErrorRequests();
            }
        });
    }

    private static class ChildViewHolder {
        private final TextView errorHeading;
        private final TextView errorSummary;
        private final View divider;

        ChildViewHolder(final View convertView) {
            errorHeading = (TextView) convertView.findViewById(R.id.row_upload_error_heading);
            errorSummary = (TextView) convertView.findViewById(R.id.row_upload_error_summary);
            divider = convertView.findViewById(R.id.row_upload_error_divider);
        }
    }
}

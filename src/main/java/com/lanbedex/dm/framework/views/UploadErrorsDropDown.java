/*
 * A toolbar drop-down that uses an upload-error icon as its header and lists errors through an
 * UploadErrorsAdapter. The constructor inflates the icon layout without attaching it and passes
 * it, with the adapter, to the inherited init. Each click reloads the adapter's error list before
 * the inherited click handling runs. setHeader swaps the first child's background between a
 * selected drawable and transparent.
 */
package com.lanbedex.dm.framework.views;

import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.UploadErrorsAdapter;
import com.lanbedex.dm.framework.utils.ActionBarUtil;

public class UploadErrorsDropDown extends DropDownView {

    private ViewGroup viewGroup;
    private ImageView errorImageView;
    //Todo final
    private UploadErrorsAdapter uploadErrorsAdapter;

    public UploadErrorsDropDown(AppCompatActivity actionBarActivity, ActionBarUtil actionBarUtil) {
        this(actionBarActivity, null, 0, actionBarUtil);
    }

    /**
     * len is passed to the superclass as its default style attribute.
     */
    public UploadErrorsDropDown(AppCompatActivity actionBarActivity, AttributeSet attributeSet, int len, ActionBarUtil actionBarUtil) {
        super(actionBarActivity, attributeSet, len);

        viewGroup = (ViewGroup) LayoutInflater.from(actionBarActivity).inflate(R.layout.upload_error_icon, this, false);
        errorImageView = viewGroup.findViewById(R.id.upload_error_icon_image);

        uploadErrorsAdapter = new UploadErrorsAdapter(actionBarActivity, actionBarUtil);

        init(viewGroup, null, uploadErrorsAdapter);
    }


    @Override
    protected void setHeader(boolean set) {
        getChildAt(0).setBackgroundResource(set ? R.drawable.download_spinner_selected : R.color.transparent);
    }


    @Override
    public void onClick(View view) {
        uploadErrorsAdapter.refreshErrorList();

        super.onClick(view);
    }

    public ImageView getErrorImageView() {
        return errorImageView;
    }
}

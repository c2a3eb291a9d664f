/*
 * Opens the app's own image viewer when the collect library's image widget asks to show an image
 * file; the image view argument goes unused.
 */
package com.lanbedex.dm.framework.ui;

import android.content.Context;
import android.widget.ImageView;

import com.lanbedex.dm.framework.ui.activities.DMViewImageActivity;

import java.io.File;

import org.raltalor.collect.android.widgets.ImageWidget;

public class DMViewImageDelegate implements ImageWidget.ViewImageActivityDelagate {
    @Override
    public void launchViewImageActivity(Context context, File imageFile, ImageView imageView) {
        DMViewImageActivity.launchActivity(context, imageFile);
    }
}

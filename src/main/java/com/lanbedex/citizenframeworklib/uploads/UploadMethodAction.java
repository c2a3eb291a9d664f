/*
 * Describes one upload-method choice: a label, an icon and a method string. executeIntent
 * announces the choice as an "uploadMethodSelected" local broadcast, with the method string in the
 * "uploadMethod" extra.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.utils.ViewUtil;

public class UploadMethodAction {

    /**
     * A fresh id is generated for each instance when it is constructed, so every action gets its
     * own view id.
     */
    private int viewID = ViewUtil.generateViewId();
    private String text;
    private Drawable icon;
    private String method;

    public int getViewID() {
        return viewID;
    }

    public String getText() {
        return text;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getMethod() {
        return method;
    }

    public UploadMethodAction(final String text, final Drawable icon, final String method) {
        this.text = text;
        this.icon = icon;
        this.method = method;
    }

    public void executeIntent(Activity activity) {
        // Only receivers registered with this app's LocalBroadcastManager for
        // "uploadMethodSelected" receive the broadcast; the activity serves only as the context.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(getIntent());
    }

    private Intent getIntent(){
        Intent intent = new Intent("uploadMethodSelected");
        intent.putExtra("uploadMethod", method);
        return intent;
    }
}

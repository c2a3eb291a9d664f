/*
 * Answers two MIME questions. One is whether any installed app can open a given MIME type for
 * viewing, found by asking the PackageManager which activities match a test view intent. The other
 * is which default file extension to use for each MediaFile.AttachmentType.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.lanbedex.dm.framework.db.MediaFile;

import java.util.List;

/**
 * Util class to hold MIME type information
 */
public final class MimeUtil {

    public static final String TYPE_PDF = "application/pdf";

    private MimeUtil() {
    }

    /**
     * Attempts to determine whether the supplied MIME type can be handled by a device. This is to
     * ascertain whether we can display the expanded content concerned.
     *
     * @param context  the app context
     * @param mimeType the MIME type we want to check
     * @return true if the supplied MIME type can be displayed on the device
     */
    public static boolean canDisplayMimeType(final Context context, final String mimeType) {
        if (mimeType != null) {
            boolean canDisplay = false;
            PackageManager packageManager = context.getPackageManager();
            // The intent carries only a type and no data URI, so matching depends on the MIME
            // filters that activities declare. MATCH_DEFAULT_ONLY keeps only activities that
            // accept the default category, as an implicit startActivity would.
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType(mimeType);
            List<ResolveInfo> typeList =
                    packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (typeList.size() > 0) {
                canDisplay = true;
            }
            return canDisplay;
        }
        return false;
    }

    /**
     * Returns a defaulted extension for the given {@link MediaFile.AttachmentType}. This does not actually
     * guarantee the native support for the file type concerned.
     *
     * @param attachmentType the type of attachment
     * @return the default extension for the given {@link MediaFile.AttachmentType}
     */
    public static String getExtension(final MediaFile.AttachmentType attachmentType) {
        // AUDIO and VIDEO both map to mp4, and any other constant yields null. A null
        // attachmentType throws NullPointerException at the switch.
        switch (attachmentType) {
            case IMAGE:
                return "jpeg";
            case AUDIO:
                return "mp4";
            case VIDEO:
                return "mp4";
            default:
                return null;
        }
    }

}

/*
 * Builds a default attachment name from the related record's reference and the current date in the
 * system's short format, placed into a localized string resource.
 */
package com.lanbedex.dm.framework.attachments;

import android.content.Context;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.utils.DateUtil;

import java.util.Date;

public class AttachmentNameGenerator {

    public static String generateDefaultName(final Context context, final MediaFileRelatable mediaFileRelatable) {
        final String dateString = DateUtil.getSystemFormattedHumanReadableDateInShortFormat(context, new Date());
        final String reference = mediaFileRelatable.getReference();
        // Reference and date are passed as format arguments in that order, and the resource
        // decides where each appears.
        return context.getString(R.string.default_attachment_name, reference, dateString);
    }
}

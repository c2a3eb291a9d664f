package org.raltalor.collect.android.utilities;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Builds a content Uri for a file through the app's FileProvider.
 */
public class FileProviderUtil {

    private static final String FILE_PROVIDER = ".fileprovider";

    public static Uri provideFile(final File file, final Context context) {
        // The authority is the package name plus ".fileprovider". It must match the provider
        // authority declared in the manifest, or getUriForFile fails.
        return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER,
                file);
    }

}

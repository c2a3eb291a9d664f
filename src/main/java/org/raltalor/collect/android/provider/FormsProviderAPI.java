/*
 * Holds the authority and the forms content URI for reaching the forms provider; private
 * constructors keep both classes to constants only.
 */
package org.raltalor.collect.android.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Names of the content provider that lists the forms and their settings (such as the language
 * last chosen).
 */
public final class FormsProviderAPI {

    public static final String AUTHORITY = "org.raltalor.collect.android.provider.odk.forms";

    private FormsProviderAPI() {
    }

    public static final class FormsColumns implements BaseColumns {

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/forms");

        private FormsColumns() {
        }
    }
}

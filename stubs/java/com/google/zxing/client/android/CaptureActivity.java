// Stand-in for the ZXing barcode scanner screen (com.google.zxing.client.android.CaptureActivity).
// No library served from Maven Central has this class (zxing-android-embedded 3.x moved its scanner
// to com.journeyapps, and its 2.x line is not served). The scanner decodes camera frames, and this
// host has no camera, so nothing can be scanned: the screen ends at once with RESULT_CANCELED, as
// when the user backs out, and no SCAN_RESULT is returned.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

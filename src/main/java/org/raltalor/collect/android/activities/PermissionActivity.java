package org.raltalor.collect.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.HashMap;

/**
 * This Activity is used to request permissions which will be returned in {@link Activity#onActivityResult(int, int, Intent)}
 * in the result {@link Intent} under the key {@link PermissionActivity#ARG_RESULTS}, as a map from permission to a boolean value
 *
 */
public class PermissionActivity extends AppCompatActivity {

    public static final String ARG_REQUEST_CODE = "requestCode";
    /**
     * The value stored under this key is a HashMap<String, Boolean> keyed by permission name, not
     * a single boolean.
     */
    public static final String ARG_RESULTS = "success";

    // request code used to request permissions
    private static final int REQUEST_CODE = 1;

    // global arguments
    private static final String ARG_PERMISSIONS = "permissions";

    // overall request code passed back in result
    private int requestCode;

    /**
     * This helper method creates an intent with the required arguments.
     *
     * @param context The current context.
     * @param permissions An array of permissions to request.
     * @param overallRequestCode A request code to use to handle this.
     *
     * @return an {@link Intent}
     */
    public static Intent newIntent(final Context context, final String[] permissions, final int overallRequestCode) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(ARG_PERMISSIONS, permissions);
        intent.putExtra(ARG_REQUEST_CODE, overallRequestCode);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // A cancelled result carries no Intent, so the caller gets back neither results nor its
        // own request code.
        if (intent == null) {
            cancelRequest();
            return;
        }

        // Defaults to 0 when the caller did not supply a request code.
        requestCode = intent.getIntExtra(ARG_REQUEST_CODE, 0);
        final String[] permissions = intent.getStringArrayExtra(ARG_PERMISSIONS);

        // With nothing to request, the activity cancels instead of asking the system.
        if (permissions == null || permissions.length == 0) {
            cancelRequest();
            return;
        }

        // The fixed internal code is only for the system callback; the caller's code goes back in
        // the result extra instead.
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,  final String[] permissions,  final int[] grantResults) {
        HashMap<String, Boolean> results = new HashMap<>();

        // The arrays run in parallel. If the system interrupts the request they can be empty, and
        // an empty map is still sent with RESULT_OK.
        for (int i = 0; i < permissions.length; i++) {
            results.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }

        sendResult(results);
    }

    private void cancelRequest() {
        Bundle options = new Bundle();
        options.putInt(ARG_REQUEST_CODE, this.requestCode);

        // The options bundle is never attached here, so the request code does not reach the caller
        // on cancel.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void sendResult(final HashMap<String, Boolean> results) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(ARG_RESULTS, results);
        resultIntent.putExtra(ARG_REQUEST_CODE, this.requestCode);

        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Implemented by components that wait on this activity's result and receive the permission map
     * through it.
     */
    public interface PermissionRequired {

        boolean isWaitingForPermission();
        void cancelWaitingForPermission();
        void onPermissionsResult(final int requestCode, final HashMap<String, Boolean> results);
    }
}

/*
 * Callbacks around a camera capture: one before, one after reporting success.
 */
package org.raltalor.collect.android.utilities;

public interface CameraContainer {

    void onPreCameraCapture();

    void onPostCameraCapture(final boolean cameraUseSuccessful);
}

/*
 * Holds one process-wide reference to the UploadsApplication. init must run before getInstance,
 * which otherwise throws RuntimeException. Later init calls are ignored, so the first application
 * passed in stays in place.
 */
package com.lanbedex.uploads.di;

import com.lanbedex.uploads.UploadsApplication;

public class UploadsInjectionWrapper {

    private final UploadsApplication uploadsApplication;

    /**
     * Static singleton, assigned only inside init when it is still null.
     */
    private static UploadsInjectionWrapper instance;

    public static UploadsInjectionWrapper getInstance() {
        if (instance == null) {
            throw new RuntimeException("UploadsInjectionWrapper accessed before it was initialized...");
        }

        return instance;
    }

    public static void init(UploadsApplication lanbedexFormsHostApplication) {

        if (instance == null) {
            instance = new UploadsInjectionWrapper(lanbedexFormsHostApplication);
        }
    }

    private UploadsInjectionWrapper(UploadsApplication uploadsApplication) {
        this.uploadsApplication = uploadsApplication;
    }

    public UploadsApplication getUploadsApplication() {
        return uploadsApplication;
    }
}

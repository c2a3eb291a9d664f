/*
 * Holds one process-wide reference to the application object so classes can reach its dependency
 * component. init stores it on the first call only, and getInstance throws until init has run.
 */
package com.lanbedex.dm.framework;

import com.lanbedex.dm.framework.di.LanbedexComponent;

public final class InjectionWrapper {
    private static InjectionWrapper instance;
    private final LanbedexApplication lanbedexApplication;

    public static InjectionWrapper getInstance() {
        if (instance == null) {
            throw new RuntimeException("InjectionWrapper accessed before it was initialized...");
        }
        return instance;
    }

    public static void init(final LanbedexApplication lanbedexApplication) {
        // Later calls are ignored and the first application is kept.
        if (instance == null) {
            instance = new InjectionWrapper(lanbedexApplication);
        }
    }

    private InjectionWrapper(final LanbedexApplication lanbedexApplication) {
        this.lanbedexApplication = lanbedexApplication;
    }

    public LanbedexApplication getLanbedexApplication() {
        return lanbedexApplication;
    }

    public LanbedexComponent getLanbedexComponent() {
        // Reads the application's component field on each call, so it returns that field's current
        // value.
        return lanbedexApplication.lanbedexComponent;
    }
}

/*
 * Process-wide holder for the CitizenApplication. init stores the first application passed in and
 * ignores later calls, and getInstance returns that holder afterwards.
 */
package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.common.CitizenApplication;

public class CitizenInjectionWrapper {
    private final CitizenApplication citizenApplication;

    private static CitizenInjectionWrapper instance;

    public static CitizenInjectionWrapper getInstance() {
        if (instance == null) {
            // Calling before init fails at once with a RuntimeException instead of returning null.
            throw new RuntimeException("InjectionWrapper accessed before it was initialized...");
        }
        return instance;
    }

    public static void init(final CitizenApplication application) {
        // A later init, even with another application, keeps the first instance.
        if (instance == null) {
            instance = new CitizenInjectionWrapper(application);
        }
    }

    private CitizenInjectionWrapper(final CitizenApplication citizenApplication) {
        this.citizenApplication = citizenApplication;
    }

    public CitizenApplication getCitizenApplication() {
        return citizenApplication;
    }

}

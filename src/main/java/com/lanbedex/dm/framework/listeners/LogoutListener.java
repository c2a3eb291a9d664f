/*
 * Click handler that logs out through the injected logout util, passing a bundle flagged
 * "loggedOut" so the login screen can show its message.
 */
package com.lanbedex.dm.framework.listeners;

import android.os.Bundle;
import android.view.View;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import javax.inject.Inject;

/**
 * Logs the user out, back to the login screen with its logged-out message.
 */
public class LogoutListener implements View.OnClickListener {

    @Inject
    BaseLogoutRequestUtil logoutRequestUtil;

    /**
     * Injection happens in the constructor, so logoutRequestUtil is set before any click.
     */
    public LogoutListener() {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public void onClick(final View v) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("loggedOut", true);
        // Set on every click, before logout, so the util uses the clicked view's context.
        logoutRequestUtil.setContext(v.getContext());
        logoutRequestUtil.logout(true, false, bundle);
    }
}

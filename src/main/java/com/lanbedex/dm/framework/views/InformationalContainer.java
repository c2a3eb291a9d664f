/*
 * Declares a screen that keeps informational banners (InformationalView) under string keys, so
 * callers can add, remove, show, hide, toggle or retext one by its key, ask whether it is
 * displayed and attach its hidden listener, while getViewGroup gives the group that holds them.
 */
package com.lanbedex.dm.framework.views;

import android.view.ViewGroup;

/**
 * A screen that holds informational banners, each under a key.
 */
public interface InformationalContainer {

    void addInformational(String informationalKey, InformationalView informationalView);

    void removeInformational(String informationalKey);

    ViewGroup getViewGroup();

    void removeAllInformationals();

    void toggleInformational(String informationalKey, boolean animate);

    void hideInformational(String informationalKey, boolean animate);

    void showInformational(String informationalKey, boolean animate);

    void setInformationalText(String informationalKey, String informationalText);

    boolean isInformationalDisplayed(String informationalKey);

    void setInformationalListener(String informationalKey, InformationalView.InformationalListener informationalListener);
}

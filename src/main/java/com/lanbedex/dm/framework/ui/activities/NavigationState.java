package com.lanbedex.dm.framework.ui.activities;

/**
 * Indicates whether the user is entering a new screen or returning to an existing one
 */
public interface NavigationState {

    boolean isEnteringNewScreen();

    void setEnteringNewScreen(boolean isEnteringNewScreen);

}

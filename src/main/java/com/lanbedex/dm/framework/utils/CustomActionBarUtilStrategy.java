package com.lanbedex.dm.framework.utils;

import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Strategy that decides which custom icons an app shows on its action bar.
 */
public abstract class CustomActionBarUtilStrategy {

    /**
     * Subclasses implement addCustomIcons to place their icons on the given activity's menu.
     */
    public CustomActionBarUtilStrategy() { }

    /**
     *
     * @param activity the activity on which the action bar lies (and where the icons
     *                 will be shown)
     * @param menu the menu to be added
     */
    public abstract void addCustomIcons(AppCompatActivity activity, Menu menu);

}

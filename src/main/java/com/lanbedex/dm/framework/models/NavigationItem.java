/*
 * Immutable menu entry pairing a label, icon resource id, screen type and menu definition, with a
 * visibility flag as its only mutable state.
 */
package com.lanbedex.dm.framework.models;

import com.lanbedex.dm.framework.json.JSONMenu;

public class NavigationItem {

    private final String label;
    private final int imageResourceId;
    private final String screenType;
    /**
     * Starts true; only setVisible changes it.
     */
    private boolean visible = true;
    private final BadgeableItem badgeableItem;
    private final JSONMenu jsonMenu;

    public NavigationItem(String label, int imageResourceId,
                          String screenType, BadgeableItem badgeableItem, JSONMenu jsonMenu) {
        this.label = label;
        this.imageResourceId = imageResourceId;
        this.screenType = screenType;
        this.badgeableItem = badgeableItem;
        this.jsonMenu = jsonMenu;
    }

    public String getLabel() {
        return label;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public String getScreenType() {
        return screenType;
    }

    /**
     * Zero when no badge source was given; otherwise it asks the badgeable item for its current
     * value on each call, so the count is never cached here.
     */
    public int getBadgeCount() {

        return badgeableItem == null ? 0 : badgeableItem.getBadgeValue();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public JSONMenu getJsonMenu() {
        return jsonMenu;
    }
}

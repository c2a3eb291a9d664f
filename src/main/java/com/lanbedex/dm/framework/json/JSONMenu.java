/*
 * Menu item model that can be passed between Android components as a Parcelable. writeToParcel
 * writes eight values in a fixed order, and the Parcel constructor reads them back in that same
 * order. CREATOR lets the framework rebuild instances through that constructor. isDynamic
 * classifies an item by comparing its type string with the type constants.
 */
package com.lanbedex.dm.framework.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * For menu data transferred to and from the DM Server.
 */
public class JSONMenu implements Parcelable {
    /**
     * Known values for menuItemType. isDynamic treats the last two as dynamic.
     */
    public static final String TYPE_STANDARD = "Standard";
    public static final String TYPE_DYNAMIC = "Dynamic";
    public static final String TYPE_DYNAMIC_TABLE = "DynamicTable";

    private String menuItemType;
    private String menuItemID;
    private String title;
    private String screenID;
    /**
     * Plain int with no parcel null marker, so an unset value travels as 0.
     */
    private int imageResourceID;
    private String[] tags;

    private String emptyStateMessage;
    private String offlineStateMessage;

    public JSONMenu() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: ID, type, title, screen, image, tags, empty
     * message, offline message. Adding or reordering a field in one method but not the other
     * shifts every later value.
     */
    public JSONMenu(Parcel parcel) {
        menuItemID = parcel.readString();
        menuItemType = parcel.readString();
        title = parcel.readString();
        screenID = parcel.readString();
        imageResourceID = parcel.readInt();
        tags = parcel.createStringArray();
        emptyStateMessage = parcel.readString();
        offlineStateMessage = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(menuItemID);
        parcel.writeString(menuItemType);
        parcel.writeString(title);
        parcel.writeString(screenID);
        parcel.writeInt(imageResourceID);
        parcel.writeStringArray(tags);
        parcel.writeString(emptyStateMessage);
        parcel.writeString(offlineStateMessage);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable requires a static field with exactly this name. The framework finds it by
     * reflection, so renaming it breaks unparcelling.
     */
    public static Creator<JSONMenu> CREATOR = new Creator<JSONMenu>() {
        @Override
        public JSONMenu createFromParcel(Parcel parcel) {
            return new JSONMenu(parcel);
        }

        @Override
        public JSONMenu[] newArray(int i) {
            return new JSONMenu[i];
        }
    };

    /**
     * Leaves imageResourceID at 0 and tags and both state messages null.
     */
    public JSONMenu(String menuItemID, String menuItemType, String title, String screenID) {
        this.menuItemID = menuItemID;
        this.menuItemType = menuItemType;
        this.title = title;
        this.screenID = screenID;
    }

    public String getTitle() {
        return title;
    }

    public String getMenuItemType() {
        return menuItemType;
    }

    public String getMenuItemID() {
        return menuItemID;
    }

    public String getScreenID() {
        return screenID;
    }

    public void setMenuItemID(String menuItemID) {
        this.menuItemID = menuItemID;
    }

    public void setMenuItemType(String menuItemType) {
        this.menuItemType = menuItemType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageResourceID() {
        return imageResourceID;
    }

    public void setImageResourceID(int imageResourceID) {
        this.imageResourceID = imageResourceID;
    }

    /**
     * The constants are the receivers, so a null type gives false, as do "Standard" and any
     * unknown value.
     */
    public boolean isDynamic() {
        return   TYPE_DYNAMIC.equals(menuItemType) || TYPE_DYNAMIC_TABLE.equals(menuItemType);
    }

    /**
     * Returns the stored array itself, so changes by the caller show up in this menu item.
     */
    public String[] getTags() {
        return tags;
    }

    public String getEmptyStateMessage() {
        return emptyStateMessage;
    }

    public String getOfflineStateMessage() {
        return offlineStateMessage;
    }

    public void setEmptyStateMessage(String emptyStateMessage) {
        this.emptyStateMessage = emptyStateMessage;
    }

    public void setOfflineStateMessage(String offlineStateMessage) {
        this.offlineStateMessage = offlineStateMessage;
    }
}

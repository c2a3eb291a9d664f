/*
 * Value object for one phone number row: display name and type, the number, initials, a default
 * colour int and a sort order, all fixed at construction. The image relatable is the only field
 * that can be replaced afterwards, through setImageRelatable.
 */
package com.lanbedex.dm.framework.models;

import com.lanbedex.dm.framework.db.relatables.ImageRelatable;

public class PhoneNumberRow {

    private final String displayName;
    private final String displayType;
    private final String phoneNumber;
    private final int defaultColor;
    private final String initials;
    private final int order;
    private ImageRelatable imageRelatable;

    /**
     * The argument order differs from the field order: the image comes second and defaultColor
     * follows initials, so a mix-up between the string parameters still compiles.
     */
    public PhoneNumberRow(String displayName, ImageRelatable imageRelatable, String displayType,
                          String phoneNumber, String initials, int defaultColor, int order) {

        this.displayName = displayName;
        this.imageRelatable = imageRelatable;
        this.displayType = displayType;
        this.phoneNumber = phoneNumber;
        this.initials = initials;
        this.defaultColor = defaultColor;
        this.order = order;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDisplayType() { return displayType; }

    public String getDisplayName() {
        return displayName;
    }

    public String getInitials() { return initials; }

    public int getDefaultColor() { return defaultColor; }

    public int getOrder() { return order; }

    public ImageRelatable getImageRelatable() {
        return imageRelatable;
    }

    public void setImageRelatable(ImageRelatable imageRelatable) {
        this.imageRelatable = imageRelatable;
    }
}

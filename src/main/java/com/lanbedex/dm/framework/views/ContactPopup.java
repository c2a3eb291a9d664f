/*
 * Defines only the callback through which a host tells the contact rows whether the photo may be
 * changed.
 */
package com.lanbedex.dm.framework.views;

/**
 * Contact details shown for a person; its container decides what the user may change there.
 */
public class ContactPopup {

    /**
     * Hosts contact rows and decides whether the person's photo may be changed from them.
     */
    public interface ContactPopupContainer {

        boolean canChangePhoto();
    }
}

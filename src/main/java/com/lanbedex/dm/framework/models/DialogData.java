/*
 * Immutable bundle of what a confirmation dialog shows: a message, a confirmation label with an
 * optional click listener, and extra Bundle data. Values are collected on the nested Builder and
 * copied into final fields by build(), so later builder calls do not alter a DialogData already
 * built, though the Bundle and listener objects themselves are shared by reference.
 */
package com.lanbedex.dm.framework.models;

import android.content.DialogInterface;
import android.os.Bundle;

public class DialogData {

    private final String message;
    private final String confirmationText;
    private final DialogInterface.OnClickListener confirmationClickListener;
    private final Bundle extras;

    private DialogData(Builder builder) {
        message = builder.message;
        confirmationText = builder.confirmationText;
        confirmationClickListener = builder.confirmationClickListener;
        extras = builder.extras;
    }

    public String getMessage() {
        return message;
    }

    public String getConfirmationText() {
        return confirmationText;
    }

    public DialogInterface.OnClickListener getConfirmationClickListener() {
        return confirmationClickListener;
    }

    public Bundle getExtras() {
        return extras;
    }

    public static class Builder {
        private String message;
        private String confirmationText;
        private DialogInterface.OnClickListener confirmationClickListener;
        private Bundle extras;

        public Builder withMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Delegates with a null listener, so calling it after withConfirmation drops the listener
         * set there.
         */
        public Builder withConfirmationText(String confirmationText) {
            withConfirmation(confirmationText, null);
            return this;
        }

        public Builder withConfirmation(String confirmationText,
                                        DialogInterface.OnClickListener confirmationClickListener) {

            this.confirmationText = confirmationText;
            this.confirmationClickListener = confirmationClickListener;
            return this;
        }

        public Builder withExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so the builder can be
         * reused.
         */
        public DialogData build() {
            return new DialogData(this);
        }
    }
}

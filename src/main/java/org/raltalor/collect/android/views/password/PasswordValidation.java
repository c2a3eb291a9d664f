/*
 * Immutable pair of a strength level and its display text, as built by
 * PasswordStrengthValidator.validate.
 */
package org.raltalor.collect.android.views.password;

public class PasswordValidation {

    private final String text;
    private final PasswordStrength passwordStrength;

    public PasswordValidation(final String text, final PasswordStrength passwordStrength) {
        this.text = text;
        this.passwordStrength = passwordStrength;
    }

    public String getText() {
        return text;
    }

    public PasswordStrength getPasswordStrength() {
        return passwordStrength;
    }

}

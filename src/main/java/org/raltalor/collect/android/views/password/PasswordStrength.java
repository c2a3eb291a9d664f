/*
 * Strength levels declared weakest first, so ordinal order follows strength.
 */
package org.raltalor.collect.android.views.password;

/**
 * How strong a password is rated, weakest first.
 */
public enum PasswordStrength {
    WEAK, MODERATE, STRONG
}

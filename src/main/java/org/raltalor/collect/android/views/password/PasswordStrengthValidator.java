/*
 * Rates a password as weak, moderate or strong against two regular expressions read from the
 * DMPasswordConfig.json asset, and returns the rating with its localized label. The constructor
 * loads the three labels from string resources and compiles both patterns once. validate then
 * tests the strong pattern before the moderate one, so a password matching both counts as strong.
 * A missing asset, passwordStrength object or regex leaves that pattern null, and a null pattern
 * is skipped.
 */
package org.raltalor.collect.android.views.password;

import android.content.Context;

import java.util.regex.Pattern;

import org.json.JSONObject;
import org.raltalor.collect.android.R;
import org.raltalor.collect.android.utilities.AssetUtil;

public class PasswordStrengthValidator {

    private final String weakText;
    private final String moderateText;
    private final String strongText;
    private final Pattern moderateValidation;
    private final Pattern strongValidation;

    public PasswordStrengthValidator(final Context context) {
        this.weakText = context.getString(R.string.password_strength_weak);
        this.moderateText = context.getString(R.string.password_strength_moderate);
        this.strongText = context.getString(R.string.password_strength_strong);

        final JSONObject json = AssetUtil.getJSONFromAsset(context, "DMPasswordConfig.json");
        // A missing or unreadable asset gives a null json, which is treated the same as having no
        // passwordStrength section.
        final JSONObject strength = (json == null) ? null : json.optJSONObject("passwordStrength");

        if (strength == null) {
            moderateValidation = null;
            strongValidation = null;
        } else {
            // The null fallback means an absent key leaves the pattern null rather than compiling
            // an empty expression.
            final String mediumRegex = strength.optString("mediumRegex", null);
            if (mediumRegex == null) {
                moderateValidation = null;
            } else {
                moderateValidation = Pattern.compile(mediumRegex);
            }

            final String strongRegex = strength.optString("strongRegex", null);
            if (strongRegex == null) {
                strongValidation = null;
            } else {
                strongValidation = Pattern.compile(strongRegex);
            }
        }

    }

    public PasswordValidation validate(final String password) {
        // find() succeeds if the pattern matches anywhere in the password, so the regex itself
        // must anchor if it means to test the whole string.
        if (strongValidation != null && strongValidation.matcher(password).find()) {
            return new PasswordValidation(strongText, PasswordStrength.STRONG);
        } else if (moderateValidation != null && moderateValidation.matcher(password).find()) {
            return new PasswordValidation(moderateText, PasswordStrength.MODERATE);
        } else {
            // Also reached when neither pattern was configured, so every password is then rated
            // weak.
            return new PasswordValidation(weakText, PasswordStrength.WEAK);
        }
    }
}

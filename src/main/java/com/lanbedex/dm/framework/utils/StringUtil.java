package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.lanbedex.dm.framework.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The StringUtil class provides the logic for all the utility-functions related to handling strings.
 */

public final class StringUtil {

    private static final String ESCAPED_QUOTE = "\"\"";

    private static final String QUOTE = "\"";

    private static final int DEFAULT_RANDOM_STRING_LENGTH = 5;

    /**
     * The reluctant match keeps placeholders apart: "{a} {b}" yields the keys "a" and "b", not "a}
     * {b".
     */
    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\{(.*?)\\}");

    private StringUtil() {
    }

    /**
     * @param input The string we want to shorten.
     * @param max   The max number of characters allowed in the new substring.
     * @return a truncated substring of the input string.
     */
    public static String truncateString(final String input, final int max) {
        String nameText = "";
        // Null input, empty input or a max below 1 all give "". For example, ("Hello", 3) gives
        // "Hel" and ("Hello", 10) gives "Hello".
        if (input != null && input.length() >= 1 && max >= 1) {
            final int length = max > input.length() ? input.length() : max;
            nameText = input.substring(0, length);
        }
        return nameText;
    }

    /**
     * @param number The number we want to format.
     * @return the number formatted according to the set locale.
     */
    public static String getFormattedNumber(final long number) {
        return String.format(Locale.getDefault(), "%d", number);
    }

    /**
     * @param s The string to check.
     * @return true if s is null or empty.
     */
    public static boolean isNullOrEmpty(final String s) {
        // Whitespace-only strings count as empty here.
        return s == null || s.trim().isEmpty();
    }

    /**
     * @param s The string to check.
     * @return true if s is not null or empty.
     */
    public static boolean isNotNullOrEmpty(final String s) {
        return s != null && !s.trim().isEmpty();
    }

    /**
     * @param s The CharSequence to check.
     * @return true if s is not null or empty.
     */
    public static boolean isNotNullOrEmpty(final CharSequence s) {
        // Unlike the String overload, this does not trim, so " " counts as not empty.
        return s != null && s.length() > 0;
    }

    /**
     * Returns the current text selection from the EditText given as a parameter.
     *
     * @param editField The EditText from which we want to pick what the user selected.
     * @param isCutting Whether or not this method should be cutting the selected text as well.
     * @return The text selected by the user. Empty if nothing was selected.
     */
    public static String getSelectedText(final EditText editField, final boolean isCutting) {
        final int selectionStart = editField.getSelectionStart();
        final int selectionEnd = editField.getSelectionEnd();
        // If some text has been selected or cursor has been placed.
        final int min = Math.max(0, Math.min(selectionStart, selectionEnd));
        final int max = Math.max(0, Math.max(selectionStart, selectionEnd));
        final CharSequence selectedText = editField.getText().subSequence(min, max);
        if (isCutting) {
            // Removes exactly the range that is returned.
            editField.getText().replace(min, max, "");
        }
        return selectedText.toString();
    }

    /**
     * Gets the initials of the two strings given as a parameter.
     *
     * @param context   Just for accessing string resources.
     * @param firstName The first string (the first character of this string will be in the output).
     * @param lastName  The second string (the first character of this string will be in the output).
     * @return The two first characters of firstName and lastName put together.
     */
    public static String getInitials(final Context context, final String firstName, final String lastName) {
        // Whitespace-only names count as missing. For example, ("Ann", "Lee") gives "AL" and
        // ("Ann", null) gives "A".
        if (!isNullOrEmpty(firstName) && !isNullOrEmpty(lastName)) {
            return firstName.substring(0, 1) + lastName.substring(0, 1);
        }
        if (!isNullOrEmpty(firstName)) {
            return firstName.substring(0, 1);
        }
        if (!isNullOrEmpty(lastName)) {
            return lastName.substring(0, 1);
        }
        return context.getString(R.string.initials_not_available);
    }

    /**
     * Gets a trimmed string from the textview specified as a parameter.
     *
     * @param tv The textview to get text from.
     * @return The textview's text trimmed from whitespace.
     */
    public static String getTrimmedText(final TextView tv) {
        if (tv == null) {
            return "";
        }
        return tv.getText().toString().trim();
    }

    /**
     * Generates a string of the size given as a parameter. If the int is 0,
     * it's set to the default value.
     *
     * @param stringLength The length of the String we want generated.
     * @return A random string of size 5 if stringLength is not set.
     */
    public static String randomString(int stringLength) {
        // Only 0 picks the default length. A negative length skips the loop and gives "".
        if (stringLength == 0) {
            stringLength = DEFAULT_RANDOM_STRING_LENGTH;
        }
        final StringBuilder randomSB = new StringBuilder();
        final String alphaNumeric = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        final int alphaNumericLength = alphaNumeric.length();
        for (int i = 0; i < stringLength; i++) {
            // Math.random() lies in [0, 1), so the index runs from 0 to 61 and never reaches the
            // 62-character length.
            final int index = (int) (Math.random() * alphaNumericLength);
            final char ch = alphaNumeric.charAt(index);
            randomSB.append(ch);
        }
        return randomSB.toString();
    }

    /**
     * Sets specific words in text to be bold.
     *
     * @param sBoldable     The SpannableString we want to change.
     * @param textsToBeBold The text that should be bold.
     * @return The same text, after the specified words have been made to be the style specified.
     */
    public static SpannableString addBoldToText(final SpannableString sBoldable, final List<String> textsToBeBold) {
        final String boldableString = sBoldable.toString();
        // indexOf finds only the first occurrence of each text, so later repeats stay unstyled.
        for (final String currentStringToBeBold : textsToBeBold) {
            final int startIndexOfBoldening = boldableString.indexOf(currentStringToBeBold);
            if (startIndexOfBoldening < 0) {
                continue;
            }
            final int endIndexOfBoldening = startIndexOfBoldening + currentStringToBeBold.length();
            sBoldable.setSpan(new StyleSpan(Typeface.BOLD), startIndexOfBoldening, endIndexOfBoldening, 0);
        }
        return sBoldable;
    }

    /**
     * Sets specific words in text to be some style specified in the styles.xml.
     *
     * @param context           The context we want this method to run in.
     * @param styleableSText    The text that should be styled.
     * @param textsToBeStyled   The text that should be bold.
     * @param theStyleToChangeTo The new style we want to set.
     * @return The same text, after the specified words have been made to be the style specified.
     */
    public static SpannableString addStyleToText(final Context context,
                                                 final SpannableString styleableSText,
                                                 final List<String> textsToBeStyled,
                                                 final int theStyleToChangeTo) {
        final String styleableString = styleableSText.toString();
        // Only the first occurrence of each text gets the appearance span.
        for (final String currentStringToBeStyled : textsToBeStyled) {
            final int startIndexOfStyling = styleableString.indexOf(currentStringToBeStyled);
            if (startIndexOfStyling < 0) {
                continue;
            }
            final int endIndexOfStyling = startIndexOfStyling + currentStringToBeStyled.length();
            styleableSText.setSpan(new TextAppearanceSpan(context, theStyleToChangeTo),
                    startIndexOfStyling, endIndexOfStyling, 0);
        }
        return styleableSText;
    }

    /**
     * @param s The string to check.
     * @return true if s is null or empty.
     */
    public static boolean isNullOrEmpty(final CharSequence s) {

        // Both branches end in the trimming String check, so whitespace-only text counts as empty.
        if (s == null) {
            return true;
        } else if (s instanceof SpannableStringBuilder) {
            return isNullOrEmpty((SpannableStringBuilder) s);
        } else {
            return isNullOrEmpty(s.toString());
        }

    }

    /**
     * @param s The string to check.
     * @return true if s is null or empty.
     */
    public static boolean isNullOrEmpty(final SpannableStringBuilder s) {
        return s == null || StringUtil.isNullOrEmpty(s.toString());
    }

    /**
     * Escapes outgoing sequences of (CSV) strings in certain situations,
     * i.e. when the string contains: ,"\n or ASCII code 10.
     *
     * @param s The string to escape.
     * @return the escaped string
     */
    public static String csvEscape(final String s) {
        // Whitespace-only input also gives "".
        if (isNullOrEmpty(s)) {
            return "";
        }
        String outString = s;
        // The quote has no special meaning in a regex, so replaceAll doubles each quote literally.
        // For example, a"b becomes a""b.
        if (s.contains(QUOTE)) {
            outString = s.replaceAll(QUOTE, ESCAPED_QUOTE);
        }

        // A value containing a comma, a quote or a newline is wrapped whole. For example, a"b
        // becomes "a""b" and a,b becomes "a,b".
        if (outString.indexOf(',') > -1 || outString.indexOf('\"') > -1 || outString.indexOf('\n') > -1) {
            outString = QUOTE + outString + QUOTE;
        }
        return outString;
    }

    /**
     * Sets a TextView value as HTML, it also linkifies any url link in the text.
     *
     * @param HTMLString The string that will be displayed as HTML in the TextView.
     * @param targetTV   The TextView in which the HTMLString will be displayed.
     */
    public static void setHTML(final String HTMLString, final TextView targetTV) {
        if (StringUtil.isNullOrEmpty(HTMLString)) {
            targetTV.setText("");
        } else {
            // LinkMovementMethod makes the link spans clickable. The URL spans are adjusted only
            // after the new text is set, so the adjustment applies to that text.
            targetTV.setText(Html.fromHtml(HTMLString));
            targetTV.setMovementMethod(LinkMovementMethod.getInstance());
            ViewUtil.applyDefensiveURLSpan(targetTV);
        }
    }

    /**
     * Replaces the placeholders in <code>toReplace</code> with the corresponding values in the placeholders map.
     * e.g. With placeholders = {{"name", "Alex"}}
     * <code>Hi {name}, I hope you're doing well!</code>
     * becomes
     * <code>Hi Alex, I hope you're doing well!</code>
     *
     * @param toReplace    The string containing the placeholders
     * @param placeholders The map containing the values to replace the placeholders with.
     * @return The <code>toReplace</code> string with the placeholders replaced
     */
    public static String replacePlaceholders(String toReplace, final HashMap<String, String> placeholders) {
        // The matcher keeps the text it was created from, so matches come from the original
        // string. String.replace swaps every occurrence, so a repeated placeholder is filled on
        // its first match. A key with no value becomes "".
        final Matcher matcher = PLACEHOLDER_PATTERN.matcher(toReplace);
        while (matcher.find()) {
            final String placeholder = placeholders.get(matcher.group(1));
            toReplace = toReplace.replace(matcher.group(),
                    placeholder == null
                            ? ""
                            : placeholder);
        }
        return toReplace;
    }

    /**
     * @param subject The string to search through.
     * @param targets A string array containing the strings
     *                What we're looking for in the provided subject.
     * @return True if any of targets is contained inside subject. False if subject is null. False if no targets is found.
     */
    public static boolean contains(final String subject,
                                   final String[] targets) {
        // Empty targets give false. An empty target string matches any non-null subject.
        if (subject == null) {
            return false;
        }
        for (final String s : targets) {
            if (subject.contains(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper method to combine multiple lines to a single CharSequence with newline separator.
     *
     * @param context the context to get the dimension from
     * @param lines   list of lines to add
     * @return combined CharSequence with lines separated by newline
     */
    public static CharSequence combineLines(final Context context, final CharSequence[] lines) {
        // Pixel size used for the blank separator line between entries.
        final int padding = context.getResources().getDimensionPixelSize(R.dimen.list_field_padding);
        final List<CharSequence> temp = new ArrayList<>();
        for (final CharSequence s : lines) {
            // Whitespace-only entries are dropped, with no separator.
            if (!isNullOrEmpty(s)) {
                temp.add(s);
                // The middle line holds a single space sized to the padding, which sets the gap
                // between entries.
                SpannableString sp = new SpannableString("\n \n");
                sp.setSpan(new AbsoluteSizeSpan(padding), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                temp.add(sp);
            }
        }

        if (temp.isEmpty()) {
            return new SpannableString("");
        } else {
            // Remove the last "\n \n"
            final int lastItemIndex = temp.size() - 1;
            // Entries are added in pairs of line and separator, so the last item is the trailing
            // separator. For example, {"A", null, "B"} becomes A, separator, B.
            if (temp.get(lastItemIndex).toString().equals("\n \n")) {
                temp.remove(lastItemIndex);
            }
        }
        return TextUtils.concat(temp.toArray(new CharSequence[0]));
    }

    /**
     * Use the support libs HtmlCompat to format HTML
     *
     * @param str the html formatted string
     * @return html text formatted CharSequence for use in TextView.setText etc
     */
    public static CharSequence formatHTML(final CharSequence str) {
        // This overload checks only the length, so whitespace-only input still goes to HtmlCompat.
        if (isNotNullOrEmpty(str)) {
            return HtmlCompat.fromHtml(
                    str.toString(),
                    HtmlCompat.FROM_HTML_MODE_COMPACT);
        } else {
            return "";
        }
    }

    /**
     * @param string The string we want to not be null.
     * @return An empty string if string is null and string if string isn't null.
     */
    public static String textOrEmpty(final String string) {
        if (string == null) {
            return "";
        }
        return string;
    }

}

/*
 * Holds the display data for one entry of a form hierarchy: a primary and secondary text, an
 * optional image, and the FormIndex that locates the entry in the form, along with flags and
 * references. Every value is set once in the constructor and only read back through the getters,
 * since nothing here changes it afterwards.
 */
package org.raltalor.collect.android.logic;

import android.graphics.drawable.Drawable;

import org.javarosa.core.model.FormIndex;

public class HierarchyElement {

    private Drawable imageAnswer;
    private String mPrimaryText;
    private String mSecondaryText;

    private FormIndex mFormIndex;
    private final boolean mandatory;
    private final String groupReference;
    private final String helpText;
    private final boolean isSubmitOnly;


    private final boolean maskedValue;

    /**
     * Arguments map by position: text1 becomes the primary text, text2 the secondary text and
     * bitmap the image answer. Swapping two String arguments still compiles, so callers must keep
     * the order.
     */
    public HierarchyElement(final String text1, final String text2, final Drawable bitmap, final FormIndex f, final boolean madatory, final String groupReference, final String helpText, final boolean maskedValue, final boolean isSubmitOnly) {
        imageAnswer = bitmap;
        mPrimaryText = text1;
        mSecondaryText = text2;
        mFormIndex = f;
        this.mandatory = madatory;
        this.groupReference = groupReference;
        this.helpText = helpText;
        this.maskedValue = maskedValue;
        this.isSubmitOnly = isSubmitOnly;
    }

    public String getPrimaryText() {
        return mPrimaryText;
    }

    public String getSecondaryText() {
        return mSecondaryText;
    }

    public Drawable getImageAnswer() {
        return imageAnswer;
    }

    public FormIndex getFormIndex() {
        return mFormIndex;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public String getGroupReference() {
        return groupReference;
    }

    public String getHelpText() {
        return helpText;
    }

    public boolean isMaskedValue() {
        return maskedValue;
    }

    public boolean isSubmitOnly() {
        return isSubmitOnly;
    }
}

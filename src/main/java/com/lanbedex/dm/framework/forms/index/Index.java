/*
 * Immutable record of one index entry. It holds its own reference, the parent reference that links
 * it into the tree, the label and optional help hint shown in the list, and the form position that
 * choosing it jumps to.
 */
package com.lanbedex.dm.framework.forms.index;

import org.javarosa.core.model.FormIndex;

public class Index {

    private final String reference;
    private final String label;
    private final String hint;
    private final String parentReference;
    private final FormIndex formIndex;

    /**
     * Either reference may be null.
     */
    Index(String reference, String label, String parentReference, final FormIndex formIndex,
          final String hint) {
        this.reference = reference;
        this.label = label;
        this.parentReference = parentReference;
        this.formIndex = formIndex;
        this.hint = hint;
    }

    public String getLabel() {
        return label;
    }

    public String getReference() {
        return reference;
    }

    String getParentReference() {
        return parentReference;
    }

    FormIndex getFormIndex() {
        return formIndex;
    }

    public String getHint() {
        return hint;
    }
}

/*
 * Immutable row value: the title is fixed at construction and returned as given, null included.
 */
package com.lanbedex.citizenframeworklib.requiredocuments;

/**
 * Separator row placed before a group of required documents, showing the group's title.
 */
public class RequiredDocumentSeparator implements RequiredDocumentListItem {
    private final String title;

    public RequiredDocumentSeparator(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

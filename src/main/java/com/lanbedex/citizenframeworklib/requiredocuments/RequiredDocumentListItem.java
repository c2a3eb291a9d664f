package com.lanbedex.citizenframeworklib.requiredocuments;

/**
 * A row of the required documents list: either a required document (RequiredDocumentListData) or
 * a group separator (RequiredDocumentSeparator).
 */
public interface RequiredDocumentListItem {
}

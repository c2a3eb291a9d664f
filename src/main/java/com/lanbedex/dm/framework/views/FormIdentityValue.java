/*
 * Immutable holder that pairs an identity type code with its ID number; neither part is checked,
 * so either may be null or empty.
 */
package com.lanbedex.dm.framework.views;

/**
 * The two parts of an identity answer, the type code and the ID number, carried to FormIdentity as
 * one JSON object.
 */
public class FormIdentityValue {

    private final String identityType;
    private final String idNumber;

    public FormIdentityValue(final String identityType, final String idNumber) {
        this.identityType = identityType;
        this.idNumber = idNumber;
    }

    public String getIdentityType() {
        return identityType;
    }

    public String getIdNumber() {
        return idNumber;
    }
}

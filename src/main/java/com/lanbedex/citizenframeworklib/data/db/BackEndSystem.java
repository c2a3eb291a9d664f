/*
 * Persistence record for one back-end system, with each field mapped to a database column by
 * ORMLite annotations and reached through plain getters and setters.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;

public class BackEndSystem  {
    /**
     * The database assigns this id on insert. No accessor exposes it, so only ORMLite reads or
     * writes it.
     */
    @DatabaseField(generatedId = true)
    private int internalID;

    @DatabaseField
    private String reference;

    @DatabaseField
    private String status;

    /**
     * As primitives, this flag and order read false and 0 on any object whose setters were never
     * called.
     */
    @DatabaseField
    private boolean clientCanConnect;

    @DatabaseField
    private String listCustomBodyText;

    @DatabaseField
    private int order;

    public String getReference() {
        return reference;
    }

    public void setReference(final String reference) {
        this.reference = reference;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public boolean isClientCanConnect() {
        return clientCanConnect;
    }

    public void setClientCanConnect(final boolean clientCanConnect) {
        this.clientCanConnect = clientCanConnect;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public void setListCustomBodyText(final String listCustomBodyText) {
        this.listCustomBodyText = listCustomBodyText;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(final int order) {
        this.order = order;
    }
}

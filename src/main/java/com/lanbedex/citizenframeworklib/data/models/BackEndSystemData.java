/*
 * Model for a back-end system entry that copies five values between itself and the BackEndSystem
 * database object. setDetailsFromDBObject reads the values in, assignDetailsToDBObject writes them
 * back, and the getters expose them read-only. Adding a field means updating both mapping methods
 * so the value survives the round trip.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.data.db.BackEndSystem;

public class BackEndSystemData extends BaseDMData<BackEndSystem> {

    public static final String CONNECTION_STATUS_TABLE_NAME = "DMBackendSystemConnectionStatus";

    private String reference;
    private String status;
    private boolean clientCanConnect;
    private String listCustomBodyText;
    private int order;

    @Override
    protected void setDetailsFromDBObject(final BackEndSystem backendSystem) {
        this.reference = backendSystem.getReference();
        this.status= backendSystem.getStatus();
        this.clientCanConnect = backendSystem.isClientCanConnect();
        this.listCustomBodyText = backendSystem.getListCustomBodyText();
        this.order = backendSystem.getOrder();
    }

    @Override
    protected void assignDetailsToDBObject(final BackEndSystem backendSystem) {
        // Sets all five values on the passed object, null strings included, from this model's
        // current state.
        backendSystem.setReference(reference);
        backendSystem.setStatus(status);
        backendSystem.setClientCanConnect(clientCanConnect);
        backendSystem.setListCustomBodyText(listCustomBodyText);
        backendSystem.setOrder(order);
    }

    public String getReference() {
        return reference;
    }

    public String getStatus() {
        return status;
    }

    public boolean isClientCanConnect() {
        return clientCanConnect;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }


    public int getOrder() {
        return order;
    }
}

/*
 * Holds the configuration of one dynamic screen and converts it to and from the DynamicScreen
 * database object. The configuration covers titles, list item text, state messages, the
 * create/view/edit/delete switches, a related type, and lists of form fields and validations. The
 * database object keeps the two lists as JSON strings, so the constructor that takes a
 * DynamicScreen parses them with Gson and toDBObject serializes them back, while every other field
 * is copied as is. Both directions copy the same sixteen fields, so a round trip keeps every
 * value, provided FormField and Validation survive Gson serialization.
 */
package com.lanbedex.dm.framework.data;

import com.lanbedex.dm.framework.db.DynamicScreen;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class DynamicScreenData {
    private String screenID;
    /**
     * Gson reads this field from either a "viewScreenTitle" or a "title" key, so JSON using the
     * shorter name still fills it; when writing, Gson uses "viewScreenTitle".
     */
    @SerializedName(alternate = "title", value = "viewScreenTitle")
    private String viewScreenTitle;
    private String listItemTitle;
    private String listItemContent;
    private String listItemAncillary;
    private String emptyStateMessage;
    private String createConfirmationMessage;
    private String createScreenTitle;
    private String offlineStateMessage;
    private boolean createEnabled;
    private boolean viewEnabled;
    private boolean editEnabled;
    private boolean deleteEnabled;
    /**
     * In memory the lists are typed objects; in the DynamicScreen row they are JSON text,
     * converted in the constructor and in toDBObject.
     */
    private List<FormField> fields;
    private List<Validation> validations;
    private String relatedType;

    /**
     * Leaves strings and lists null and every flag false; Gson can build instances through it when
     * reading this class from JSON.
     */
    public DynamicScreenData(){}

    public DynamicScreenData(DynamicScreen dsDO){
        Gson gson = new Gson();
        // The TypeToken subclasses capture the generic element types, which a plain List.class
        // would lose, so Gson builds FormField and Validation objects rather than generic maps.
        Type validationsType = new TypeToken<List<Validation>>(){}.getType();
        Type fieldsType = new TypeToken<List<FormField>>(){}.getType();

        this.screenID = dsDO.getScreenID();
        this.viewEnabled = dsDO.isViewEnabled();
        // A null JSON string from the database yields a null list here, so callers of
        // getValidations and getFields must allow for null.
        this.validations = gson.fromJson(dsDO.getValidations(), validationsType);
        this.fields = gson.fromJson(dsDO.getFields(), fieldsType);
        this.createConfirmationMessage = dsDO.getCreateConfirmationMessage();
        this.emptyStateMessage = dsDO.getEmptyStateMessage();
        this.listItemAncillary = dsDO.getListItemAncillary();
        this.listItemContent = dsDO.getListItemContent();
        this.listItemTitle = dsDO.getListItemTitle();
        this.viewScreenTitle = dsDO.getViewScreenTitle();
        this.createEnabled = dsDO.isCreateEnabled();
        this.editEnabled = dsDO.isEditEnabled();
        this.deleteEnabled = dsDO.isDeleteEnabled();
        this.createScreenTitle = dsDO.getCreateScreenTitle();
        this.offlineStateMessage = dsDO.getOfflineStateMessage();
        this.relatedType = dsDO.getRelatedType();
    }

    public boolean isCreateEnabled() {
        return createEnabled;
    }

    public void setCreateEnabled(boolean createEnabled) {
        this.createEnabled = createEnabled;
    }

    public void setScreenID(String val){
        this.screenID = val;
    }

    public String getScreenID(){
        return screenID;
    }

    public String getCreateConfirmationMessage() {
        return createConfirmationMessage;
    }

    public String getEmptyStateMessage() {
        return emptyStateMessage;
    }

    public String getListItemContent() {
        return listItemContent;
    }

    public String getListItemTitle() {
        return listItemTitle;
    }

    public String getListItemAncillary() {
        return listItemAncillary;
    }

    public List<FormField> getFields() {
        return fields;
    }

    public List<Validation> getValidations() {
        return validations;
    }

    public boolean isViewEnabled() {
        return viewEnabled;
    }

    public String getViewScreenTitle() {
        return viewScreenTitle;
    }

    /**
     * Returns a new, separate DynamicScreen; the strings are immutable and the lists are written
     * out as text, so later changes to this object do not reach it.
     */
    public DynamicScreen toDBObject(){
        Gson gson = new Gson();

        DynamicScreen dsDO = new DynamicScreen();
        dsDO.setScreenID(screenID);
        dsDO.setViewEnabled(viewEnabled);
        // A null list is written by Gson as the text "null", which the constructor reads back as
        // null, so a missing list survives the round trip.
        dsDO.setValidations(gson.toJson(validations));
        dsDO.setFields(gson.toJson(fields));
        dsDO.setCreateConfirmationMessage(createConfirmationMessage);
        dsDO.setEmptyStateMessage(emptyStateMessage);
        dsDO.setListItemAncillary(listItemAncillary);
        dsDO.setListItemContent(listItemContent);
        dsDO.setListItemTitle(listItemTitle);
        dsDO.setViewScreenTitle(viewScreenTitle);
        dsDO.setCreateEnabled(createEnabled);
        dsDO.setDeleteEnabled(deleteEnabled);
        dsDO.setEditEnabled(editEnabled);
        dsDO.setCreateScreenTitle(createScreenTitle);
        dsDO.setOfflineStateMessage(offlineStateMessage);
        dsDO.setRelatedType(relatedType);
        return dsDO;
    }

    public boolean isDeleteEnabled() {
        return deleteEnabled;
    }

    public boolean isEditEnabled(){
        return editEnabled;
    }

    public String getCreateScreenTitle(){
        return createScreenTitle;
    }

    public String getOfflineStateMessage(){ return offlineStateMessage; }

}

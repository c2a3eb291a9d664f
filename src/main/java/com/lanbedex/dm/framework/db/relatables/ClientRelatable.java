package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;

import java.sql.SQLException;
import java.util.List;

/**
 * Interface describing the methods required by DB objects which correspond to "Items" that can have Client s
 * Avoids passing eg. a Case etc which will have several redundant properties into lower level Client related DB methods
 */
public interface ClientRelatable extends DatabaseItem {

    /**
     * Only values registered in ClientRelatableDao can be resolved from an internal ID and type. A
     * new value needs an entry there as well.
     */
    enum RELATABLE_TYPE { CASE, CASESUMMARY, INVESTIGATION, PLANTASK, ALLEGATION, EMERGENCYCASE, CLIENT, PROVIDER_CONTACT };

    /**
     * A string reference which identifies the object in the DB.
     * May be a adHoc reference making no sense to a user, or presented
     *
     * @return the reference string
     */
    String getReference();

    /**
     * Get the name of the Id field for the client which belongs to this clientRelatable
     *
     * @return the name of a source field as a string
     */
    String getIDFieldName();

    /**
     * Get and cache the list of client objects associated with this clientRelatable
     *
     * @return a list of Client s
     * @throws SQLException
     */
    List<Client> getClients() throws SQLException;

    /**
     * Returns a list of all the ClientLinks for this clientRelatable object
     *
     * @return A list of ClientLinks
     * @throws SQLException
     */
    List<ClientLink> listClientLinks() throws SQLException;

    /**
     * Return the enum representing the type of this object
     *
     * @return a RELATABLE_TYPE enum representing the implementing object
     */
    RELATABLE_TYPE getClientRelatableType();

    /**
     * Flag determining if client search can be used
     *
     * @return true if client search is allowed
     */
    boolean allowClientSearch();

    /**
     * Flag determining if the user has the ability to override the disabled Register Client button on the search screen
     *
     * @return true if registering a client is forced to be enabled
     */
    boolean forceRegisterClientEnabled();

    /**
     * Get the plain text expectations
     *
     * @return Text string
     */
    String getExpectationsText();

    /**
     * Set the text which will show as expectations
     *
     * @param text to show
     */
    void setExpectationsText(String text);

    /**
     * Get the object which implements ImageRelatable
     */
    ImageRelatable getImageRelatable();

    /**
     * Determines if the client details photo is shown
     */
    boolean showClientDetailsPhoto();

    /**
     * Get the object which correctly implements PersonRelatable
     */
    PersonRelatable getPersonRelatable();

    /**
     * Checks out of date persist object against DB
     */
    void refresh() throws SQLException;

    /**
     * Get a flag to determine if the tabs viewed in client details should be limited
     *
     * @return boolean
     */
    boolean showLimitedDetailsTabs();
}

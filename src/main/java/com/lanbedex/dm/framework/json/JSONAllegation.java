/*
 * Turns one allegation from JSON into database rows: the allegation itself, a link to its
 * relatable, and a client link for each victim and perpetrator. assignAllegationDetails sets the
 * order. createOrUpdateAllegation runs first because the link and client steps need the stored
 * allegation. insertAllegationLink follows, then insertClients for victims and finally for
 * perpetrators. Role and finding codes are turned into display text through CodeLookupCollection.
 * An allegation type with no stored match is saved as a placeholder built by JSONAllegationType.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.db.Allegation;
import com.lanbedex.dm.framework.db.AllegationDao;
import com.lanbedex.dm.framework.db.AllegationLink;
import com.lanbedex.dm.framework.db.AllegationLinkDao;
import com.lanbedex.dm.framework.db.AllegationType;
import com.lanbedex.dm.framework.db.AllegationTypeDao;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.Investigation;
import com.lanbedex.dm.framework.db.relatables.AllegationRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.sql.SQLException;
import java.util.List;

public class JSONAllegation {
    /**
     * Lookup category used to turn the link role into display text.
     */
    private static final String DM_ALLEGATION_ROLE = "DMAllegationRole";
    private String allegationID;
    /**
     * Gson reads this field from a date key or, failing that, a createdDate key, and writes it
     * back as date.
     */
    @SerializedName(value = "date", alternate = {"createdDate"})
    private String createdDate;
    private String type;
    private int unknownPerpetrators;
    private String finding;
    private String narrative;
    private String investigationID;
    private String investigationReference;
    private JSONInvestigator investigator;
    private List<JSONClient> victims;
    private List<JSONClient> perpetrators;
    private String role;
    private String intakeID;
    private String name;
    private String email;
    private String telephone;
    private String reference;

    public String getAllegationID() {
        return allegationID;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the stored allegation. activityDetailsRetrieved becomes its details-loaded flag, and
     * isCurrentAllegation goes onto the new link. The investigation is the ClientRelatable that
     * insertClients searches for existing members.
     */
    Allegation assignAllegationDetails(final Context ctx,
                                        final AllegationRelatable allegationRelatable,
                                        final Investigation investigation,
                                        final boolean activityDetailsRetrieved,
                                        final boolean isCurrentAllegation)
            throws SQLException {
        Allegation allegation = createOrUpdateAllegation(activityDetailsRetrieved);
        if (allegation != null) {
            insertAllegationLink(allegation, allegationRelatable, isCurrentAllegation);

            if (victims != null) {
                insertClients(ctx, victims, true, allegation, investigation);
            }

            if (perpetrators != null) {
                insertClients(ctx, perpetrators, false, allegation, investigation);
            }
        }
        return allegation;
    }

    /**
     * A new link is inserted on every call, with no check for an existing one. Two calls for the
     * same allegation and relatable therefore store two links.
     */
    private void insertAllegationLink(final Allegation allegation,
                                      final AllegationRelatable allegationRelatable,
                                      final boolean isCurrentAllegation)
            throws SQLException {
        AllegationLink link = new AllegationLink();
        AllegationLinkDao dao = AllegationLinkDao.getInstance();
        link.setAllegation(allegation);
        // A null relatable leaves the link without one instead of failing.
        if (allegationRelatable != null) {
            link.setAllegationRelatable(allegationRelatable);
        }
        link.setCurrentAllegation(isCurrentAllegation);
        link.setRole(role);
        // Display text is looked up only for a non-empty role. A null or empty role is still
        // stored raw, with no display text.
        if (!StringUtil.isNullOrEmpty(role)) {
            String roleLocalised = CodeLookupCollection.getInstance().get(DM_ALLEGATION_ROLE, role)
                    .getValue();
            link.setRoleLocalised(roleLocalised);
        }
        dao.insert(link);
    }

    /**
     * Matches on allegationID as the SORID. A stored row is updated in place, and a missing one is
     * created with that ID, so loading the same JSON twice updates instead of duplicating.
     */
    private Allegation createOrUpdateAllegation(final boolean activityDetailsRetrieved)
            throws SQLException {
        Allegation allegation;
        AllegationDao allegationDao = AllegationDao.getInstance();
        allegation = allegationDao.readAtMostOneBySORID(allegationID);
        boolean newAllegation = (allegation == null);
        if (newAllegation) {
            allegation = new Allegation();
            allegation.setSORID(allegationID);
        }

        // intakeID, createdDate, finding, narrative and investigator overwrite stored values only
        // when present, so a sparse payload keeps earlier data. Unknown perpetrators, type,
        // investigation ID, investigation reference and the details flag are always overwritten.
        if (!StringUtil.isNullOrEmpty(intakeID)) {
            allegation.setIntakeSorID(intakeID);
        }
        if (createdDate != null) {
            allegation.setDate(DateUtil.parseISODateString(createdDate));
        }
        allegation.setUnknownPerpetrators(unknownPerpetrators);
        AllegationTypeDao allegationTypeDao = AllegationTypeDao.getInstance();
        // When no stored type has this SORID, a placeholder named by the raw type string is
        // inserted, so the allegation still gets a type row.
        AllegationType allegationType = allegationTypeDao.readAtMostOneBySORID(type);
        if (allegationType == null) {
            JSONAllegationType jsonAllegationType = new JSONAllegationType();
            jsonAllegationType.setType(type);
            allegationType = jsonAllegationType.insertTempAllegationType(allegationTypeDao);
        }
        allegation.setAllegationType(allegationType);

        if (finding != null) {
            allegation.setFindingcode(finding);

            String findingLocalised = CodeLookupCollection.getInstance()
                    .get("AllegationFinding", finding)
                    .getValue();
            allegation.setFindingLocalised(findingLocalised);
        }

        if (narrative != null) {
            allegation.setNarrative(narrative);
        }

        allegation.setInvestigationSorID(investigationID);
        allegation.setInvestigationReference(investigationReference);
        if (investigator != null) {
            allegation.setInvestigatorName(investigator.getName());
            allegation.setInvestigatorUsername(investigator.getUsername());
            allegation.setInvestigatorPhone(investigator.getTelephone());
            allegation.setInvestigatorEmail(investigator.getEmail());
        }
        allegation.setDetailsLoadedInd(activityDetailsRetrieved);
        if (newAllegation) {
            allegationDao.insert(allegation);
        } else {
            allegationDao.update(allegation);
        }
        return allegation;
    }

    /**
     * For each JSON client, insertClient(ctx, false) supplies the client row. Its existing link to
     * this allegation is updated, or else a new link is created with role, tags and the victim
     * flag. A new link is flagged as a member only when exactly one link for the client's internal
     * ID exists under clientRelatable. Zero or several matches leave the flag unset.
     */
    protected void insertClients(final Context ctx,
                                 final List<JSONClient> clients,
                                 final boolean isVictim,
                                 final Allegation allegation,
                                 final ClientRelatable clientRelatable)
            throws SQLException {
        int count = clients.size();
        JSONClient json;
        Client client;
        List<ClientLink> members;

        for (int index = 0; index < count; index++) {
            json = clients.get(index);
            // The client can come back null, which is why the member lookup below is guarded.
            // readLink is still called with it.
            client = json.insertClient(ctx, false);
            ClientLinkDao clientLinkDAO = ClientLinkDao.getInstance();
            ClientLink clientLink = clientLinkDAO.readLink(client, allegation);
            if (clientLink == null) {
                members = null;
                if (client != null) {
                    clientLinkDAO = ClientLinkDao.getInstance();
                    members = clientLinkDAO.listClientMembersWithID(clientRelatable,
                            client.getInternalID());
                }
                clientLink = new ClientLink();
                clientLink.setClient(client);
                clientLink.setRole(json.getRole());
                clientLink.setTags(json.getTags());
                clientLink.setClientRelatable(allegation);
                clientLink.setVictim(isVictim);
                if (members != null && members.size() == 1) {
                    clientLink.setMember(true);
                }
                clientLinkDAO.insert(clientLink);
            } else {
                // Only the victim flag changes on an existing link. A client listed as both victim
                // and perpetrator therefore ends up as a perpetrator, because perpetrators are
                // processed second.
                clientLink.setVictim(isVictim);
                clientLinkDAO.update(clientLink);
            }
        }
    }
}

/*
 * Runs ORMLite queries over ClientLink rows, filtering by client ID, by the relatable type and ID
 * pair, and by the member flag. init creates one shared instance, which getInstance returns, and
 * getInstance yields null until init has run. Most methods return the raw query result. Only the
 * member listing for a relatable also refreshes each link's client, and the boolean checks are
 * built on the list queries.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class ClientLinkDao extends BaseDMDao<ClientLink> {
    private static ClientLinkDao instance;

    public static ClientLinkDao getInstance() {
        return instance;
    }

    static void init(Dao<ClientLink, Long> dao) throws SQLException {
        instance = new ClientLinkDao(dao);
    }

    public ClientLinkDao(Dao<ClientLink, Long> dao) throws SQLException {
        super(dao);
    }

    @Override
    public List<ClientLink> readAll() throws SQLException {
        return getORMLiteDao().queryForAll();
    }

    /**
     * Matches links whatever their membership; the member-only variant below adds the member flag
     * and loads each client.
     */
    public List<ClientLink> readAllClientLinksByClientRelatable(final ClientRelatable clientRelatable) throws SQLException {
        return getORMLiteDao().queryBuilder().where().eq(ClientLink.COLUMN_NAME_RELATED_TYPE, clientRelatable.getClientRelatableType())
                .and().eq(ClientLink.COLUMN_NAME_RELATED_ID, clientRelatable.getInternalID()).query();
    }

    public List<ClientLink> readAllClientLinkMembersByClientRelatable(final ClientRelatable clientRelatable) throws SQLException {
        List<ClientLink> clientLinks = getORMLiteDao().queryBuilder().where().eq(ClientLink.COLUMN_NAME_RELATED_TYPE, clientRelatable.getClientRelatableType())
                .and().eq(ClientLink.COLUMN_NAME_RELATED_ID, clientRelatable.getInternalID())
                .and().eq(ClientLink.COLUMN_NAME_IS_MEMBER, true).query();

        // Load the full client of each link
        for (ClientLink clientLink : clientLinks) {
            // Each row costs a separate client refresh plus a relatable lookup, so the work grows
            // with the number of members.
            clientLink.refreshClient();
        }

        return clientLinks;
    }

    public List<ClientLink> listAllClientLinksWithAllegations(final Client client) throws SQLException {
        return getORMLiteDao().queryBuilder().where().eq(ClientLink.COLUMN_NAME_RELATED_TYPE, ClientRelatable.RELATABLE_TYPE.ALLEGATION)
                .and().eq(ClientLink.COLUMN_NAME_CLIENT_ID, client.getInternalID())
                .query();
    }

    /**
     * Returns null, not an empty list, when no relatable is given, so callers must check for null
     * before iterating.
     */
    public List<ClientLink> listClientMembersWithID(final ClientRelatable clientRelatable, final long clientID) throws SQLException {
        if (null == clientRelatable) {
            return null;
        }

        return getORMLiteDao().queryBuilder().where()
                .eq(ClientLink.COLUMN_NAME_RELATED_TYPE, clientRelatable.getClientRelatableType())
                .and().eq(ClientLink.COLUMN_NAME_RELATED_ID, clientRelatable.getInternalID())
                .and().eq(ClientLink.COLUMN_NAME_CLIENT_ID, clientID)
                .and().eq(ClientLink.COLUMN_NAME_IS_MEMBER, true)
                .query();
    }

    public List<ClientLink> listAllClientLinksForClientAndAllegation(final Client client, final long allegationID) throws SQLException {
        return getORMLiteDao().queryBuilder().where().eq(ClientLink.COLUMN_NAME_RELATED_TYPE, ClientRelatable.RELATABLE_TYPE.ALLEGATION)
                .and().eq(ClientLink.COLUMN_NAME_RELATED_ID, allegationID)
                .and().eq(ClientLink.COLUMN_NAME_CLIENT_ID, client.getInternalID()).query();
    }

    /**
     * True only when exactly one member row matches; no rows, and two or more matching rows, both
     * give false.
     */
    public boolean isInvestigationMember(final Client client, final long investigationId) throws SQLException {
        List<ClientLink> memberList = getORMLiteDao().queryBuilder().where().eq(ClientLink.COLUMN_NAME_CLIENT_ID, client.getInternalID()).and()
                .eq(ClientLink.COLUMN_NAME_RELATED_ID, investigationId).and().eq(ClientLink.COLUMN_NAME_RELATED_TYPE, ClientRelatable.RELATABLE_TYPE.INVESTIGATION).and().eq(ClientLink.COLUMN_NAME_IS_MEMBER, true).query();

        if (memberList != null && memberList.size() == 1) return true;
        else return false;
    }

    /**
     * Ignores the member flag, so a non-member link still makes this true.
     */
    public boolean isLinked(final Client client, final ClientRelatable clientRelatable) throws SQLException {
        return ! listLinksFor(client, clientRelatable).isEmpty();
    }

    public boolean hasLinks(final Client client) throws SQLException {
        return ! listLinksFor(client).isEmpty();
    }

    /**
     * A call with just a client resolves to this overload, not the varargs one, so it returns
     * links of every type and membership.
     */
    public List<ClientLink> listLinksFor(final Client client) throws SQLException {
        return getORMLiteDao().queryBuilder().where().eq(ClientLink.COLUMN_NAME_CLIENT_ID, client.getInternalID()).query();
    }

    private List<ClientLink> listLinksFor(final Client client, final ClientRelatable clientRelatable) throws SQLException {
        return getORMLiteDao().queryBuilder().where().eq(ClientLink.COLUMN_NAME_CLIENT_ID, client.getInternalID()).and().eq(ClientLink.COLUMN_NAME_RELATED_ID, clientRelatable.getInternalID()).and().eq(ClientLink.COLUMN_NAME_RELATED_TYPE, clientRelatable.getClientRelatableType()).query();
    }

    /**
     * Hands the rows matching both the client and the relatable to readAtMostOneCheck in the base
     * class.
     */
    public ClientLink readLink(final Client client, final ClientRelatable clientRelatable) throws SQLException {
        return readAtMostOneCheck(listLinksFor(client, clientRelatable), "");
    }

    /**
     * Unlike the single-argument overload, keeps only member links whose type is one of the given
     * types.
     */
    public List<ClientLink> listLinksFor(final Client client, final ClientRelatable.RELATABLE_TYPE... relatableTypes) throws SQLException {
        // The types array is cast to Object[] so it is passed as the IN value list itself, with
        // each type becoming one value.
        Where<ClientLink, Long> where = getORMLiteDao().queryBuilder().where();
        where.eq(ClientLink.COLUMN_NAME_CLIENT_ID, client.getInternalID());
        where.and();
        where.eq(ClientLink.COLUMN_NAME_IS_MEMBER, true);
        where.and();
        where.in(ClientLink.COLUMN_NAME_RELATED_TYPE, (Object[]) relatableTypes);
        return where.query();
    }

    /**
     * The same filter without a client condition, so it returns member links of the given types
     * across all clients.
     */
    public List<ClientLink> listLinksFor(final ClientRelatable.RELATABLE_TYPE... relatableTypes) throws SQLException {
        return getORMLiteDao().queryBuilder().where()
                .eq(ClientLink.COLUMN_NAME_IS_MEMBER, true)
                .and().in(ClientLink.COLUMN_NAME_RELATED_TYPE, (Object[]) relatableTypes)
                .query();
    }

}

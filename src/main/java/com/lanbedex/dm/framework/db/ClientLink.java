/*
 * Models one stored link between a Client and a related record, identified by a type and ID pair.
 * The link also holds the client's role, read-only, member and victim flags, and tags. Reads of
 * the client go through Transaction wrappers. refreshClient reloads the client through ClientDao
 * and then copies this link's role, relatable and read-only flag onto it. Setting a role also
 * stores a display string built from DMCaseRole lookup values.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;
import java.util.List;

/**
 * Client Link ORM model
 */
public class ClientLink implements Uploadable, DynamicDataRelatable {

    /**
     * Matches the column ORMLite derives for the foreign client field, which is its name plus
     * "_id", so queries can filter on the client's ID.
     */
    public static final String COLUMN_NAME_CLIENT_ID = "client_id";
    public static final String COLUMN_NAME_RELATED_TYPE = "relatableType";
    public static final String COLUMN_NAME_RELATED_ID = "relatableID";
    public static final String COLUMN_NAME_IS_MEMBER = "member";

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(foreign = true)
    private Client client;

    /**
     * Together with relatableID this forms a typed reference that neither value identifies alone;
     * getClientRelatable resolves the pair through ClientRelatableDao.
     */
    @DatabaseField(columnName = COLUMN_NAME_RELATED_TYPE)
    private ClientRelatable.RELATABLE_TYPE relatableType;

    @DatabaseField(columnName = COLUMN_NAME_RELATED_ID)
    private long relatableID;

    @DatabaseField
    private String role;

    /**
     * Computed only in setRole and then stored, so it keeps the lookup values from the time the
     * role was set and is not recomputed on read.
     */
    @DatabaseField
    private String localisedRoles;

    @DatabaseField
    private boolean readOnly;

    @DatabaseField(canBeNull = false)
    private boolean member;

    @DatabaseField(canBeNull = false)
    private boolean isVictim;

    /**
     * Stored as a serialized Java object in one column, so column queries cannot match its
     * contents.
     */
    @DatabaseField(columnName = "tags", dataType = DataType.SERIALIZABLE)
    private String[] tags;


    @Override
    public long getInternalID() {
        return internalID;
    }

    @Override
    public String getSORID() {
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                return getClient().getSORID();
            }
        });
    }

    @Override
    public boolean isDetailsLoaded() {
        return getCachedClient().isDetailsLoaded();
    }

    @Override
    public void update() throws SQLException {
        ClientLinkDao.getInstance().update(this);
    }

    @Override
    public void setSORID(final String sorid) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                getClient().setSORID(sorid);
            }
        });
    }

    /**
     * The link-specific values are applied after the refresh, so the returned client describes
     * this link; getClientRelatable adds one more database read.
     */
    public Client refreshClient() throws SQLException {
        ClientDao.getInstance().refresh(client);
        client.setRole(role);
        client.setClientRelatable(getClientRelatable());
        client.setReadOnly(readOnly);
        return client;
    }

    public Client getClient() {
        return Transaction.get(new Transaction.Getter<Client>() {
            @Override
            public Client get() throws Exception {
                return refreshClient();
            }
        });
    }

    /**
     * Returns the held client as it is whenever the field is set; only a null field triggers
     * getClient, which reloads and decorates it.
     */
    public Client getCachedClient() {
        return client == null ? getClient() : client;
    }

    public void setClient(final Client client) {
        this.client = client;
    }

    public boolean isVictim() {
        return isVictim;
    }

    public void setVictim(boolean isVictim) {
        this.isVictim = isVictim;
    }

    /**
     * Keeps only the ID and type of the given object, not the object itself; a null argument
     * throws.
     */
    public void setClientRelatable(final ClientRelatable clientRelatable) {
        this.relatableID = clientRelatable.getInternalID();
        this.relatableType = clientRelatable.getClientRelatableType();
    }

    public ClientRelatable getClientRelatable() throws SQLException {
        return ClientRelatableDao.getInstance().getClientRelatable(relatableID, relatableType);
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }


    public String getRole() {
        return role;
    }

    /**
     * Recomputes localisedRoles every time, so setting role any other way would leave the stored
     * display string stale.
     */
    public void setRole(String role) {
        this.role = role;
        this.localisedRoles = createLocalisedRoles();
    }

    /**
     * Splits on runs of whitespace and joins each role's lookup value with ", ". For example, role
     * "A B" yields the DMCaseRole value for A, then ", ", then the value for B. A null or empty
     * role gives null.
     */
    private String createLocalisedRoles() {
        if (StringUtil.isNullOrEmpty(role)) {
            return null;
        }

        String[] roles = role.split("\\s+");

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < roles.length; i++) {
            String role = roles[i];

            sb.append(getLocalisedRole(role));

            if (i < roles.length - 1) {
                sb.append(", ");
            }
        }

        return sb.toString();
    }

    public String getLocalisedRoles() {
        return localisedRoles;
    }

    private String getLocalisedRole(final String role) {
        if (StringUtil.isNullOrEmpty(role)) {
            return null;
        }

        // Each code costs one lookup in the shared CodeLookupCollection.
        return CodeLookupCollection.getInstance().get("DMCaseRole", role).getValue();
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }


    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    @Override
    public RelatableType getDynamicDataRelatableType() {
        return RelatableType.CLIENTLINK;
    }

    @Override
    public List<DynamicData> getDynamicData() {
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                return DynamicDataDAO.getInstance().listByRelatable(ClientLink.this);
            }
        });
    }

    /**
     * A null argument is ignored and leaves any existing tags in place rather than clearing them.
     */
    public void setTags(final String[] tags) {
        if (tags != null) {
            this.tags = tags;
        }
    }

    public String[] getTags() {
        return tags;
    }

}

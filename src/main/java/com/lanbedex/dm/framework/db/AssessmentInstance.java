package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.adapters.ClientMultiSelectAdapter;
import com.lanbedex.dm.framework.data.XFormRelatable;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.ui.viewmodels.XFormInstance;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * Represents an instance of a particular assessment of which a
 * <code>Client</code> or <code>ClientReferenceNumber</code> can be the subject.
 * An assessment instance corresponds to a specific implementation of the
 * concept in the real world.
 * </p>
 */
@DatabaseTable(tableName = "AssessmentInstance")
public final class AssessmentInstance
        extends LogicallyDeletable
        implements Uploadable, DynamicDataRelatable, XFormInstance {
    /**
     * Column names used by AssessmentInstanceDao queries. They must stay equal to the field names.
     */
    public static final String COLUMN_NAME_CREATED_DATE_TIME = "createdDateTime";
    public static final String COLUMN_NAME_SOR_ASSESSMENT_INSTANCE_ID = "sorAssessmentInstanceID";
    public static final String COLUMN_NAME_PARENT_INTERNAL_ID = "parentInternalID";

    @DatabaseField(generatedId = true)
    private long internalAssessmentInstanceID;
    /**
     * A form instance and an assessment type are required foreign keys. Both hold only their ID
     * until refreshed.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private FormInstance formInstance;
    @DatabaseField(canBeNull = false, foreign = true)
    private AssessmentType assessmentType;
    @DatabaseField(canBeNull = false)
    private Date createdDateTime;
    /**
     * The completion time is stored as a string, unlike createdDateTime, which is a Date.
     */
    @DatabaseField(columnName = "completedDateTime")
    private String completedDateTime;
    @DatabaseField(canBeNull = false)
    private String username;
    @DatabaseField
    private String sorAssessmentInstanceID;
    @DatabaseField(canBeNull = false)
    private boolean editable;
    @DatabaseField(columnName = "canDelete")
    private boolean canDelete;
    @DatabaseField(columnName = "canComplete")
    private boolean canComplete;
    @DatabaseField(columnName = "status")
    private String status;
    @DatabaseField(columnName = "localisedStatus")
    private String localisedStatus;
    @DatabaseField(columnName = "originalData")
    private String originalData;

    /**
     * parentInternalID and parentType together identify the parent. They are resolved by
     * AssessmentRelatableDao, not through a foreign key.
     */
    @DatabaseField(canBeNull = false)
    private long parentInternalID;
    @DatabaseField(canBeNull = false)
    private AssessmentRelatable.RELATABLE_TYPE parentType;

    /**
     * <p>
     * Gets the local primary key for this object.
     * </p>
     *
     * @return The internal ID.
     */
    public long getInternalID() {
        return internalAssessmentInstanceID;
    }

    /**
     * <p>
     * Gets a value indicating whether this assessment instance is editable.
     * </p>
     *
     * @return A value indicating whether the assessment instance is editable.
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * <p>
     * Sets a value indicating whether this assessment instance is editable.
     * </p>
     *
     * @param isComplete
     */
    public void setEditable(boolean isComplete) {
        // The argument is stored as the editable flag exactly as given.
        editable = isComplete;
    }


    /**
     * <p>
     * Gets the date and time of assessment of the assessment.
     * </p>
     *
     * @return The date and the time that this assessment instance was created
     * at.
     */
    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public String getCompletedDateTime() {
        return this.completedDateTime;
    }

    /**
     * <p>
     * Sets the date and time of assessment of the assessment.
     * </p>
     *
     * @param date The creation date and time to set.
     */
    public void setCreatedDateTime(Date date) {
        createdDateTime = date;
    }

    /**
     * <p>
     * Gets the username of the user that created the assessment instance.
     * </p>
     *
     * @return The username.
     */
    public String getUsername() {
        return username;
    }

    /**
     * <p>
     * Sets the username of the user that created the assessment instance.
     * </p>
     *
     * @param username The username to set.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * <p>
     * Gets the form instance that contains the data for the assessment.
     * </p>
     *
     * @return The refreshed <code>FormInstance</code> object.
     * @throws java.sql.SQLException
     */
    public FormInstance getFormInstance()
            throws SQLException {
        // Refreshes on every call, because a loaded foreign field carries only its ID.
        FormInstanceDao.getInstance().refresh(formInstance);
        return formInstance;
    }

    /**
     * <p>
     * Sets the form instance that contains the data for the assessment.
     * </p>
     *
     * @param formInstance The <code>FormInstance</code> object containing the data for the assessment.
     */
    public void setFormInstance(FormInstance formInstance) {
        this.formInstance = formInstance;
    }

    /**
     * <p>
     * Gets the type of the assessment.
     * </p>
     *
     * @return An <code>AssessmentType</code> object.
     * @throws java.sql.SQLException
     */
    public AssessmentType getAssessmentType()
            throws SQLException {
        // Refreshes on every call for the same reason as getFormInstance.
        AssessmentTypeDao.getInstance().refresh(assessmentType);
        return assessmentType;
    }

    /**
     * <p>
     * Sets the type of the assessment.
     * </p>
     *
     * @param assessmentType The object to set.
     */
    public void setAssessmentType(AssessmentType assessmentType) {
        this.assessmentType = assessmentType;
    }

    /**
     * <p>
     * Gets a string listing the assessed clients' names.
     * </p>
     *
     * @return The clients' names, or an empty string if there are none.
     */
    public String getAssessedClients() {
        // Client selections are read from the dynamic data entry with the "about" field ID.
        final List<ClientMultiSelectAdapter.SelectedItem> selectedItems = this.listAssessmentClients(AssessmentType.FIELD_ABOUT_ID);
        final List<Client> clients = new ArrayList<Client>();

        final ClientDao clientDao = ClientDao.getInstance();
        // All client reads share one transaction. Selections whose ID no longer resolves to a
        // client are skipped.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                for (ClientMultiSelectAdapter.SelectedItem selectedItem : selectedItems) {
                    Client client = clientDao.readAtMostOne(selectedItem.getId());
                    if (client != null) {
                        clients.add(client);
                    }
                }
            }
        });

        // Clients are sorted by age before they are joined into the display string.
        ClientUtil.sortClientsByAge(clients);

        // An empty string, not null, is returned when no selection resolved to a client.
        if (clients.size() > 0) {
            return ClientUtil.getClientListString(clients);
        } else {
            return "";
        }
    }

    /**
     * Returns the client-type selections stored as a JSON list in the dynamic data entry with the
     * given field ID. The list is empty when no entry matches or when the entry's value is null or
     * empty.
     */
    public List<ClientMultiSelectAdapter.SelectedItem> listAssessmentClients(final String fieldID) {
        final List<ClientMultiSelectAdapter.SelectedItem> selectedItems = new ArrayList<ClientMultiSelectAdapter.SelectedItem>();

        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws SQLException {
                List<DynamicData> data = getDynamicData();
                for (DynamicData dynamicData : data) {
                    // equals is called on each entry's field ID, so that ID must be non-null.
                    if (dynamicData.getFieldID()
                            .equals(fieldID)) {
                        String valueStr = dynamicData.getValue();
                        if (!StringUtil.isNullOrEmpty(valueStr)) {
                            // The TypeToken keeps the generic element type, so Gson builds
                            // SelectedItem objects rather than maps.
                            Type listType = new TypeToken<List<ClientMultiSelectAdapter.SelectedItem>>() {
                            }.getType();
                            List<ClientMultiSelectAdapter.SelectedItem> selectedClients = new Gson().fromJson(valueStr, listType);
                            // Only CLIENT-type selections are kept; selections of any other type
                            // are dropped.
                            for (ClientMultiSelectAdapter.SelectedItem selectedItem : selectedClients) {
                                if (selectedItem.getType()
                                        .equals(ClientMultiSelectAdapter.SelectedItem.Type.CLIENT)) {
                                    selectedItems.add(selectedItem);
                                }
                            }
                        }
                        // Only the first entry with a matching field ID is read; any later match
                        // is ignored.
                        break;
                    }
                }
            }
        });

        return selectedItems;
    }

    /**
     * <p>
     * Gets the schema-issued ID of this object.
     * </p>
     *
     * @return The SOR ID.
     */
    @Override
    public String getSORID() {
        return sorAssessmentInstanceID;
    }

    /**
     * <p>
     * Sets the schema-issued ID of this object.
     * </p>
     *
     * @param sorID
     */
    @Override
    public void setSORID(String sorID) {
        sorAssessmentInstanceID = sorID;
    }


    /**
     * <p>
     * Gets the assessment relatable this assessment instance is a part of.
     * </p>
     *
     * @return If this assessment instance has a parent, then returns the
     * associated <code>AssessmentRelatable</code> instance; otherwise,
     * returns <code>null</code>.
     * @throws SQLException
     */
    public AssessmentRelatable getAssessmentRelatable()
            throws SQLException {
        // Resolved from the stored ID and type. If no parent was ever set, the ID is 0 and the
        // type is null.
        return AssessmentRelatableDao.getInstance()
                .getAssessmentRelatable(parentInternalID, parentType);
    }

    /**
     * <p>
     * Sets the assessment relatable this assessment instance is a part of.
     * </p>
     *
     * @param assessmentRelatable The other object.
     */
    public void setAssessmentRelatable(AssessmentRelatable assessmentRelatable) {
        // Only the parent's ID and type are kept, so the parent must already have its internal ID.
        parentInternalID = assessmentRelatable.getInternalID();
        parentType = assessmentRelatable.getAssessmentRelatableType();
    }

    @Override
    public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
        return DynamicDataRelatable.RelatableType.ASSESSMENT;
    }

    @Override
    public List<DynamicData> getDynamicData() {

        // Dynamic data is read again through DynamicDataDAO on every call; nothing is cached.
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                return DynamicDataDAO.getInstance()
                        .listByRelatable(AssessmentInstance.this);
            }
        });
    }

    public void setCompletedDateTime(String dateTime) {
        completedDateTime = dateTime;
    }

    @Override
    public boolean isReadOnly() {
        return isEditable();
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean isCanComplete() {
        return canComplete;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLocalisedStatus() {
        return localisedStatus;
    }

    public void setLocalisedStatus(String localisedStatus) {
        this.localisedStatus = localisedStatus;
    }

    public void setCanComplete(boolean canComplete) {
        this.canComplete = canComplete;
    }

    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    @Override
    public void update() throws SQLException {
    }

    @Override
    public XFormRelatable getXFormRelatable() {
        // Runs through the transaction helper, so the checked SQLException from
        // getAssessmentRelatable does not reach the caller.
        return Transaction.get(new Transaction.Getter<XFormRelatable>() {
            @Override
            public XFormRelatable get() throws Exception {
                return getAssessmentRelatable();
            }
        });
    }

    @Override
    public boolean isDetailsLoaded() {
        // Required for interface compliance
        return true;
    }
}

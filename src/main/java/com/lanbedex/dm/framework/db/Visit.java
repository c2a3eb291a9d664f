/*
 * Stores a visit as an ORMLite row linked to a parent record through the pair parentInternalID and
 * parentType, and shows it on a map and in a detail view. The parent object is loaded lazily
 * inside a Transaction and kept in a non-persisted field; setVisitRelatable keeps that cached
 * object and the two persisted parent columns in step. Display-only state, the joined client names
 * and the special-caution flag, is not stored and keeps its default until reloadWithClientNames or
 * reloadSpecialCautions runs. Map methods use the visit's own address and coordinates and fall
 * back to the parent's location when the visit has no address.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.ClientMultiSelectAdapter;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatableDao;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;
import com.lanbedex.dm.framework.ui.fragments.MapFragment;
import com.lanbedex.dm.framework.ui.fragments.VisitDetailFragment;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.FragmentUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

@DatabaseTable
public final class Visit extends LogicallyDeletable
    implements MapFragment.Mappable, Uploadable, DynamicDataRelatable {
  /**
   * note_id is the column ORMLite creates for the foreign note field, by its default naming of
   * field name plus _id; VisitDao matches on it.
   */
  static final String COLUMN_NAME_NOTE = "note_id";
  static final String COLUMN_NAME_START_DATE_TIME = "startDateTime";
  /**
   * These must equal the field names parentInternalID and parentType, because ORMLite uses field
   * names as column names by default and VisitDao filters on them.
   */
  public static final String COLUMN_NAME_PARENT_INTERNAL_ID = "parentInternalID";
  public static final String COLUMN_NAME_PARENT_TYPE = "parentType";
  public static final String BROADCAST_UPDATE_VISIT = "updateVisit";
  public static final String KEY_VISIT_ID = "visitID";
  @DatabaseField(canBeNull = false)
  private Date endDateTime;

  /**
   * Assigned by the database on insert; an unsaved visit keeps the Java default 0, which
   * getInternalID then returns.
   */
  @DatabaseField(generatedId = true)
  private long internalVisitID;

  /**
   * Only the foreign key is loaded with the row; getNote refreshes it to fill in the rest of the
   * note.
   */
  @DatabaseField(canBeNull = true, foreign = true)
  private Note note;

  @DatabaseField(canBeNull = true)
  private String sorVisitID;

  @DatabaseField(canBeNull = false)
  private Date startDateTime;

  @DatabaseField private String username;

  // relatable
  private VisitRelatable visitRelatable;

  /**
   * parentInternalID and parentType together identify the parent, since parents of different types
   * can share an internal ID; setVisitRelatable writes both at once.
   */
  @DatabaseField(canBeNull = false)
  private long parentInternalID;

  @DatabaseField(canBeNull = false)
  private VisitRelatable.RELATABLE_TYPE parentType;

  // Clients or participants chosen by the user
  @DatabaseField(
      canBeNull = true,
      dataType = DataType.SERIALIZABLE)
  private ArrayList<ClientMultiSelectAdapter.SelectedItem> withClients;

  // GPS
  @DatabaseField(canBeNull = true)
  private String address;

  /**
   * Boxed Doubles so that a visit can have no coordinates; setLocation sets or clears latitude and
   * longitude together.
   */
  @DatabaseField(canBeNull = true)
  private Double longitude;

  @DatabaseField(canBeNull = true)
  private Double latitude;

  // Comma-separated client and participant names, built by reloadWithClientNames.
  private String formattedWithClientNames;
  /**
   * Not persisted; stays false until reloadSpecialCautions sets it.
   */
  private boolean hasSpecialCaution;

  /**
   * getInfoWindow runs the component inject on this visit before it uses imageUtil, because
   * ORMLite creates visit objects by plain construction and does not inject them.
   */
  @Inject BaseImageUtil imageUtil;
  @Inject FragmentUtil fragmentUtil;

  public Date getEndDateTime() {
    return this.endDateTime;
  }

  @Override
  public long getInternalID() {
    return this.internalVisitID;
  }

  public String getSorVisitID() {
    return this.sorVisitID;
  }

  public Date getStartDateTime() {
    return this.startDateTime;
  }

  public void setEndDateTime(final Date data) {
    this.endDateTime = data;
  }

  /**
   * setSORID and getSORID are the overriding names for the sorVisitID field.
   */
  @Override
  public void setSORID(final String data) {
    this.sorVisitID = data;
  }

  @Override
  public String getSORID() {
    return sorVisitID;
  }

  public void setStartDateTime(final Date data) {
    this.startDateTime = data;
  }

  @Override
  public void update() throws SQLException {
    // no operation from the entity perspective
  }

  /**
   * Refreshes the note from the database on every call, so each call is a database read.
   */
  public Note getNote() throws SQLException {
    NoteDao.getInstance().refresh(this.note);
    return this.note;
  }

  public void setNote(final Note note) {
    this.note = note;
  }

  /**
   * Loads the parent inside a Transaction on the first call and caches it. Later calls return the
   * cached object, so after changing the parent columns directly, call reloadRelatable or the
   * result is stale. If the lookup leaves the field null, the next call tries again.
   */
  public VisitRelatable getVisitRelatable() {
    if (visitRelatable == null) {
      Transaction.run(
          new Transaction.Work() {
            @Override
            public void work() throws Exception {
              reloadRelatable();
            }
          });
    }
    return this.visitRelatable;
  }

  /**
   * Reads the parent again from the two parent columns and overwrites any cached one; when called
   * outside getVisitRelatable, a SQLException reaches the caller.
   */
  public void reloadRelatable() throws SQLException {
    this.visitRelatable =
        VisitRelatableDao.getInstance().getVisitRelatable(parentInternalID, parentType);
  }

  /**
   * Builds the comma-separated names of the clients (sorted by age) and participants associated
   * with this visit.
   */
  public void reloadWithClientNames(final Context context) throws SQLException {
    StringBuilder withClientsStringBuilder = new StringBuilder();
    // A null selection list counts as empty, which gives an empty string.
    List<ClientMultiSelectAdapter.SelectedItem> selectedItems =
        this.getWithClients() != null
            ? this.getWithClients()
            : new ArrayList<ClientMultiSelectAdapter.SelectedItem>();
    List<Client> clients = new ArrayList<Client>();
    List<Participant> participants = new ArrayList<>();
    // Each selected item costs one database lookup. Items whose client or participant no longer
    // exists are skipped without notice.
    for (int i = 0; i < selectedItems.size(); i++) {
      ClientMultiSelectAdapter.SelectedItem selectedItem = selectedItems.get(i);
      if (selectedItem.getType() == ClientMultiSelectAdapter.SelectedItem.Type.CLIENT) {
        ClientDao clientDao = ClientDao.getInstance();
        Client client = clientDao.readAtMostOne(selectedItem.getId());
        if (client != null) {
          clients.add(client);
        }
      } else if (selectedItem.getType() == ClientMultiSelectAdapter.SelectedItem.Type.PARTICIPANT) {
        Participant participant = ParticipantDAO.getInstance().readAtMostOne(selectedItem.getId());
        if (participant != null) {
          participants.add(participant);
        }
      }
    }
    // Only clients are sorted; participants keep their selection order and always follow every
    // client.
    ClientUtil.sortClientsByAge(clients);
    for (int i = 0; i < clients.size(); i++) {
      withClientsStringBuilder.append(ClientUtil.getClientNameAge(context, clients.get(i)));
      // A separator follows a client when another client or any participant comes after it.
      // Example: two clients and one participant give client1, client2, participant1. With no
      // participants, the last client gets no trailing comma.
      if (i < clients.size() - 1 || participants.size() > 0) {
        withClientsStringBuilder.append(", ");
      }
    }
    for (int i = 0; i < participants.size(); i++) {
      withClientsStringBuilder.append(participants.get(i).getName());
      if (i < participants.size() - 1) {
        withClientsStringBuilder.append(", ");
      }
    }
    this.formattedWithClientNames = withClientsStringBuilder.toString();
  }

  /**
   * The flag is reset first, so a rerun reflects the current clients. This reads the cached
   * visitRelatable field, not getVisitRelatable, so the flag stays false if the parent has not
   * been loaded yet. A single client with non-empty special-cautions text is enough to set it.
   */
  public void reloadSpecialCautions() throws SQLException {
    this.hasSpecialCaution = false;
    if (visitRelatable instanceof ClientRelatable) {
      List<Client> clients = ((ClientRelatable) this.visitRelatable).getClients();
      for (Client client : clients) {
        if (!StringUtil.isNullOrEmpty(client.getSpecialCautions())) {
          this.hasSpecialCaution = true;
        }
      }
    }
  }

  /**
   * The relatable must be non-null because its ID and type are read. Setting it this way keeps the
   * cache and the persisted columns consistent.
   */
  public void setVisitRelatable(final VisitRelatable relatable) {
    this.visitRelatable = relatable;
    this.parentInternalID = relatable.getInternalID();
    this.parentType = relatable.getVisitRelatableType();
  }

  /**
   * These setters change only the persisted columns. The cached visitRelatable can still point at
   * the old parent until reloadRelatable is called.
   */
  public void setParentType(final VisitRelatable.RELATABLE_TYPE parentType) {
    this.parentType = parentType;
  }

  public void setParentInternalID(final long parentInternalID) {
    this.parentInternalID = parentInternalID;
  }

  public VisitRelatable.RELATABLE_TYPE getParentType() {
    return parentType;
  }

  public long getParentInternalID() {
    return parentInternalID;
  }

  /**
   * Uses the visit's own location only when it has an address. Otherwise it returns the parent's
   * location, even if the visit has valid coordinates but no address.
   */
  @Override
  public DMLocation getLocation() {
    DMLocation location = this.getVisitLocation();
    if (StringUtil.isNullOrEmpty(location.getAddress())) {
      final VisitRelatable visitRelatable =
          Transaction.get(
              new Transaction.Getter<VisitRelatable>() {
                @Override
                public VisitRelatable get() throws Exception {
                  return getVisitRelatable();
                }
              });
      location = visitRelatable.getLocation();
    }

    return location;
  }

  @Override
  public String getMarkerText(Context context) {
    // startDateTime must be set, because its time is read directly.
    return new DateUtil().getFormattedTime(context, this.startDateTime.getTime());
  }

  @Override
  public boolean showMarker() {
    // Return false if there is no address, or if address is an empty string, or
    // if there are no valid coordinates
    return Transaction.get(
        new Transaction.Getter<Boolean>() {
          @Override
          public Boolean get() throws Exception {
            // Because this goes through getLocation, a visit without its own address is shown at
            // its parent's location when that location qualifies.
            DMLocation location = getLocation();
            return !StringUtil.isNullOrEmpty(location.getAddress())
                && location.hasValidCoordinates();
          }
        });
  }

  @Override
  public boolean onMarkerClickListener(Context context) {
    return false;
  }

  /**
   * The given list is copied, so later changes by the caller do not reach the visit. A null list
   * becomes an empty list, not null.
   */
  public void setWithClients(
      final List<ClientMultiSelectAdapter.SelectedItem> selectedClientsAndParticipants) {
    if (selectedClientsAndParticipants == null) {
      withClients = new ArrayList<>();
    } else {
      this.withClients = new ArrayList<>(selectedClientsAndParticipants);
    }
  }

  /**
   * Returns the stored list itself, so changes made through it change this visit. The result is
   * null if no list was ever set or loaded.
   */
  public ArrayList<ClientMultiSelectAdapter.SelectedItem> getWithClients() {
    return withClients;
  }

  /**
   * Serializes the selections with Gson. A null list is first replaced by an empty one, so the
   * result is then [].
   */
  public String getWithClientsString() {
    if (withClients == null) {
      withClients = new ArrayList<>();
    }
    Gson gson = new Gson();
    return gson.toJson(withClients);
  }

  /**
   * Builds a new location from the persisted columns on every call. latitude and longitude may be
   * null.
   */
  public DMLocation getVisitLocation() {
    return new DMLocation(this.address, this.latitude, this.longitude, 0L);
  }

  public void setAddress(final String address) {
    this.address = address;
  }

  private String getAddress() {
    return address;
  }

  /**
   * The address is always copied. The coordinates are copied only when the location reports them
   * valid, otherwise both are cleared, so a partial pair is never kept. A null location clears all
   * three fields.
   */
  public void setLocation(final DMLocation location) {
    if (location != null) {
      this.setAddress(location.getAddress());
      if (location.hasValidCoordinates()) {
        setLatitude(location.getLatitude());
        setLongitude(location.getLongitude());
      } else {
        setLongitude(null);
        setLatitude(null);
      }
    } else {
      setAddress(null);
      setLongitude(null);
      setLatitude(null);
    }
  }

  public void setLatitude(final Double latitude) {
    this.latitude = latitude;
  }

  public void setLongitude(final Double longitude) {
    this.longitude = longitude;
  }

  @Override
  public View getInfoWindow(
      final Context context, final LayoutInflater layoutInflater, final ViewGroup parent) {
    // Injection has to come first, because imageUtil is needed below for the thumbnail.
    InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    View view = layoutInflater.inflate(R.layout.google_map_info_window, parent, false);

    TextView nameTextView = (TextView) view.findViewById(R.id.name);
    TextView addressTextView = (TextView) view.findViewById(R.id.address);
    ImageView photoImageView = (ImageView) view.findViewById(R.id.image);

    // The parent supplies the photo and the name. The address further down comes from getLocation,
    // so it may be the parent's address.
    final VisitRelatable visitRelatable =
        Transaction.get(
            new Transaction.Getter<VisitRelatable>() {
              @Override
              public VisitRelatable get() throws Exception {
                return getVisitRelatable();
              }
            });

    ImageRelatable imageRelatable = visitRelatable.getImageRelatable();
    if (imageRelatable == null) {
      photoImageView.setVisibility(View.GONE);
    } else {
      imageUtil.getPhotoThumbnail(context, imageRelatable, photoImageView, true, null);
      photoImageView.setVisibility(View.VISIBLE);
    }
    nameTextView.setText(visitRelatable.getReference());
    nameTextView.setContentDescription(visitRelatable.getReference());

    DMLocation location = this.getLocation();
    // If there is no address, the address view is hidden instead of showing empty text.
    if (location == null || StringUtil.isNullOrEmpty(location.getAddress())) {
      addressTextView.setVisibility(View.GONE);
    } else {
      addressTextView.setText(location.getAddress());
      addressTextView.setContentDescription(location.getAddress());
    }
    return view;
  }

  /**
   * The detail fragment is built inside a Transaction. It is shown only when the context is a
   * BaseMasterDetailActivity.
   */
  @Override
  public void onInfoWindowClickListener(final int position, final Context context) {
    final Visit currentVisit = this;
    Fragment detailFragment =
        Transaction.get(
            new Transaction.Getter<Fragment>() {
              @Override
              public Fragment get() throws Exception {
                return VisitDetailFragment.newInstance(currentVisit);
              }
            });
    if (context instanceof BaseMasterDetailActivity) {
      BaseMasterDetailActivity activity = (BaseMasterDetailActivity) context;
      activity.setDetailFragment(detailFragment, R.anim.slide_in_right, R.anim.slide_out_left);
    }
    // This local broadcast is sent whatever the context type is. Its position extra carries the
    // visit's internal ID as a long, not a list index.
    Intent broadcastIntent = new Intent("selectListItem");
    broadcastIntent.putExtra("position", this.internalVisitID);
    LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
  }

  @Override
  public boolean isReadOnly() {
    return false;
  }

  @Override
  public boolean isDetailsLoaded() {
    return true;
  }

  public String getFormattedWithClientNames() {
    return formattedWithClientNames;
  }

  public boolean hasSpecialCaution() {
    return hasSpecialCaution;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  @Override
  public RelatableType getDynamicDataRelatableType() {
    return RelatableType.VISIT;
  }

  /**
   * Queries the dynamic data linked to this visit inside a Transaction on each call; nothing is
   * cached.
   */
  @Override
  public List<DynamicData> getDynamicData() {
    return Transaction.get(
        new Transaction.Getter<List<DynamicData>>() {
          @Override
          public List<DynamicData> get() throws Exception {
            return DynamicDataDAO.getInstance().listByRelatable(Visit.this);
          }
        });
  }
}

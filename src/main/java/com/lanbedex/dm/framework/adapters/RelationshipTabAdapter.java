/*
 * Lists a client's relationships in a RecyclerView. Each row shows the related client's name and
 * age, the relationship type, a photo thumbnail with a gender-coloured initials drawable, and a
 * delete button unless the relationship is read-only. Rows sort by order, ascending, and identity
 * is judged by internal ID. The delete button only reports the relationship to the listener.
 * deleteByRelationshipID removes the row and deletes the record in one transaction.
 * updateRelatedPhoto rebinds the rows of a given related client.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.data.RelationshipLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Relationship;
import com.lanbedex.dm.framework.db.RelationshipType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

import javax.inject.Inject;

import org.raltalor.collect.android.views.TextShapeDrawable;

public class RelationshipTabAdapter extends SortedDetailAdapter<Relationship> {

    @Inject
    UploadHandlerGroup uploadHandlerGroup;
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private final Context context;
    private final RelationshipDeleteListener deleteListener;

    private final TextShapeDrawable.IShapeBuilder initialsDrawableBuilder;

    private final int unknownColor;
    private final int femaleColor;
    private final int maleColor;

    public RelationshipTabAdapter(final List<Relationship> detailsList, Context context, final RelationshipDeleteListener deleteListener) {
        super(detailsList);

        // Injection runs in the constructor, so uploadHandlerGroup and sharedPreferences are set
        // before deleteByRelationshipID can use them.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        this.context = context;
        this.deleteListener = deleteListener;

        initialsDrawableBuilder = ClientUtil.getInitialsBuilder(context.getResources());

        unknownColor = ContextCompat.getColor(context, R.color.allegation_unknown);
        femaleColor = ContextCompat.getColor(context, R.color.allegation_female);
        maleColor = ContextCompat.getColor(context, R.color.allegation_male);
    }

    @Override
    protected SortedList<Relationship> createSortedList() {
        return new SortedList<>(Relationship.class, new DMSortListCallback<Relationship>(this) {
            @Override
            public int compare(Relationship item1, Relationship item2) {
                int two = Integer.valueOf(item1.getOrder());
                int one = Integer.valueOf(item2.getOrder());
                // Ascending by order, with no tie-break: orders 2 and 5 place 2 first, and equal
                // orders compare as 0.
                return two < one ? -1 : two == one ? 0 : 1;
            }

            @Override
            public boolean areItemsTheSame(Relationship item1, Relationship item2) {
                // A relationship whose internal ID is already in the list is treated as the same
                // item.
                return item1.getInternalID() == item2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(Relationship oldItem, Relationship newItem) {
                // Always false, so updateItem and re-adds always rebind the row.
                return false;
            }
        });
    }

    @Override
    public DetailItemViewHolder<Relationship> onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new inflater is taken from the stored context on each call.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_relationship, parent, false);
        return new RelationshipViewHolder(view);
    }

    public void deleteByRelationshipID(long relationshipID) {
        // Linear scan that stops at the first match; an unknown ID does nothing.
        for (int i=0; i<getItemCount(); i++) {
            final Relationship relationship = getItem(i);

            if (relationship.getInternalID() == relationshipID) {
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        // The row is removed before RelationshipLoader deletes the relationship,
                        // and both steps run inside the same Transaction.run.
                        removeItem(relationship);
                        RelationshipLoader.deleteRelationship(relationship, uploadHandlerGroup, sharedPreferences);
                    }
                });
                // Stops the loop right after the removal, so the loop does not continue over
                // indices that the removal has shifted.
                break;
            }
        }
    }

    /**
     * Rebinds every relationship whose related client has this internal ID, so one client may
     * refresh several rows. A relationship with a null related client throws NullPointerException.
     */
    public void updateRelatedPhoto(final Client relatedClient) {
        for (int i=0; i<getItemCount(); i++) {
            final Relationship relationship = getItem(i);

            if (relationship.getRelatedClient().getInternalID() == relatedClient.getInternalID()) {
                updateItem(relationship);
            }
        }
    }

    public class RelationshipViewHolder extends DetailItemViewHolder<Relationship> {

        private final ImageView photoView;
        private final TextView nameView;
        private final TextView typeView;
        private final ImageView deleteView;

        public RelationshipViewHolder(final View itemView) {
            super(itemView);

            photoView = itemView.findViewById(R.id.row_relationship_image);
            nameView = itemView.findViewById(R.id.row_relationship_name);
            typeView = itemView.findViewById(R.id.row_relationship_type);
            deleteView = itemView.findViewById(R.id.row_relationship_delete);

            // The click only passes the relationship to the listener; this adapter removes nothing
            // here.
            deleteView.setOnClickListener(v -> {
                if (deleteListener != null) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    deleteListener.delete(getItem(getAdapterPosition()));
                }
            });
        }

        @Override
        public void bindData(Relationship relationship, int position) {
            final Client relatedClient = relationship.getRelatedClient();
            nameView.setText(ClientUtil.getClientFullNameAge(context, relatedClient));

            final RelationshipType type = relationship.getRelationshipType();
            // A null type clears the text so a recycled row does not show an old type.
            if (type != null) {
                typeView.setText(type.getName());
            } else {
                typeView.setText("");
            }

            // Initials come from the relationship's own first and last names, while the colour
            // comes from the related client's gender; unknown or null gender keeps unknownColor.
            final String initials = StringUtil.getInitials(context, relationship.getFirstName(), relationship.getLastName());
            int backgroundColor = unknownColor;
            final Client.GENDER_TYPE genderType = relatedClient.getGenderType();
            if (Client.GENDER_TYPE.FEMALE.equals(genderType)) {
                backgroundColor = femaleColor;
            } else if (Client.GENDER_TYPE.MALE.equals(genderType)) {
                backgroundColor = maleColor;
            }

            TextShapeDrawable drawable = initialsDrawableBuilder.buildRound(initials, backgroundColor);
            new BaseImageUtil().getPhotoThumbnail(context, relatedClient, photoView, false, drawable);

            // Read-only relationships hide the delete button; both branches set visibility because
            // rows are recycled.
            if (relationship.isReadOnly()) {
                deleteView.setVisibility(View.GONE);
            } else {
                deleteView.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface RelationshipDeleteListener {
        void delete(final Relationship relationship);
    }
}

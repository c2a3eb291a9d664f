/*
 * Shows person search results in a RecyclerView. Each row has the full name, a
 * gender/age/date-of-birth line, an optional reference and ethnicity, a special-cautions icon, and
 * a photo thumbnail that also receives a round initials drawable coloured by gender. Rows sort by
 * name, with ties broken by internal ID in descending order, while identity is judged by SORID.
 * Taps go to an optional PersonClickListener, which receives the person and the adapter position.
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

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

import org.raltalor.collect.android.views.TextShapeDrawable;

public class PersonAdapter extends SortedDetailAdapter<Person> {

    private final Context context;
    private final PersonClickListener personClickListener;
    private final LayoutInflater layoutInflater;
    /**
     * The three gender colours are resolved once here rather than on every bind.
     */
    private final int maleBackgroundColour;
    private final int femaleBackgroundColour;
    private final int unknownGenderColor;
    /**
     * One builder, shared by every row, makes the round initials drawables.
     */
    private final TextShapeDrawable.IShapeBuilder initialsDrawableBuilder;

    public PersonAdapter(final Context context, final List<Person> personList, final PersonClickListener listener) {
        super(personList);

        this.personClickListener = listener;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        maleBackgroundColour = ContextCompat.getColor(context, R.color.allegation_male);
        femaleBackgroundColour = ContextCompat.getColor(context, R.color.allegation_female);
        unknownGenderColor = ContextCompat.getColor(context, R.color.allegation_unknown);

        initialsDrawableBuilder = ClientUtil.getInitialsBuilder(context.getResources());
    }

    @Override
    public DetailItemViewHolder<Person> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.row_person, parent, false);

        return new ViewHolder(view);
    }

    @Override
    protected SortedList<Person> createSortedList() {
        return new SortedList<>(Person.class, new DMSortListCallback<Person>(this) {

            @Override
            public int compare(Person item1, Person item2) {
                // String.compareTo is case-sensitive by char value, so "Zed" sorts before "adam".
                // A null name throws NullPointerException.
                int result = item1.getName().compareTo(item2.getName());
                if (result == 0) { // same name: newer internal ID first
                    // Arguments are swapped to get descending order: IDs 3 and 7 give 7 first.
                    return Long.compare(item2.getInternalID(), item1.getInternalID());
                }
                return result;
            }

            @Override
            public boolean areItemsTheSame(Person old, final Person newBooking) {
                // Identity uses SORID, not the internal ID used in compare; a null SORID on the
                // old item throws NullPointerException.
                return old.getSORID().equals(newBooking.getSORID());
            }

            @Override
            public boolean areContentsTheSame(Person item1, Person item2) {
                // Always false, so every matched item is rebound.
                return false;
            }
        });
    }

    public interface PersonClickListener {
        void onClick(final Person client, final int position);
    }

    /**
     * Hides the view for null or empty text. Otherwise it sets the text and makes the view visible
     * again, which is needed because a recycled row may have been hidden by an earlier bind.
     */
    private void setText(final TextView view, final String text) {
        if(StringUtil.isNullOrEmpty(text))
            view.setVisibility(View.GONE);
        else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    private class ViewHolder extends DetailItemViewHolder<Person> {
        private final ImageView personImage;
        private final TextView personName;
        private final TextView personDetails;
        private final TextView personReference;
        private final TextView personDOB;
        private final ImageView specialCautionsView;

        public ViewHolder(final View itemView) {
            super(itemView);

            personImage = itemView.findViewById(R.id.row_person_image);
            personName = itemView.findViewById(R.id.row_person_name);
            personDetails = itemView.findViewById(R.id.row_person_details);
            personDOB = itemView.findViewById(R.id.row_person_dob);
            personReference = itemView.findViewById(R.id.row_person_reference);
            specialCautionsView = itemView.findViewById(R.id.row_person_special_cautions);

            itemView.setOnClickListener(v -> {
                // The listener is optional; with null, taps do nothing.
                if (personClickListener != null) {
                    final int position = getAdapterPosition();
                    // Skips taps that arrive while the row has no resolved position, so getItem is
                    // never called with -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    personClickListener.onClick(getItem(position), position);
                }
            });
        }

        @Override
        public void bindData(Person person, int position) {
            final Context context = PersonAdapter.this.context;
            personName.setText(person.getFullName(context));

            String formattedDateOfBirth = person.getFormattedDateOfBirth(context);
            int age = person.getAge();

            String gender = person.getGenderLocalizedString();

            // Without a gender, the row uses the two-argument age/date format; otherwise the
            // three-argument format with gender first.
            if(StringUtil.isNullOrEmpty(gender))
                personDOB.setText(context.getString(R.string.person_search_result_row_age_dob, age, formattedDateOfBirth));
            else
                personDOB.setText(context.getString(R.string.person_search_result_row_gender_age_dob, gender, age, formattedDateOfBirth));

            // Reference and ethnicity each collapse when empty instead of leaving a blank line.
            setText(personReference, person.getReference());
            setText(personDetails, person.getEthnicityLocalizedString());

            Client.GENDER_TYPE genderType = person.getGenderType();

            int backgroundColor;
            // equals is called on the constant, so a null gender type falls through to the unknown
            // colour without an exception. Any value other than FEMALE or MALE also gets the
            // unknown colour.
            if (Client.GENDER_TYPE.FEMALE.equals(genderType)) {
                backgroundColor = femaleBackgroundColour;
            } else if (Client.GENDER_TYPE.MALE.equals(genderType)) {
                backgroundColor = maleBackgroundColour;
            } else {
                backgroundColor = unknownGenderColor;
            }

            final String initials = StringUtil.getInitials(context, person.getFirstName(), person.getLastName());
            TextShapeDrawable drawable = initialsDrawableBuilder.buildRound(initials, backgroundColor);

            // A new BaseImageUtil is created on every bind. It receives the target image view and
            // the initials drawable built just above.
            new BaseImageUtil().getPhotoThumbnail(context, person, personImage, false, drawable);

            // Visibility is set in both branches because recycled rows keep the last state.
            if(StringUtil.isNullOrEmpty(person.getSpecialCautions()))
                specialCautionsView.setVisibility(View.GONE);
            else
                specialCautionsView.setVisibility(View.VISIBLE);
        }
    }

}

/*
 * Backs a spinner of the current user's temporary saved persons. The closed spinner shows one icon
 * carrying only the number of saved persons, whatever position is selected. The drop-down lists
 * each person with their summary, their case reference and a delete button. The list is fetched
 * from the shared preferences once, in the constructor. Each drop-down row wires its delete and
 * click listeners to the person it shows.
 */
package com.lanbedex.dm.framework.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.SavedPerson;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.listeners.AddPersonListener;
import com.lanbedex.dm.framework.listeners.DeletePersonListener;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.List;

public class SavedPersonAdapter extends BaseAdapter {

    private final List<SavedPerson> savedPersons;
    private final LayoutInflater inflater;
    private final FragmentActivity activity;

    public SavedPersonAdapter(final FragmentActivity activity, final LanbedexSharedPreferences sharedPreferences) {
        this.activity = activity;
        savedPersons = sharedPreferences.listAllTemporaryPersonsForCurrentUser(activity);
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Inflates a new view on every call and ignores convertView. The text is the total count,
        // so every position looks the same while the spinner is closed.
        final View view = inflater.inflate(R.layout.persons_icon, parent, false);
        ((TextView) view.findViewById(R.id.persons_icon_text)).setText(Integer.toString(getCount()));
        return view;
    }

    @Override
    public View getDropDownView(final int position, View view, final ViewGroup parent) {
        final ChildViewHolder childViewHolder;
        // Drop-down rows are recycled, and their child views are cached in a ChildViewHolder
        // stored as the row's tag.
        if (view == null) {
            view = inflater.inflate(R.layout.row_added_person, parent, false);
            childViewHolder = new ChildViewHolder(view);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }

        final SavedPerson savedPerson = getItem(position);
        childViewHolder.personReferenceView.setText(savedPerson.getSummary());

        // Reads the person's relatable inside a Transaction. A person without one gets the
        // placeholder string instead of a client reference.
        String caseReference = Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                final PersonRelatable personRelatable = savedPerson.getRelatable();
                if (personRelatable != null) {
                    return personRelatable.getClientRelatable().getReference();
                }

                return activity.getString(R.string.add_new_person_no_case_reference_text);
            }
        });

        // A null or empty result clears the text, which also removes whatever the recycled row
        // showed before.
        if (!StringUtil.isNullOrEmpty(caseReference)) {
            childViewHolder.caseReferenceView.setText(caseReference);
        } else {
            childViewHolder.caseReferenceView.setText("");
        }

        // Both listeners are replaced on every bind, because a recycled row would otherwise act on
        // the person it showed last.
        childViewHolder.personDeleteView.setOnClickListener(new DeletePersonListener(activity, savedPerson));
        ViewUtil.applyColourFilter(childViewHolder.personDeleteView, Color.RED);

        view.setOnClickListener(new AddPersonListener(activity, savedPerson));

        return view;
    }

    @Override
    public int getCount() {
        return this.savedPersons.size();
    }

    @Override
    public SavedPerson getItem(final int i) {
        return this.savedPersons.get(i);
    }

    @Override
    public long getItemId(final int i) {
        return i;
    }

    private static class ChildViewHolder {

        private final TextView personReferenceView;

        private final TextView caseReferenceView;

        private final ImageView personDeleteView;

        public ChildViewHolder(final View view) {
            personReferenceView = view.findViewById(R.id.row_added_person_reference);
            caseReferenceView = view.findViewById(R.id.row_added_person_case_reference);
            personDeleteView = view.findViewById(R.id.row_added_person_delete);
        }
    }
}

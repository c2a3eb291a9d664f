/*
 * Shows a fixed list of Contact rows in a RecyclerView, each built from the bottomsheet_list_entry
 * layout with its image hidden. The list is kept by reference. Each row shows the label and, when
 * present, the subtitle. A tap runs the contact's own onClick, but only when
 * clickChecker.canClickCheck() returns true.
 */
package com.lanbedex.dm.framework.contacts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.ui.ClickChecker;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {

	private final ClickChecker clickChecker = new ClickChecker();

	private final List<Contact> contacts;

	@SuppressWarnings("PMD.UnnecessaryConstructor")
	ContactsAdapter(final List<Contact> contacts) {
		this.contacts = contacts;
	}

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.bottomsheet_list_entry, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.bind(contacts.get(position));
	}

	@Override
	public int getItemCount() {
		return contacts.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private final TextView title;
		private final TextView subtitleView;

		@SuppressWarnings("PMD.UnnecessaryConstructor")
		public ViewHolder(final View itemView) {
			super(itemView);
			this.title = itemView.findViewById(R.id.bottomsheet_list_title);
			this.subtitleView = itemView.findViewById(R.id.bottomsheet_list_subtitle);
			//hide image
			itemView.findViewById(R.id.bottomsheet_list_image).setVisibility(View.GONE);
			itemView.setClickable(true);
			// The listener is set once per holder, and the contact is looked up at click time
			// through getAdapterPosition, so a recycled holder acts on the row it currently shows.
			itemView.setOnClickListener(view -> {
				if (clickChecker.canClickCheck()) {
					contacts.get(getAdapterPosition()).onClick(view);
				}
			});
		}

		void bind(final Contact contact) {
			title.setText(contact.getLabel());
			String subtitle = contact.getSubtitle();
			// A null or empty subtitle hides the view. The else branch must set VISIBLE again
			// because a recycled holder may have hidden it for an earlier row.
			if (StringUtil.isNullOrEmpty(subtitle)) {
				subtitleView.setVisibility(View.GONE);
			} else {
				subtitleView.setText(subtitle);
				subtitleView.setVisibility(View.VISIBLE);
			}
		}
	}
}

/*
 * Lists Address records in a sorted RecyclerView, latest start date first, with rows that show
 * type, date range, address text and description. The sorted list's callback decides order and
 * identity. Each AddressViewHolder sets or resets every view on each bind, so a recycled row never
 * keeps a previous address's dates, colour or click handler. Tapping an address that has text
 * hands it to a MapClickListener.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.listeners.MapClickListener;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

public class AddressTabAdapter extends SortedDetailAdapter<Address> {

	public AddressTabAdapter(final List<Address> addresses) {
		super(addresses);
	}

	@Override
	protected SortedList<Address> createSortedList() {

		return new SortedList<>(Address.class, new DMSortListCallback<Address>(this) {

			@Override
			public int compare(final Address item1, final Address item2) {

				final String startDate1 = item1.getStartDate();
				final String startDate2 = item2.getStartDate();

				// Null start dates sort last; two null start dates are equal.
				if (startDate1 == null) {
					return (startDate2 == null) ? 0 : 1;
				}

				// At this point, start date 1 has a value, so we can return -1 if start date 2 is null
				if (startDate2 == null) {
					return -1;
				}

				// The comparison is reversed: if item1's date string is greater than item2's, the
				// result is negative and item1 comes first, so for ISO date strings later dates
				// sort ahead.
				return startDate2.compareTo(startDate1);
			}

			@Override
			public boolean areItemsTheSame(final Address item1, final Address item2) {

				// Rows are matched by address text alone, so item1's address must be non-null
				// here, and two addresses with equal text count as the same item.
				return item1.getAddress().equals(item2.getAddress());
			}

			@Override
			public boolean areContentsTheSame(final Address oldItem, final Address newItem) {

				// Always reporting different contents makes the list rebind a matched row whenever
				// it is re-added or updated.
				return false;
			}
		});

	}

	@Override
	public DetailItemViewHolder<Address> onCreateViewHolder(final ViewGroup parent, final int viewType) {

		return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_address, parent, false));
	}

	public static class AddressViewHolder extends DetailItemViewHolder<Address> {

		private final TextView typeView;
		private final TextView datesView;
		private final TextView addressView;
		private final TextView descriptionView;
		private final ColorStateList defaultAddressColors;

		public AddressViewHolder(final View itemView) {

			super(itemView);

			this.typeView = (TextView) itemView.findViewById(R.id.row_address_type);
			this.datesView = (TextView) itemView.findViewById(R.id.row_address_dates);
			this.addressView = (TextView) itemView.findViewById(R.id.row_address_text);
			this.descriptionView = (TextView) itemView.findViewById(R.id.row_address_description);
			// The layout's original text colours are kept so that a row recycled from a clickable
			// address can be restored to them below.
			this.defaultAddressColors = addressView.getTextColors();
		}

		@Override
		public void bindData(final Address address, final int position) {

			final Context context = itemView.getContext();

			final String datesFormat = context.getString(R.string.person_details_addresses_dates);

			final String startDate = address.getStartDate();
			final String endDate = address.getEndDate();

			// The dates line is hidden only when both dates are null or empty; otherwise each
			// placeholder in the format string is replaced by the formatted date, or removed when
			// that date is blank.
			if (StringUtil.isNullOrEmpty(startDate) && StringUtil.isNullOrEmpty(endDate)) {
				datesView.setVisibility(View.GONE);
			} else {
				String datesText;
				if ((startDate == null) || startDate.trim().isEmpty()) {
					datesText = datesFormat.replace("((START DATE))", "");
				} else {
					datesText = datesFormat.replace("((START DATE))", DateUtil.getSystemFormattedHumanReadableDate(context, DateUtil.parseISODateString(startDate)));
				}

				if ((endDate == null) || endDate.trim().isEmpty()) {
					datesText = datesText.replace("((END DATE))", "");
				} else {
					datesText = datesText.replace("((END DATE))", DateUtil.getSystemFormattedHumanReadableDate(context, DateUtil.parseISODateString(address.getEndDate())));
				}

				datesView.setText(datesText);
				datesView.setVisibility(View.VISIBLE);
			}
			if (!StringUtil.isNullOrEmpty(address.getLocalisedAddressType())) {
				typeView.setText(address.getLocalisedAddressType());
			} else {
				// Cleared explicitly so that a recycled row does not show the previous address's
				// type.
				typeView.setText("");
			}
			addressView.setText(address.getAddress());
			
			
			if (!StringUtil.isNullOrEmpty(address.getAddress())) {
				// The location is built from the address text alone, with no coordinates, and the
				// accent colour marks the text as tappable.
				final DMLocation addressLatLon = new DMLocation(address.getAddress(), null, null, 0l);
				addressView.setClickable(true);
				addressView.setTextColor(ContextCompat.getColor(context, R.color.accent));
				final MapClickListener mapClickListener = new MapClickListener(context, addressLatLon);
				addressView.setOnClickListener(mapClickListener);
			} else {
				// Listener, clickability and colour are all reset so that a recycled row that was
				// once tappable becomes plain again.
				addressView.setOnClickListener(null);
				addressView.setClickable(false);
				addressView.setTextColor(defaultAddressColors);
			}

			final String description = address.getDescription();
			if (StringUtil.isNullOrEmpty(description)) {
				descriptionView.setVisibility(View.GONE);
			} else {
				descriptionView.setText(description);
				descriptionView.setVisibility(View.VISIBLE);
			}
		}
	}
}

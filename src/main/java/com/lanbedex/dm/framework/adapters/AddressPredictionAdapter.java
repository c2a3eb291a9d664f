/*
 * Backs an address autocomplete list: each filter pass sends the typed text to a geocoder-based
 * AddressLookup, then replaces the adapter's rows with the returned Address objects. Lookup
 * settings are read once from the injected shared preferences at construction, so later preference
 * changes only reach adapters created afterwards. When lookup is disabled, every query yields an
 * empty list.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.AddressLookup;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class AddressPredictionAdapter extends ArrayAdapter<Address> {

	@Inject
	LanbedexSharedPreferences sharedPreferences;

	private final Geocoder geocoder;

	private final boolean filterEnabled;
	private final boolean boundingBoxEnabled;
	private final Double lowerLeftLon;
	private final Double lowerLeftLat;
	private final Double upperRightLon;
	private final Double upperRightLat;
	private final int maxResults;

	/**
	 * @param context The context from which the lookup is being made.
	 */
	public AddressPredictionAdapter(final Context context) {

		super(context, R.layout.row_address_prediction);

		// Injection must run before the fields below are read, because sharedPreferences stays
		// null until the component fills it.
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

		filterEnabled = sharedPreferences.isAddressLookupEnabled();
		boundingBoxEnabled = sharedPreferences.isAddressLookupBoundingBoxEnabled();
		lowerLeftLon = sharedPreferences.getBoundingBoxLowerLeftLongitude();
		lowerLeftLat = sharedPreferences.getBoundingBoxLowerLeftLatitude();
		upperRightLon = sharedPreferences.getBoundingBoxUpperRightLongitude();
		upperRightLat = sharedPreferences.getBoundingBoxUpperRightLatitude();
		maxResults = sharedPreferences.getMaxAddressLookupResults();

		geocoder = new Geocoder(getContext());

	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		final View view = super.getView(position, convertView, parent);
		final Address address = getItem(position);
		final String label = (address == null) ? null : address.getAddress();
		((TextView) view).setText(label);
		// The row's tag holds the Address's data object, so a selected row view carries it
		// alongside its label.
		view.setTag(address.getData());
		return view;
	}

	@Override
	public Filter getFilter() {

		// A new filter is returned on each call; it keeps no state of its own and reads the
		// adapter's final settings.
		return new AddressFilter();
	}

	private class AddressFilter extends Filter {

		@Override
		protected FilterResults performFiltering(final CharSequence constraint) {

			final FilterResults filterResults = new FilterResults();

			// Null input becomes an empty string, so the lookup always receives a non-null query.
			final String constraintStr = (constraint != null) ? constraint.toString() : "";

			if (filterEnabled) {
				final List<Address> addresses = new AddressLookup(geocoder, boundingBoxEnabled, lowerLeftLat, lowerLeftLon, upperRightLon, upperRightLat, maxResults).loadAddresses(constraintStr);
				filterResults.values = addresses;
				filterResults.count = addresses.size();
			} else {
				filterResults.values = new ArrayList<>();
				filterResults.count = 0;
			}

			return filterResults;
		}

		@Override
		protected void publishResults(final CharSequence constraint, final FilterResults results) {

			// Notification is switched off so that clear and addAll do not each refresh the list;
			// the single notifyDataSetChanged at the end redraws once with the new rows.
			setNotifyOnChange(false);

			clear();

			addAll((Collection<Address>) results.values);

			notifyDataSetChanged();
		}
	}
}

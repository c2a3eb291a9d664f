package com.lanbedex.dm.framework.mapcarousel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.ui.fragments.MapFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter that builds one card page per item. Each page object is the inflated view itself,
 * so isViewFromObject only needs an identity check.
 */
public class MapCarouselPagerAdapter<ITEM extends MapFragment.Mappable> extends PagerAdapter {

	// Fraction of the pager width taken by each card when more than one card is shown, leaving the neighbouring cards partly visible
	private final static float PAGE_WIDTH = 0.93f;

	private final Context context;
	private final LayoutInflater layoutInflater;
	private final MappableViewHolderCreator<ITEM> createViewHolder;
	private final MapCardClickListener onCardClickListener;
	private final List<ITEM> data = new ArrayList<>();

	MapCarouselPagerAdapter(final Context context, final MappableViewHolderCreator<ITEM> createViewHolder, final MapCardClickListener onCardClickListener) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.createViewHolder = createViewHolder;
		this.onCardClickListener = onCardClickListener;
	}

	/**
	 * Set a new collection of data items
	 *
	 * @param items new data. Calls notifyDataSetChanged(), which will trigger the attached ViewPager to repopulate its views.
	 */
	public void setItems(final List<ITEM> items) {
		data.clear();
		// The items are copied into the adapter's own list, so later changes to the caller's list
		// have no effect until setItems is called again.
		data.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public View instantiateItem(final ViewGroup collection, final int position) {
		// The view is inflated without attaching (false), because the pager requires
		// instantiateItem to add the page to the container itself, which happens below.
		final View carouselView = layoutInflater.inflate(R.layout.map_carousel_page, collection, false);
		final CardView mapCarouselCardPage = carouselView.findViewById(R.id.map_carousel_page_card);

		final MappableViewHolder<ITEM> viewHolder = createViewHolder.createViewHolder(context, mapCarouselCardPage);
		final ITEM data = this.data.get(position);
		viewHolder.bind(data);
		mapCarouselCardPage.addView(viewHolder.getRowView());

		if (onCardClickListener != null) {
			// The lambda captures the item bound to this page when it was created, not whatever
			// sits at this position later.
			mapCarouselCardPage.setOnClickListener(view -> onCardClickListener.onCardClick(data));
		}

		collection.addView(carouselView);
		return carouselView;
	}

	@Override
	public float getPageWidth(final int position) {
		// If there is only one item, display the card full size. Otherwise the margins around the card appear on both sides of the card.
		if (getCount() > 1) {
			return PAGE_WIDTH;
		} else {
			return super.getPageWidth(position);
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public int getItemPosition(final Object object) {
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		// instantiateItem only ever returns Views; any other key is ignored rather than cast.
		if (object instanceof View) {
			container.removeView((View) object);
		}
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}
}

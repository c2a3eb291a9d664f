package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;

/**
 * A simple implementation of {@link ItemTouchHelper.Callback} to support swiping and
 * dragging
 * on {@link RecyclerView}s.
 */
public class AdapterItemTouchHelperCallback extends ItemTouchHelper.Callback {

	private final ItemTouchHelperAdapter adapter;
	private final boolean dragEnabled;
	private final boolean swipeDismissEnabled;

	private final Paint iconPaint;
	/**
	 * Fallback padding in pixels, used only when the constructor gets a null context; otherwise it
	 * is replaced by the list_dismiss_icon_padding dimension.
	 */
	private int horizontalPadding = 30;

	/**
	 * @param context           Used to obtain colors values
	 * @param adapter           The adapter for swipe and drag events.
	 * @param dragEnabled       Whether drag should be enabled on the wrapped recyclerview.
	 * @param swipeDismissEnabled Whether swipe and dismiss should be enabled on the wrapped recyclerview.
	 */
	public AdapterItemTouchHelperCallback(final Context context, final ItemTouchHelperAdapter adapter, final boolean dragEnabled, final boolean swipeDismissEnabled) {
		this.adapter = adapter;
		this.dragEnabled = dragEnabled;
		this.swipeDismissEnabled = swipeDismissEnabled;

		// Tint the icons white.
		this.iconPaint = new Paint();

		// With a null context the icon paint has no tint filter, so icons draw in their own
		// colours.
		if (context != null) {
			final int iconTint = ContextCompat.getColor(context, R.color.white);
			iconPaint.setColorFilter(new PorterDuffColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP));
			horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.list_dismiss_icon_padding);
		}
	}

	@Override
	public boolean isLongPressDragEnabled() {

		return dragEnabled;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {

		return swipeDismissEnabled;
	}

	@Override
	public int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {

		// Dragging is allowed in all four directions. Swipe flags are set only for rows the
		// adapter reports as swipeable; 0 turns off swiping for that row.
		return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, adapter.isRowSwipeable(viewHolder.getAdapterPosition()) ? ItemTouchHelper.START | ItemTouchHelper.END : 0);
	}

	@Override
	public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder target) {

		adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
		// Returning true tells ItemTouchHelper the move was accepted and the adapter has already
		// reordered its data.
		return true;
	}

	@Override
	public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {

		adapter.onItemDismiss(viewHolder.getAdapterPosition());
	}

	@Override
	public void onChildDraw(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {

		// Skip the custom drawing if there is no valid position for this view holder.
		final int position = viewHolder.getAdapterPosition();
		// A negative position means the holder is not bound to an adapter item, for example while
		// it is being removed. Asking the adapter for an icon or colour at that position would be
		// invalid.
		if (position < 0) {
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
			return;
		}

		// Obtain the icon and background color for the position.
		final Bitmap icon = adapter.getDismissIconForPosition(position);
		final int color = adapter.getDismissColorForPosition(position);

		// Icon and colour are fetched for every draw, but the background is painted only while
		// swiping, never while dragging.
		if (swipeDismissEnabled && (actionState == ItemTouchHelper.ACTION_STATE_SWIPE)) {

			final View itemView = viewHolder.itemView;

			final Paint rectPaint = new Paint();
			rectPaint.setColor(color);

			// A positive dX means the row is moving right, which uncovers its left side. Zero or
			// negative dX paints from the right edge.
			if (dX > 0) {

				// Draw the dismiss background
				c.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), rectPaint);
				// Draw the dismiss icon
				if (icon != null) {
					// The icon is centred vertically: top + (height - iconHeight) / 2. For a 100
					// px row and a 40 px icon, it is drawn 30 px below the row top.
					c.drawBitmap(icon, (float) itemView.getLeft() + horizontalPadding, itemView.getTop() + ((float) itemView.getBottom() - itemView.getTop() - icon.getHeight()) / 2, iconPaint);
				}

			} else {

				// Draw the dismiss background
				c.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), rectPaint);
				// Draw the dismiss icon
				if (icon != null) {
					// The icon is right-aligned inside the padding: right - padding - iconWidth.
					c.drawBitmap(icon, (float) itemView.getRight() - horizontalPadding - icon.getWidth(), itemView.getTop() + ((float) itemView.getBottom() - itemView.getTop() - icon.getHeight()) / 2, iconPaint);
				}
			}
		}

		// The background is painted first. Super then translates the item view by dX and dY, so
		// the row draws over the revealed background.
		super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
	}

	@Override
	public void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
		// Super resets the view's translation before the adapter is told the interaction has
		// ended.
		super.clearView(recyclerView, viewHolder);
		adapter.clearView(recyclerView, viewHolder);
	}

	@Override
	public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, final int actionState) {
		super.onSelectedChanged(viewHolder, actionState);
		adapter.onSelectedChanged(viewHolder, actionState);
	}
}

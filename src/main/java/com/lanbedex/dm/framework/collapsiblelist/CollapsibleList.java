/*
 * Card that holds a RecyclerView list inside an anchored bottom sheet, with a drag handle, a
 * header slot and a caption for empty or error states. The constructor reads optional style
 * attributes. onFinishInflate inflates the layout and builds the adapter through the subclass's
 * generateAdapter. onAttachedToWindow binds the AnchorBottomSheetBehavior and its callback.
 * Methods that use the adapter or views need inflation first, and showError and collapse need the
 * view attached. The collapsed flag is set only by collapse and cleared by onExpand, which
 * notifies the ListExpandListener.
 */
package com.lanbedex.dm.framework.collapsiblelist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.CaptionView;

import java.util.ArrayList;
import java.util.List;

public abstract class CollapsibleList<ITEM, VIEW_HOLDER extends RecyclerView.ViewHolder> extends CardView {

	private static final double SCREEN_MID_POINT = 0.5d;

	private CollapsibleListAdapter<ITEM, VIEW_HOLDER> adapter;

	private RecyclerView recyclerView;
	private CaptionView captionView;
	private boolean collapsed = false;
	private AnchorBottomSheetBehavior<View> bottomSheetBehavior;
	private View dragHandle;
	public ListExpandListener listExpandListener;

	private String emptyStateText;
	private Drawable emptyStateImage;
	private Drawable offlineStateImage;

	public CollapsibleList(Context context) {
		this(context, null);
	}

	public CollapsibleList(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CollapsibleList(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		// Without attrs all three fields stay null, so an empty list shows no caption unless
		// setEmptyStateText supplies text.
		if (attrs != null) {
			TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CollapsibleList, defStyle, 0);
			emptyStateText = styledAttrs.getString(R.styleable.CollapsibleList_emptyStateText);
			emptyStateImage = styledAttrs.getDrawable(R.styleable.CollapsibleList_emptyStateImage);
			offlineStateImage = styledAttrs.getDrawable(R.styleable.CollapsibleList_offlineStateImage);
			styledAttrs.recycle();
		}

	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		Context context = getContext();
		// attachToRoot is true, so the layout becomes this card's children; findViewById here and
		// in addHeader only works after this runs.
		LayoutInflater.from(context).inflate(R.layout.collapsable_list, this, true);

		recyclerView = findViewById(R.id.collapsible_list_recyclerview);
		dragHandle = findViewById(R.id.drag_handle);
		captionView = findViewById(R.id.collapsible_list_empty);

		setRadius(context.getResources().getDimension(R.dimen.collapsible_list_corner_radius));

		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
		adapter = generateAdapter();
		recyclerView.setAdapter(adapter);

		// A tap expands only when the sheet is in state 4 and collapse() set the flag. Dragging
		// the sheet down by hand leaves the flag false, so a tap then does nothing.
		setOnClickListener(v -> {
			// 4: collapsed
			if (bottomSheetBehavior.getState() == 4) {
				if (collapsed) {
					onExpand();
				}
			}
		});
	}

	public void addHeader(final View view) {
		FrameLayout headerLayout = findViewById(R.id.collapsible_list_header);
		headerLayout.addView(view);
	}

	public void setListExpandListener(final ListExpandListener listExpandListener) {
		this.listExpandListener = listExpandListener;
		if (bottomSheetBehavior != null) {
			// Replays the current state, so a listener set after attachment gets a height straight
			// away.
			onStateUpdated(bottomSheetBehavior.getState());
		}
	}

	protected abstract CollapsibleListAdapter<ITEM, VIEW_HOLDER> generateAdapter();

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		bottomSheetBehavior = AnchorBottomSheetBehavior.from(this);

		// Each attachment to a window puts the sheet back in state 6.
		bottomSheetBehavior.setState(6);

		bottomSheetBehavior.setAnchorSheetCallback(new AnchorBottomSheetBehavior.AnchorSheetCallback() {

			@Override
			public void onStateChanged(final View bottomSheet, final int newState) {
				onStateUpdated(newState);
			}

			@Override
			public void onSlide(final View bottomSheet, final float slideOffset) {
				// At or above half offset the handle fades, so an offset of 0.7 gives alpha 0.3.
				// Below 0.5 it stays fully opaque. Sliding past 0.5 while the flag is set also
				// fires onExpand.
				if (slideOffset >= SCREEN_MID_POINT) {
					if (collapsed) {
						onExpand();
					}
					dragHandle.setAlpha(1.0f - slideOffset);
				} else {
					dragHandle.setAlpha(1.0f);
				}
			}

		});
	}

	private void onStateUpdated(final int newState) {
		if (listExpandListener == null) {
			return;
		}
		if (newState == 4) {
			listExpandListener.onHeightChange(0);
		} else if (newState == 6) {
			// For example, a height of 1000 and a peek of 120 report 380. States other than 4 and
			// 6 report nothing.
			int desiredHeight = getHeight() / 2 - bottomSheetBehavior.getPeekHeight();
			listExpandListener.onHeightChange(desiredHeight);
		}
	}

	private void onExpand() {
		collapsed = false;
		if (listExpandListener != null) {
			listExpandListener.onExpand();
		}
	}

	public void setEmptyStateText(final String emptyStateText) {
		this.emptyStateText = emptyStateText;
	}

	public void setData(List<ITEM> data) {
		// clear the current list, then submit the new items after a short delay
		adapter.submitList(new ArrayList<>());
		// The delayed submit runs on the main thread. A second setData within 400 ms posts its own
		// submit later, so the last call's data ends up shown.
		new Handler(Looper.getMainLooper()).postDelayed(() -> adapter.submitList(data), 400);
		// data must not be null. Caption visibility is decided now, while the items only appear
		// after the delay.
		if (data.isEmpty() && (emptyStateImage != null || emptyStateText != null)) {
			captionView.setCaptionText(emptyStateText);
			captionView.setCaptionImage(emptyStateImage);
			captionView.setVisibility(View.VISIBLE);
		} else {
			captionView.setVisibility(View.GONE);
		}
	}

	public void showError(final String errorMessage, final OnClickListener refreshClickListener) {
		captionView.setCaptionText(errorMessage);
		captionView.setCaptionImage(offlineStateImage);
		if (refreshClickListener != null) {
			captionView.setButton(R.string.collapsible_list_error_retry, refreshClickListener);
		}
		captionView.setVisibility(View.VISIBLE);
		// This needs the view attached, or bottomSheetBehavior is null. onExpand is called
		// directly, so the listener hears it even when the flag was false.
		bottomSheetBehavior.setState(3);
		onExpand();
	}

	public void collapse() {
		bottomSheetBehavior.setState(4);
		// The flag is what lets a tap on the card expand it again.
		collapsed = true;
	}

	public boolean isCollapsed() {
		if (bottomSheetBehavior != null) {
			// This reads the behavior's state rather than the collapsed flag, so a user drag also
			// counts. It returns false before attachment.
			return bottomSheetBehavior.getState() == 4;
		}
		return false;
	}

	public void setPositionLock(final boolean ignoreTouchEvents) {
		if (bottomSheetBehavior != null) {
			// Before attachment the lock request is dropped and not remembered.
			bottomSheetBehavior.setIgnoreUserTouchEvents(ignoreTouchEvents);
		}
	}

}

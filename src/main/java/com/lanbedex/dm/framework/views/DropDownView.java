/*
 * A frame that shows one of two header views and, when tapped, opens a popup list of the adapter's
 * items below itself. init must be called before anything else: it installs the unselected header,
 * builds a height-capped list, configures the PopupWindow and registers the click listener. A
 * click shows the popup and swaps in the selected header. Every dismissal, whether from an outside
 * touch or close(), goes through the dismiss listener, which restores the unselected header.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lanbedex.dm.framework.R;

public class DropDownView extends FrameLayout implements View.OnClickListener {

  private static final int THIRD = 3;
  private static final int QUARTER = 4;
  private PopupWindow popupWindow;
  private View unselectedHeader;
  private View selectedHeader;
  private BaseAdapter adapter;

  public DropDownView(final Context context) {
    this(context, null);
  }

  public DropDownView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DropDownView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * The header views become children of this frame, so neither may already have another parent
   * when it is added.
   */
  public void init(final View unselectedHeader, final View selectedHeader,
                   final BaseAdapter adapter) {
    this.unselectedHeader = unselectedHeader;
    this.selectedHeader = selectedHeader;
    this.adapter = adapter;
    addView(unselectedHeader);

    final MaxHeightListView listView = new MaxHeightListView(getContext());

    final WindowManager windowManager =
        (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

    final Display display = windowManager.getDefaultDisplay();
    final Point size = new Point();
    display.getSize(size);

    // Integer division happens first: a screen height of 1920 gives 480 × 3 = 1440, and 1921 also
    // gives 1440 because the remainder is dropped.
    listView.setMaxHeight((size.y / QUARTER) * THIRD);
    listView.setAdapter(adapter);
    listView.setBackgroundResource(R.drawable.download_spinner_popup);

    this.popupWindow = new PopupWindow();
    this.popupWindow.setTouchable(true);
    this.popupWindow.setFocusable(true);
    this.popupWindow.setContentView(listView);
    // Outside touches reach the interceptor below as ACTION_OUTSIDE, which dismisses the popup and
    // consumes the event.
    this.popupWindow.setOutsideTouchable(true);
    this.popupWindow.setWidth(getContext().getResources()
        .getDimensionPixelOffset(R.dimen.dropdown_menu_width));

    this.popupWindow.setAnimationStyle(android.R.style.Animation);
    this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    this.popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    this.popupWindow.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
    // The header is reset here and not in close(), so it is also restored however else the popup
    // gets dismissed.
    this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        setHeader(false);
      }
    });
    this.popupWindow.setTouchInterceptor(new OnTouchListener() {
      @Override
      public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
          DropDownView.this.popupWindow.dismiss();
          return true;
        }
        return false;
      }
    });

    setOnClickListener(this);

  }

  @Override
  public void onClick(final View v) {
    // Nothing happens before init has run or while the adapter is empty, so an empty popup is
    // never shown.
    if (this.popupWindow != null && adapter.getCount() > 0) {
      this.popupWindow.showAsDropDown(this);
      setHeader(true);
    }
  }

  protected void setHeader(final boolean isSelected) {
    // Clearing all children discards anything else added to this frame, not only the previous
    // header.
    removeAllViews();
    if (isSelected) {
      addView(selectedHeader);
    } else {
      addView(unselectedHeader);
    }
  }

  public void close() {
    // close() does nothing before init or when the popup is hidden; dismissing fires the listener
    // above, which resets the header.
    if (this.popupWindow != null && this.popupWindow.isShowing()) {
      this.popupWindow.dismiss();
    }
  }
}

package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

// Just for forcing the call to awakenScrollBars to make sure we always show the scroller
public class DMRecyclerView extends RecyclerView {
  /**
   * Simple constructor to use when creating a view from code.
   *
   * @param context The Context the view is running in, through which it can
   *                access the current theme, resources, etc.
   */
  public DMRecyclerView(final Context context) {
    super(context);
  }

  /**
   * Constructor that is called when inflating a view from XML. This is called
   * when a view is being constructed from an XML file, supplying attributes
   * that were specified in the XML file. This version uses a default style of
   * 0, so the only attribute values applied are those in the Context's Theme
   * and the given AttributeSet.
   * <p>
   * <p>
   * The method onFinishInflate() will be called after all children have been
   * added.
   *
   * @param context The Context the view is running in, through which it can
   *                access the current theme, resources, etc.
   * @param attrs   The attributes of the XML tag that is inflating the view.
   */
  public DMRecyclerView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Perform inflation from XML and apply a class-specific base style. This
   * constructor of View allows subclasses to use their own base style when
   * they are inflating. For example, a Button class's constructor would call
   * this version of the super class constructor and supply
   * <code>R.attr.buttonStyle</code> for <var>defStyleAttr</var>; this allows
   * the theme's button style to modify all of the base view attributes (in
   * particular its background) as well as the Button class's attributes.
   *
   * @param context  The Context the view is running in, through which it can
   *                 access the current theme, resources, etc.
   * @param attrs    The attributes of the XML tag that is inflating the view.
   * @param defStyle The default style to apply to this view. If 0, no style
   *                 will be applied (beyond what is included in the theme). This may
   *                 either be an attribute resource, whose value will be retrieved
   *                 from the current theme, or an explicit style resource.
   */
  public DMRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Enables the vertical scroll bar and makes the scroll bars visible
   * for 1000 milliseconds.
   *
   * @see #awakenScrollBars(int)
   */
  public void awakenScrollbars() {
    // Scroll bars have to be enabled first, or the awaken call below has nothing to show. Nothing
    // here turns the flag off again, so it stays on after the first call.
    super.setVerticalScrollBarEnabled(true);
    // Note the lowercase b in this method's name. It does not override the protected framework
    // awakenScrollBars, so nothing calls it automatically and callers must invoke it themselves.
    // 1000 is the delay in milliseconds before the fade-out starts.
    super.awakenScrollBars(1000);
  }
}

/*
 * Data Binding adapters that map bound values to a view's visibility and enabled state; the two
 * visible adapters share one attribute name and are picked by the bound type, a String or a
 * boolean.
 */
package com.lanbedex.dm.framework.ui.bindingadapters;

import android.view.View;

import androidx.databinding.BindingAdapter;

import com.lanbedex.dm.framework.utils.StringUtil;

public class ViewBindingAdapters
{
    /**
     * Binding adapter showing/hiding a view based on existence of string
     */
    @BindingAdapter(value = "visible")
    public static void setVisible(final View view, final String text)
    {
        // Null or empty text hides the view with GONE, so it takes no layout space.
        view.setVisibility(StringUtil.isNullOrEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @BindingAdapter(value = "visible")
    public static void setVisible(final View view, final boolean visible)
    {
        view.setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter(value = "invisible")
    public static void setInvisible(final View view, final boolean invisible)
    {
        // INVISIBLE, unlike the GONE used by the visible adapters, keeps the view's layout space.
        view.setVisibility((invisible) ? View.INVISIBLE : View.VISIBLE);
    }

    @BindingAdapter(value = "disabled")
    public static void setDisabled(final View view, final boolean disabled)
    {
        view.setEnabled(!disabled);
    }
}

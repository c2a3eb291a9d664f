/*
 * Data Binding adapters for TextView text: formattedDate shows a Date in the system's
 * human-readable date form, or clears the text when the date is null, and html hands the string to
 * StringUtil.setHTML to render into the view.
 */
package com.lanbedex.dm.framework.ui.bindingadapters;

import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Date;

public class StringBindingAdapters
{
    @BindingAdapter("formattedDate")
    public static void setFormattedDate(TextView view, Date date)
    {
        if(date == null)
        {
            view.setText("");
        }
        else
        {
            view.setText(DateUtil.getSystemFormattedHumanReadableDate(view.getContext(), date));
        }
    }

    @BindingAdapter("html")
    public static void setHTML(TextView view, final String html)
    {
        StringUtil.setHTML(html, view);
    }
}

/*
 * Fills this layout with one inflated row per phone number, replacing any earlier rows. Each row
 * shows its number in the accent color, and the whole row responds to clicks through a
 * PhoneNumberClickListener built from that number.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.PhoneNumber;

import java.util.List;

import org.raltalor.collect.android.utilities.PhoneNumberClickListener;

public class PhoneNumberList extends LinearLayout {

  public PhoneNumberList(final Context context) {
    this(context, null);
  }

  public PhoneNumberList(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PhoneNumberList(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  public void addPhoneNumbers(final List<PhoneNumber> numbers) {

    // Clearing first makes repeated calls replace the rows instead of appending to them; an empty
    // list leaves the layout empty.
    removeAllViews();

    final LayoutInflater inflater = LayoutInflater.from(getContext());

    for (final PhoneNumber number : numbers) {
      addPhoneNumberView(number, inflater);
    }
  }

  private void addPhoneNumberView(final PhoneNumber phoneNumber,
                                  final LayoutInflater inflater) {

    // Inflating with this layout as parent but not attached applies its layout parameters, while
    // the row is added explicitly at the end of the method.
    final View view = inflater.inflate(R.layout.phone_row, this, false);

    final TextView numberView = view.findViewById(R.id.case_member_phone_row_number);

    numberView.setText(phoneNumber.getPhoneNumber());
    numberView.setTextColor(ContextCompat.getColor(getContext(), R.color.accent));
    // The listener goes on the whole row, not only on the number's text view.
    view.setOnClickListener(new PhoneNumberClickListener(phoneNumber.getPhoneNumber()));

    addView(view);
  }

}

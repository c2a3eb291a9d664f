/*
 * Parcelable row giving ContactsAdapter a title, optional subtitle and click action.
 */
package com.lanbedex.dm.framework.contacts;

import android.os.Parcelable;
import android.view.View;

public interface Contact extends Parcelable {

	String getLabel();

	String getSubtitle();

	void onClick(final View view);

}

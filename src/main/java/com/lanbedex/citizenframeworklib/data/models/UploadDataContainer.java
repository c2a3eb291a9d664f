/*
 * Parcelable node interface shared by case, application and client upload entries. getType tells
 * which kind a node is, listChildren returns the nested entries, and the display getters take a
 * Context for lookups.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.os.Parcelable;

import java.util.List;

public interface UploadDataContainer extends Parcelable {
    enum Type {CASE, APPLICATION, CLIENT}

    String getID();

    Type getType();

    String getDisplayType(final Context context);

    String getCode();

    String getUploadListReference();

    String getDisplayReference(Context context);

    List<? extends UploadDataContainer> listChildren();
}

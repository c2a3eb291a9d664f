/*
 * Kotlin helpers for screens. One folds DynamicData rows into a map from field ID to value, and a
 * plain-function form does the same for Java callers. A Toolbar extension wires a back-arrow
 * navigation icon and its description to an activity's back handling.
 */
package com.lanbedex.dm.framework.utils

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.DynamicData

/**
 * The values of a dynamic table row keyed by field ID, as the form generator takes them.
 */
fun List<DynamicData>.toHashMap(): HashMap<String, String> {
    val map = HashMap<String, String>()
    for (data in this) {
        // A later row with the same field ID overwrites an earlier one, so the last value wins.
        map[data.fieldID] = data.value
    }
    return map
}

/**
 * Same as the extension, for callers that pass the rows as an argument.
 */
@JvmName("toHashMapOf")
fun toHashMap(dynamicData: List<DynamicData>): HashMap<String, String> = dynamicData.toHashMap()

/**
 * Sets the toolbar's navigation icon to a back arrow that goes back in the given activity, as
 * BaseActivity.setNavigationIconBack does for its own toolbar.
 */
fun Toolbar.setNavigationIconBack(activity: Activity) {
    setNavigationIcon(R.drawable.ic_arrow_back)
    navigationContentDescription = activity.getString(R.string.nav_button_back)
    setNavigationOnClickListener { activity.onBackPressed() }
}

/*
 * Lets any Context start an intent in one call by handing it to ViewUtil.startActivity with its
 * third argument set to true.
 */
package com.lanbedex.citizenframeworklib.common

import android.content.Context
import android.content.Intent
import com.lanbedex.dm.framework.utils.ViewUtil

/**
 * Starts the screen of [intent] from this context, sliding it in when this is an activity.
 */
fun Context.launchIntent(intent: Intent) {
    ViewUtil.startActivity(this, intent, true)
}

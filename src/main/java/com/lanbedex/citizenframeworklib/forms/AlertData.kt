/*
 * Stores the description as message; either text may be null.
 */
package com.lanbedex.citizenframeworklib.forms

/**
 * The message and optional title of an alert that a view model asks its screen to show.
 */
class AlertData(description: String?, val title: String? = null) {
    val message: String? = description
}

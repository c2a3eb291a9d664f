/*
 * Holds the values shown by one dashboard row as read-only properties: optional text fields, a
 * required icon, a line limit for the description and the row's list of actions.
 */
package com.lanbedex.citizenframeworklib.data.models

import android.graphics.drawable.Drawable

import com.lanbedex.dm.framework.cardactions.Action

data class DashboardRow(val title: String?,
                        val secondaryText: String?,
                        val subtitle: String?,
                        val description: String?,
                        val footer: String?,
                        val icon: Drawable,
                        val maxDescriptionLines: Int,
                        val actions: List<Action>)

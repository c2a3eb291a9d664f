/*
 * Holds storyboard details as JSON fields; the completion names may be null while
 * completedDateTime may not, and frames is a mutable list.
 */
package com.lanbedex.dm.framework.storyboards

import com.lanbedex.dm.framework.db.DynamicData

data class JSONStoryboardDetails(
        val createdByUsername: String,
        val createdByFullName: String,
        val createdDateTime: String,
        val completedByFullName: String?,
        val completedByUsername: String?,
        val completedDateTime: String,
        val shared: Boolean,
        val frames: MutableList<JSONFrame>,
        val customData: List<DynamicData>?)

package com.lanbedex.dm.framework.storyboards

import com.lanbedex.dm.framework.db.DynamicData

/**
 * A storyboard as the server sends it (case details, readStoryboard and copyStoryboardAsNew).
 * Read by Gson, so every field may be missing.
 */
data class JSONStoryboard(
        val storyboardID: String? = null,
        val title: String? = null,
        val type: String? = null,
        val status: String? = null,
        val readOnly: Boolean = false,
        val createdByUsername: String? = null,
        val createdByFullName: String? = null,
        val createdDateTime: String? = null,
        val completedByUsername: String? = null,
        val completedByFullName: String? = null,
        val completedDateTime: String? = null,
        val shared: String? = null,
        val dateShared: String? = null,
        val customData: List<DynamicData>? = null,
        val frames: List<JSONFrame>? = null)

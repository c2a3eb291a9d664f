package com.lanbedex.dm.framework.storyboards

import com.lanbedex.dm.framework.json.JSONBaseRequest

/** Body of createStoryboard; data holds the storyboard's custom fields. */
class JSONCreateStoryboardRequest(
        val relatedID: String?,
        val relatedType: String?,
        val createdDateTime: String?,
        val createdByFullName: String?,
        val type: String?,
        val title: String,
        val shared: String,
        val dateShared: String?,
        val data: Map<String, String>) : JSONBaseRequest()

/** Body of updateStoryboard. */
class JSONUpdateStoryboardRequest(val storyboardID: String?, val data: Map<String, String>) : JSONBaseRequest()

/** Body of reorderStoryboardFrames: the frame IDs in their new order. */
class JSONStoryboardFrameOrderRequest(val storyboardID: String?, val frameIDs: List<String>) : JSONBaseRequest()

/** Body of deleteStoryboard. */
class JSONDeleteStoryboardRequest(val storyboardID: String?) : JSONBaseRequest()

/** Body of completeStoryboard. */
class JSONCompleteStoryboardRequest(
        val storyboardID: String?,
        val completedByFullName: String?,
        val completedDateTime: String?) : JSONBaseRequest()

/** Body of createStoryboardFrame; the picture goes as a file part. */
class JSONCreateFrameRequest(val storyboardID: String?, val words: String?) : JSONBaseRequest()

/** Body of updateStoryboardFrame. */
class JSONUpdateFrameRequest(val storyboardID: String?, val frameID: String?, val words: String?) : JSONBaseRequest()

/** Body of deleteStoryboardFrame. */
class JSONDeleteFrameRequest(val frameID: String?, val storyboardID: String?) : JSONBaseRequest()

/** Body of readStoryboard. */
class JSONReadStoryboardRequest(val storyboardID: String?) : JSONBaseRequest()

/** Body of copyStoryboardAsNew. */
class JSONCopyStoryboardRequest(val storyboardID: String?) : JSONBaseRequest()

/** Body of getStoryboardPDF. */
class JSONDownloadStoryboardRequest(val storyboardID: String?) : JSONBaseRequest()

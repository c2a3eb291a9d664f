package com.lanbedex.dm.framework.annotations

import com.lanbedex.dm.framework.json.JSONBaseRequest

/**
 * Request for inserting, updating or removing the annotation of an image attachment: the type of
 * the object the attachment belongs to, the attachment's ID and its thumbnail binary ID.
 */
class JSONAnnotationRequest(val relatedType: String?,
                            val mediaFileID: String?,
                            val thumbnailBinaryID: String?) : JSONBaseRequest()

package com.lanbedex.dm.framework.dynamic

import com.lanbedex.dm.framework.json.JSONBaseRequest

/**
 * Request for the items of a user dynamic list screen.
 */
class JSONUserDynamicListRequest(val screenID: String) : JSONBaseRequest()

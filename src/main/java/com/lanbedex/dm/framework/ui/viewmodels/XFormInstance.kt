package com.lanbedex.dm.framework.ui.viewmodels

import com.lanbedex.dm.framework.data.XFormRelatable

/**
 * Implemented by classes that are related to an XForm.
 */
interface XFormInstance {

    /**
     * The [XFormRelatable] that describes how this instance is related to an XForm.
     */
    val xFormRelatable : XFormRelatable?
}

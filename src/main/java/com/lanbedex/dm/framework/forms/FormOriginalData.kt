package com.lanbedex.dm.framework.forms

/**
 * A form's flags and status from before it was locked, as FormOriginalDataConverter reads them.
 */
data class FormOriginalData(
    val originalEditable: Boolean,
    val originalCanDelete: Boolean,
    val originalCanComplete: Boolean,
    val originalStatus: String
)

/*
 * Immutable pair of float zoom values: a default and a minimum.
 */
package com.lanbedex.dm.framework.json

data class MapZoomLevel(
    val default: Float,
    val min: Float
) {
}

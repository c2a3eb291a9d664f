/*
 * PolygonView calls this after every move that relocates a dragged corner, once the redraw has
 * been requested.
 */
package com.lanbedex.citizenframeworklib.scanner

/**
 * Told when the user moves a corner of the crop polygon.
 */
interface PolygonCallback {
    fun onPolygonChange()
}

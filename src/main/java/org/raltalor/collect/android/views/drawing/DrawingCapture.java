/*
 * Selects the form of a capture; BITMAP is the only one.
 */
package org.raltalor.collect.android.views.drawing;

/**
 * What {@link DrawView#createCapture(DrawingCapture)} returns: BITMAP gives the drawing, with its
 * background, as element 0.
 */
public enum DrawingCapture {
    BITMAP
}

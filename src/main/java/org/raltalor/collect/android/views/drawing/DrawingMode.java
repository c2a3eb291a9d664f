/*
 * Enumerates four modes, DRAW, TEXT, ERASER and PAN, for drawing behaviour.
 */
package org.raltalor.collect.android.views.drawing;

public enum DrawingMode {
    DRAW, TEXT, ERASER, PAN
}

/*
 * Tools a stroke can use; a stroke with PAN draws nothing.
 */
package org.raltalor.collect.android.views.drawing;

/**
 * The shape a stroke on the drawing makes.
 */
public enum DrawingTool {
    PEN, LINE, ARROW, RECTANGLE, CIRCLE, ELLIPSE, PAN
}

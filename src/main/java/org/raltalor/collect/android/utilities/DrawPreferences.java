/*
 * Stores the drawing screen's tool, mode, paint style, colour, width position and text options in
 * a private SharedPreferences file named by PREFS_DRAW, and reads them back with defaults. Each
 * setter writes one key with apply(), so the disk write is asynchronous but later getters on the
 * same preferences see the new value at once. Paint style, mode and tool are stored as their
 * toString() names and restored with valueOf.
 */
package org.raltalor.collect.android.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;

import org.raltalor.collect.android.views.drawing.DrawingMode;
import org.raltalor.collect.android.views.drawing.DrawingTool;

public class DrawPreferences {

    private static final String PREF_DRAW_TOOL = "drawTool";
    private static final String PREF_PAINT_STYLE = "paintStyle";
    private static final String PREF_DRAW_MODE = "drawMode";
    private static final String FONT_BOLD = "fontBold";
    private static final String FONT_ITALICS = "fontItalics";
    private static final String PREF_TEXT_SIZE = "textSize";
    private static final String PREF_WIDTH = "width";
    private static final String PREF_COLOR = "color";
    private static final String PREFS_DRAW = "draw";

    private static final int DEFAULT_TEXT_SIZE = 12;

    private final SharedPreferences sharedPreferences;

    public DrawPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_DRAW, Context.MODE_PRIVATE);
    }

    /**
     * The stored int is whatever position the caller passes; nothing here maps it to a width, and
     * the default read back is 0.
     */
    public void setDrawWidthPosition(int position) {
        sharedPreferences.edit().putInt(PREF_WIDTH, position).apply();
    }

    public int getDrawWidthPosition() {
        return sharedPreferences.getInt(PREF_WIDTH, 0);
    }

    public void setDrawColor(int color) {
        sharedPreferences.edit().putInt(PREF_COLOR, color).apply();
    }

    public int getDrawColor() {
        // The default is opaque black: alpha 255 with red, green and blue all 0.
        return sharedPreferences.getInt(PREF_COLOR, Color.argb(255, 0, 0, 0));
    }

    public void setTextSize(int textSize) {
        sharedPreferences.edit().putInt(PREF_TEXT_SIZE, textSize).apply();
    }

    public int getTextSize() {
        // The default text size is 12 when none has been stored; no unit is applied here.
        return sharedPreferences.getInt(PREF_TEXT_SIZE, DEFAULT_TEXT_SIZE);
    }

    public void setPaintStyle(Paint.Style style) {
        sharedPreferences.edit().putString(PREF_PAINT_STYLE, style.toString()).apply();
    }

    public Paint.Style getPaintStyle() {
        // Paint.Style.valueOf throws IllegalArgumentException if the stored string is not a style
        // name; with nothing stored, the default STROKE is returned.
        return Paint.Style.valueOf(sharedPreferences.getString(PREF_PAINT_STYLE, Paint.Style.STROKE.toString()));
    }

    public void setDrawMode(DrawingMode drawingMode) {
        sharedPreferences.edit().putString(PREF_DRAW_MODE, drawingMode.toString()).apply();
    }

    public DrawingMode getDrawMode() {
        return DrawingMode.valueOf(sharedPreferences.getString(PREF_DRAW_MODE, DrawingMode.DRAW.toString()));
    }

    public void setDrawTool(DrawingTool drawingTool) {
        sharedPreferences.edit().putString(PREF_DRAW_TOOL, drawingTool.toString()).apply();
    }

    public DrawingTool getDrawTool() {
        return DrawingTool.valueOf(sharedPreferences.getString(PREF_DRAW_TOOL, DrawingTool.PEN.toString()));
    }

    public void setTextBold(boolean bold) {
        sharedPreferences.edit().putBoolean(FONT_BOLD, bold).apply();
    }

    /**
     * Bold and italics both default to off when no value has been stored.
     */
    public boolean isTextBold() {
        return sharedPreferences.getBoolean(FONT_BOLD, false);
    }

    public void setTextItalics(boolean italics) {
        sharedPreferences.edit().putBoolean(FONT_ITALICS, italics).apply();
    }

    public boolean isTextItalics() {
        return sharedPreferences.getBoolean(FONT_ITALICS, false);
    }
}

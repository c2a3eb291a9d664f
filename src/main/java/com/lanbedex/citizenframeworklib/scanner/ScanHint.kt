/*
 * Kinds of guidance passed to IScanner.displayHint while framing a document.
 */
package com.lanbedex.citizenframeworklib.scanner

enum class ScanHint {
    MOVE_AWAY,
    MOVE_CLOSER,
    FIND_RECT,
    ADJUST_ANGLE,
    CAPTURING_IMAGE,
    NO_MESSAGE
}

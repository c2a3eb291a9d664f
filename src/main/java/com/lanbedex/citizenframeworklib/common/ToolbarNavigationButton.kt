package com.lanbedex.citizenframeworklib.common

/**
 * The possible navigation button options to show in the top toolbar.
 */
enum class ToolbarNavigationButton {

  /** A back navigation option should be shown. */
  BACK,

  /** No back navigation should be shown, but a Close button should be shown instead. */
  CLOSE,

  /**
   * No navigation should be shown.
   */
  NONE
}

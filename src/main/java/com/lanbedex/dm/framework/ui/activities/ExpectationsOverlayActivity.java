package com.lanbedex.dm.framework.ui.activities;

/**
 * The expectations of a case shown in an overlay of their own. Everything, from the text and its
 * heading to the mode, comes from TextOverlayActivity and the intent.
 */
public class ExpectationsOverlayActivity extends TextOverlayActivity {
}

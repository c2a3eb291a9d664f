/*
 * Bottom sheet dialog fragment whose sheet is expanded fully when shown and skips the collapsed
 * state when dragged down, so it goes straight from expanded to hidden.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet that opens fully expanded, so all of its content shows at once.
 */
public class FullContentBottomSheetDialogFragment extends BottomSheetDialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Runs on show, since the Material sheet view is found inside the dialog's layout; setting
        // another show listener elsewhere would replace this one and drop the expansion.
        dialog.setOnShowListener(d -> {
            final FrameLayout sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            // When the layout has no sheet with this id, the dialog keeps its default state.
            if (sheet != null) {
                final BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
                behavior.setSkipCollapsed(true);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }
}

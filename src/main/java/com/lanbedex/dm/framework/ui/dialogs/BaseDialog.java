/*
 * Base for dialogs that share one look: no title bar, the DMDialogFragmentTheme style, a
 * transparent window so the layout draws its own frame, outside touches ignored, and the keyboard
 * hidden on dismiss. Subclasses supply the view; if it contains a dialog_close view, that view
 * becomes a close button.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.DeviceUtil;

/**
 * Base dialog with a transparent window background and an optional close button.
 */
public abstract class BaseDialog extends DialogFragment
{

    private static final long CONTENT_DESCRIPTION_DELAY_MILLIS = 100;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // set style to remove title bar

        setStyle(STYLE_NO_TITLE, R.style.DMDialogFragmentTheme);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState)
    {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final ImageView image = view.findViewById(R.id.dialog_close);
        if(image != null)
        {
            // Set the close button description after a short delay
            new Handler().postDelayed(() -> {
                // getContext() is checked because the fragment may be detached by the time this
                // runs 100 ms later.
                Context context = getContext();
                if(context != null && image != null)
                {
                    image.setContentDescription(context.getString(R.string.dialog_note_close_description));
                }
            }, CONTENT_DESCRIPTION_DELAY_MILLIS);
            // Closing through dismiss() also runs onDismiss below, which hides the keyboard.
            image.setOnClickListener(v -> dismiss());
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Ignore touches outside of the dialog
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDismiss(@NonNull final DialogInterface dialog)
    {
        // Hides the soft keyboard on each dismissal, whether it comes from the close button, a
        // back press or code.
        DeviceUtil.toggleKeyboard(false, getActivity());
        super.onDismiss(dialog);
    }
}

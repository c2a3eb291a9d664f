/*
 * Builds a toolbar header with a spinner of saved persons, plus a hidden progress bar that callers
 * show or hide with setProgress. The constructor first injects the shared preferences and then
 * hands them to the spinner's adapter, so injection must come before the adapter is built. When
 * the adapter has no items, an empty-state view with a person icon and the adapter's count is
 * shown, and the spinner is disabled.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.SavedPersonAdapter;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import javax.inject.Inject;

public class SavedPersonDropDown extends FrameLayout {

    private final ProgressBar progressBar;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    public interface PersonSearchManager {
    }

    /**
     * Creates a new Saved Person DropDown
     *
     * @param context
     */
    public SavedPersonDropDown(Context context) {
        this(context, null);
    }

    /**
     * Creates a new Saved Person DropDown
     *
     * @param context
     * @param attrs
     */
    public SavedPersonDropDown(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates a new Saved Person DropDown
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public SavedPersonDropDown(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Fills sharedPreferences; without this the adapter built below would receive null.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        setLayoutParams(new ActionBarOverlayLayout.LayoutParams(
                ActionBarOverlayLayout.LayoutParams.WRAP_CONTENT,
                ActionBarOverlayLayout.LayoutParams.WRAP_CONTENT));

        // Inflated with this view as parent only to get layout params; the header is attached
        // explicitly by addView further down.
        final View header = LayoutInflater.from(context).inflate(R.layout.toolbar_spinner, this, false);

        final Spinner spinner = (Spinner) header.findViewById(R.id.toolbar_spinner);
        spinner.setContentDescription(context.getString(R.string.person_search_dropdown));

        // The context must be a FragmentActivity, otherwise this cast throws ClassCastException.
        SavedPersonAdapter adapter = new SavedPersonAdapter((FragmentActivity) context, sharedPreferences);

        spinner.setAdapter(adapter);

        //adapter IS EMPTY
        if (adapter.isEmpty()) {

            View empty = header.findViewById(R.id.toolbar_spinner_empty);

            ImageView image = (ImageView) empty.findViewById(R.id.download_icon_image);
            TextView text = (TextView) empty.findViewById(R.id.download_icon_text);

            image.setImageResource(R.drawable.ic_person);
            text.setText(Integer.toString(adapter.getCount()));

            empty.setVisibility(VISIBLE);
        }

        // An empty spinner is disabled so the user cannot open it with nothing to pick.
        spinner.setEnabled(!adapter.isEmpty());

        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);

        addView(header);
        // Added after the header, so in this FrameLayout the progress bar is drawn on top of it.
        addView(progressBar);
    }

    /**
     * Sets whether the progress bar displays
     */
    public void setProgress(boolean set) {
        progressBar.setVisibility(set ? VISIBLE : GONE);
    }

}

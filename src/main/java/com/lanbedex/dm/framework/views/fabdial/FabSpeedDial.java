/*
 * Builds a vertical LinearLayout holding a hidden column of item rows above a main
 * FloatingActionButton, which toggles openMenu and closeMenu. The NavigationMenu is inflated by
 * setMenuID and read on every open: the MenuListener may change it or stop the opening, and then
 * one row is built for each visible item. closeMenu removes the rows, turns the main button back
 * and tells the listener, and item taps, setMenuID and hide all go through it. menuOpen guards
 * both directions, so repeated calls do nothing.
 */
package com.lanbedex.dm.framework.views.fabdial;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.SupportMenuInflater;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.NavigationMenu;

/**
 * A floating action button that opens a menu of smaller buttons above it. The menu comes from a
 * menu resource (setMenuID); before it opens, the MenuListener may prepare it (showing or hiding
 * items) or cancel the opening by returning false. A tap on an item reports it to the listener
 * and closes the menu.
 */
public class FabSpeedDial extends LinearLayout {

    /**
     * The main button is turned this many degrees while the menu is open, so its add icon reads as
     * a cross.
     */
    private static final float OPEN_ROTATION = 45f;
    private static final long ANIMATION_DURATION = 150L;

    private final LinearLayout menuItemsLayout;
    private final FloatingActionButton mainFab;

    private NavigationMenu navigationMenu;
    private MenuListener menuListener;
    private boolean menuOpen = false;

    public FabSpeedDial(final Context context) {
        this(context, null);
    }

    public FabSpeedDial(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The items column and the main button align to the end and bottom, so the menu grows
        // upward from the button.
        setGravity(Gravity.END | Gravity.BOTTOM);

        // 16dp converted to pixels, rounded: at density 2 this gives 32 pixels.
        final int margin = Math.round(16 * getResources().getDisplayMetrics().density);

        menuItemsLayout = new LinearLayout(context);
        menuItemsLayout.setOrientation(VERTICAL);
        menuItemsLayout.setGravity(Gravity.END);
        // The items stay hidden until openMenu fills and shows the column.
        menuItemsLayout.setVisibility(GONE);
        addView(menuItemsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mainFab = new FloatingActionButton(context);
        mainFab.setImageResource(android.R.drawable.ic_input_add);
        // This copies any description set by the super constructor from XML, which the override
        // below could not pass on while mainFab was still null.
        mainFab.setContentDescription(getContentDescription());
        mainFab.setOnClickListener(v -> {
            if (menuOpen) {
                closeMenu(true);
            } else {
                openMenu();
            }
        });
        final LayoutParams fabParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fabParams.setMargins(margin, margin, margin, margin);
        addView(mainFab, fabParams);
    }

    public void setMenuListener(final MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Loads the items of the given menu resource; an open menu is closed first.
     */
    public void setMenuID(final int menuID) {
        if (menuOpen) {
            // Closing without animation still calls onMenuClosed, so the listener always sees the
            // close of a menu being replaced.
            closeMenu(false);
        }
        // A new menu each time keeps items of an earlier resource from piling up in the same menu.
        navigationMenu = new NavigationMenu(getContext());
        new SupportMenuInflater(getContext()).inflate(menuID, navigationMenu);
    }

    /**
     * Sets the icon of the main button.
     */
    public void setImageDrawable(final Drawable drawable) {
        mainFab.setImageDrawable(drawable);
    }

    @Override
    public void setContentDescription(final CharSequence contentDescription) {
        super.setContentDescription(contentDescription);
        // The View constructor may set the description before the button exists.
        if (mainFab != null) {
            mainFab.setContentDescription(contentDescription);
        }
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    /**
     * Shows the menu's visible items, after the listener has prepared the menu. Nothing opens
     * without a menu, or when the listener returns false.
     */
    public void openMenu() {
        if (menuOpen || navigationMenu == null) {
            return;
        }
        // The listener prepares the menu before any rows are built, so visibility changes it makes
        // there decide which items appear.
        if (menuListener != null && !menuListener.onPrepareMenu(navigationMenu)) {
            return;
        }

        // Rows are rebuilt on every open, so titles, icons and visibility are always current.
        menuItemsLayout.removeAllViews();
        for (int i = 0; i < navigationMenu.size(); i++) {
            final MenuItem menuItem = navigationMenu.getItem(i);
            if (menuItem.isVisible()) {
                menuItemsLayout.addView(createItemView(menuItem));
            }
        }
        menuItemsLayout.setVisibility(VISIBLE);
        menuOpen = true;
        // The rotation is animated with the view's property animator and is not awaited, since
        // menuOpen is already true.
        mainFab.animate().rotation(OPEN_ROTATION).setDuration(ANIMATION_DURATION);
    }

    /**
     * Hides the items and tells the listener that the menu closed.
     *
     * @param animate whether the main button turns back with an animation
     */
    public void closeMenu(final boolean animate) {
        if (!menuOpen) {
            return;
        }
        // The flag is cleared first, so isMenuOpen already answers false inside onMenuClosed.
        menuOpen = false;
        menuItemsLayout.setVisibility(GONE);
        menuItemsLayout.removeAllViews();
        if (animate) {
            mainFab.animate().rotation(0f).setDuration(ANIMATION_DURATION);
        } else {
            // Without animation the button snaps back at once, as setMenuID and hide need.
            mainFab.setRotation(0f);
        }
        if (menuListener != null) {
            menuListener.onMenuClosed();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        // Restores both the container and the main button, the latter through the
        // FloatingActionButton's own show.
        mainFab.show();
    }

    public void hide() {
        // The menu is closed before hiding, so the listener hears onMenuClosed and the menu is
        // shut the next time it is shown.
        closeMenu(false);
        setVisibility(GONE);
    }

    /**
     * One row of the open menu: the item's title beside a small button with its icon.
     */
    private View createItemView(final MenuItem menuItem) {
        final Context context = getContext();
        final int margin = Math.round(16 * getResources().getDisplayMetrics().density);

        final LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);

        final TextView label = new TextView(context);
        label.setText(menuItem.getTitle());
        // The label is left out of accessibility because the mini button carries the same title as
        // its description, so it is read only once.
        label.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        row.addView(label);

        final FloatingActionButton itemFab = new FloatingActionButton(context);
        itemFab.setSize(FloatingActionButton.SIZE_MINI);
        itemFab.setImageDrawable(menuItem.getIcon());
        itemFab.setContentDescription(menuItem.getTitle());
        final LayoutParams fabParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With a 16dp margin this gives 16dp left, 8dp top and bottom, and 24dp right. That lines
        // the centre of the 40dp mini button up with the centre of the 56dp main button, which has
        // a 16dp margin.
        fabParams.setMargins(margin, margin / 2, margin + margin / 2, margin / 2);
        row.addView(itemFab, fabParams);

        // The item is reported before the menu closes, so the listener sees onMenuItemSelected and
        // then onMenuClosed. The whole row and the mini button share this handler.
        final View.OnClickListener clickListener = v -> {
            if (menuListener != null) {
                menuListener.onMenuItemSelected(menuItem);
            }
            closeMenu(true);
        };
        itemFab.setOnClickListener(clickListener);
        row.setOnClickListener(clickListener);
        return row;
    }

    /**
     * Gets the menu before it opens (return false to keep it closed), each chosen item (return
     * true when handled) and the closing of the menu.
     */
    public interface MenuListener {

        boolean onPrepareMenu(NavigationMenu navigationMenu);

        boolean onMenuItemSelected(MenuItem menuItem);

        void onMenuClosed();
    }

    /**
     * Told when an animated show or hide of the speed dial has finished.
     */
    public abstract static class OnVisibilityChangedListener {

        public void onShown(final FabSpeedDial fab) {
        }

        public void onHidden(final FabSpeedDial fab) {
        }
    }
}

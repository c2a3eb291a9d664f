/*
 * Shows a full-screen map of the addresses of one AddressRelatable passed in the launch intent.
 * onCreate reads the relatable back, titles the screen with its name and hosts a MapFragment,
 * which pulls its markers through the MapInterface callbacks here. Only getDataForMap supplies
 * data; the other two callbacks do nothing. The enter animation set at launch is paired with the
 * exit animation in finish.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.AddressRelatable;
import com.lanbedex.dm.framework.ui.fragments.MapFragment;
import com.lanbedex.dm.framework.ui.fragments.MapInterface;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AddressesMapActivity extends BaseActivity implements MapInterface {

    /**
     * The name of the parcelable extra that holds the relatable whose addresses will be plotted
     */
    private static final String RELATABLE = "relatable";

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    /**
     * Read from the intent extra in onCreate and left null when the extra is absent; getDataForMap
     * reads its addresses.
     */
    private AddressRelatable relatable;

    /**
     * Launches an intent to start the activity
     */
    public static void launchIntent(final Context context, final AddressRelatable relatable) {
        final Intent intent = new Intent(context, AddressesMapActivity.class);
        intent.putExtra(RELATABLE, relatable);

        ViewUtil.startActivity(context, intent, false);

        // Only an Activity can override the pending transition, so launching from any other
        // Context uses the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.full_screen_dialog_enter, R.anim.fade_out);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getToolbar returns the toolbar that BaseActivity.onCreate looked up, so this must follow
        // super.onCreate.
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_close));
            toolbar.setNavigationOnClickListener((View v) -> onBackPressed());

            String closeDescription = getString(R.string.nav_button_close);
            // An empty string leaves the toolbar's existing description unchanged.
            if (!StringUtil.isNullOrEmpty(closeDescription)) {
                toolbar.setNavigationContentDescription(closeDescription);
            }
        }

        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        relatable = getIntent().getParcelableExtra(RELATABLE);

        setTitle(relatable != null ? relatable.getName() : "");

        // On recreation the fragment manager restores the existing MapFragment, so adding it only
        // on first creation avoids stacking a second map.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.activity_addresses_map, MapFragment.newInstance(false))
                    .commit();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_addresses_map;
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }

    @Override
    public List<MapFragment.Mappable> getDataForMap() {
        return Transaction.get(new Transaction.Getter<List<MapFragment.Mappable>>() {
            @Override
            public List<MapFragment.Mappable> get() throws Exception {
                // Copies the relatable's addresses into a new list typed as Mappable, read within
                // the Transaction.
                return new ArrayList<>(relatable.getAddresses());
            }
        });
    }

    @Override
    public void setDataForMap(final List<MapFragment.Mappable> data) {
        // Not used by this screen
    }

    @Override
    public void plotMarkers() {
        // Not used by this screen
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after BaseActivity.finish, which hides the keyboard and calls animateExit, so this
        // transition is requested last and reverses the one set in launchIntent.
        overridePendingTransition(R.anim.fade_in, R.anim.full_screen_dialog_exit);
    }
}

/*
 * Shows the details of one client link in a ViewClientFragment, opened either plainly or with a
 * shared-element transition from a client row. The transition launcher names the row's image and
 * caution views and flags the intent. onCreate then postpones the enter transition until the
 * fragment resumes it. The client link is read by internal ID in a transaction, but only on a
 * fresh start. markPhotoChanged sets a flag that makes a back press finish directly, skipping the
 * return transition.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import javax.inject.Inject;

/**
 * Hosts the tabbed details of one client link. When opened from a client row, the row's photo and
 * caution icon move into the screen; a photo changed meanwhile closes it without moving back.
 */
public class ViewClientActivity extends BaseActivity {

    private static final String KEY_CLIENT_LINK_ID = "clientLinkID";
    /**
     * Boolean extra set only by the shared-element launcher. When it is absent, the enter
     * transition is not postponed.
     */
    private static final String KEY_SHARED_ELEMENTS = "sharedElements";
    /**
     * Views in this screen must carry the same transition names for the row's views to pair with
     * them.
     */
    private static final String TRANSITION_IMAGE = "clientImage";
    private static final String TRANSITION_CAUTIONS = "clientCautions";

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    private boolean photoChanged;

    public static void launchActivity(final Context context, final ClientLink clientLink) {
        ViewUtil.startActivity(context, newIntent(context, clientLink), true);
    }

    public static void launchActivity(final Activity activity, final ClientLink clientLink, final ImageView imageView,
                                      final View cautionView) {
        // Names are set on the row views before the options are built, because
        // makeSceneTransitionAnimation pairs views by these names.
        ViewCompat.setTransitionName(imageView, TRANSITION_IMAGE);
        ViewCompat.setTransitionName(cautionView, TRANSITION_CAUTIONS);
        final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                Pair.create(imageView, TRANSITION_IMAGE), Pair.create(cautionView, TRANSITION_CAUTIONS));
        final Intent intent = newIntent(activity, clientLink);
        intent.putExtra(KEY_SHARED_ELEMENTS, true);
        // ActivityCompat applies the options bundle where the platform supports it and starts the
        // activity plainly otherwise.
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    private static Intent newIntent(final Context context, final ClientLink clientLink) {
        final Intent intent = new Intent(context, ViewClientActivity.class);
        intent.putExtra(KEY_CLIENT_LINK_ID, clientLink.getInternalID());
        return intent;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_view_client;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        // The fragment resumes the transition once its pages are laid out.
        if (getIntent().getBooleanExtra(KEY_SHARED_ELEMENTS, false)) {
            // Postponed only for the shared-element launch. A postponed transition that is never
            // started leaves the entering window unshown.
            ActivityCompat.postponeEnterTransition(this);
        }
        // On recreation the fragment manager restores the fragment, so the database read is
        // skipped as well.
        if (savedInstanceState == null) {
            final ClientLink clientLink = Transaction.get(new Transaction.Getter<ClientLink>() {
                @Override
                public ClientLink get() throws Exception {
                    // A missing ID extra gives -1, which is passed to the DAO unchanged.
                    return ClientLinkDao.getInstance().read(getIntent().getLongExtra(KEY_CLIENT_LINK_ID, -1));
                }
            });
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.view_client_content, ViewClientFragment.newInstance(clientLink))
                    .commit();
        }
    }

    /**
     * Called when the client's photo was replaced, so the old photo is not moved back on close.
     */
    public void markPhotoChanged() {
        photoChanged = true;
    }

    @Override
    public void onBackPressed() {
        if (photoChanged) {
            // finish() closes without the shared-element return that the default back handling
            // runs, so the old photo is not animated back into the row.
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }
}

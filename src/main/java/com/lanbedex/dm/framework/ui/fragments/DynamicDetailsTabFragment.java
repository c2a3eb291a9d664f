/*
 * Tab listing the DynamicScreenItems of one dynamic screen that are related to one relatable.
 * newInstance stores only keys, ids, types and a flag in the arguments. onCreate reloads the
 * relatable from the database. onViewCreated reads the screen definition, the create flag and the
 * optional client relatable, and only then calls the base class's setup. getAdapter and updateList
 * run the same query by screen id and relatable id and type. The create button's icon and listener
 * depend on both the screen's create setting and the flag passed in.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.adapters.DynamicScreenItemAdapter;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.DynamicScreenItemDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatableDao;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.ui.activities.DynamicScreenItemActivity;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.List;

/**
 * This class displays detail items related to DynamicScreenItemRelatable objects in a tab
 */

public class DynamicDetailsTabFragment extends BaseDetailTabListFragment {

    /**
     * Keys for the argument Bundle. newInstance writes them and onCreate and onViewCreated read
     * them back, so each pair must use the same key.
     */
    private final static String SCREEN_KEY = "screenKey";
    private final static String DISPLAY_CREATE_BUTTON = "displayCreateButton";
    private final static String RELATED_ID = "relatedID";
    private final static String RELATED_TYPE = "relatedType";
    private final static String CLIENT_RELATABLE_ID = "clientRelatableID";
    private final static String CLIENT_RELATABLE_TYPE = "clientRelatableType";

    /**
     * Set in onViewCreated. The hook methods below dereference it, so they work only after that
     * point.
     */
    private DynamicScreenData dynamicScreen;
    private DynamicScreenItemRelatable relatable;
    /**
     * Null when newInstance was given no client relatable.
     */
    private ClientRelatable clientRelatable;
    /**
     * Created by getAdapter. updateList reuses it, so getAdapter must have run first.
     */
    private DynamicScreenItemAdapter itemAdapter;
    private boolean displayCreateButton;

    /**
     * Creates a new fragment to display a screen's list related to a relatable
     * and optional ClientRelatable
     *
     * @param screenKey           A key used to identify the final DynamicScreenData to display
     * @param relatable           The relatable object that items in this list are related to
     * @param clientRelatable     An optional parent of the relatable object
     * @param displayCreateButton If true display a FAB to create creatable DynamicScreen items (if the DynamicScreenData supports it)
     * @param tabMenu             A JSONMenu object used to display the title and other tab related settings if added to a TabLayout
     * @return The DynamicDetailsTabFragment that will display the requested list
     */
    public static DynamicDetailsTabFragment newInstance(final String screenKey, final DynamicScreenItemRelatable relatable, final ClientRelatable clientRelatable, final boolean displayCreateButton, final JSONMenu tabMenu) {
        Bundle args = new Bundle();
        args.putString(SCREEN_KEY, screenKey);
        // Only the id and type are stored, and the object is reloaded later. relatable must
        // therefore be non-null here.
        args.putLong(RELATED_ID, relatable.getInternalID());
        args.putSerializable(RELATED_TYPE, relatable.getDynamicScreenItemRelatableType());
        // With no client relatable, neither key is written. onViewCreated detects this through the
        // -1 default.
        if (clientRelatable != null) {
            args.putLong(CLIENT_RELATABLE_ID, clientRelatable.getInternalID());
            args.putSerializable(CLIENT_RELATABLE_TYPE, clientRelatable.getClientRelatableType());
        }
        args.putBoolean(DISPLAY_CREATE_BUTTON, displayCreateButton);
        // Adds the tab menu settings to the same Bundle.
        addMenuArguments(tabMenu, args);
        DynamicDetailsTabFragment fragment = new DynamicDetailsTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        relatable = Transaction.get(new Transaction.Getter<DynamicScreenItemRelatable>() {
            @Override
            public DynamicScreenItemRelatable get() throws Exception {
                Bundle args = getArguments();
                long relatedID = args.getLong(RELATED_ID);
                // The cast expects the value that newInstance stored under RELATED_TYPE.
                DynamicScreenItemRelatable.RELATABLE_TYPE relatableType = (DynamicScreenItemRelatable.RELATABLE_TYPE) args.getSerializable(RELATED_TYPE);
                return DynamicScreenItemRelatableDao.getInstance().getRelatable(relatedID, relatableType);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle SavedInstanceState) {
        Bundle args = getArguments();
        // These fields are set before super.onViewCreated at the end, so they are ready when the
        // base class's view setup runs.
        dynamicScreen = DynamicScreenLoader.read(args.getString(SCREEN_KEY));
        displayCreateButton = args.getBoolean(DISPLAY_CREATE_BUTTON);
        clientRelatable = Transaction.get(new Transaction.Getter<ClientRelatable>() {
            @Override
            public ClientRelatable get() throws Exception {
                // -1 marks "no client relatable". For example, newInstance(key, r, null, true,
                // menu) writes no id, getLong returns -1, and null is returned. A stored internal
                // id of -1 would be read the same way.
                long clientRelatableID = args.getLong(CLIENT_RELATABLE_ID, -1);
                if (clientRelatableID == -1) {
                    return null;
                }
                ClientRelatable.RELATABLE_TYPE relatableType = (ClientRelatable.RELATABLE_TYPE) args.getSerializable(CLIENT_RELATABLE_TYPE);
                return ClientRelatableDao.getInstance().getClientRelatable(clientRelatableID, relatableType);
            }
        });
        super.onViewCreated(view, SavedInstanceState);
    }

    /**
     * Lists the items for this screen that belong to this relatable's id and type. clientRelatable
     * is passed to the adapter and may be null.
     */
    protected BaseDetailAdapter getAdapter() {
        List<DynamicScreenItem> items = Transaction.get(new Transaction.Getter<List<DynamicScreenItem>>() {
            @Override
            public List<DynamicScreenItem> get() throws Exception {
                return DynamicScreenItemDao.getInstance().listByScreenID(dynamicScreen.getScreenID(), relatable.getInternalID(), relatable.getDynamicScreenItemRelatableType());
            }
        });
        itemAdapter = new DynamicScreenItemAdapter(items, dynamicScreen, getActivity(), clientRelatable);
        return itemAdapter;
    }

    /**
     * Re-runs the query from getAdapter and replaces the contents of the existing adapter.
     */
    protected void updateList() {
        List<DynamicScreenItem> items = Transaction.get(new Transaction.Getter<List<DynamicScreenItem>>() {
            @Override
            public List<DynamicScreenItem> get() throws Exception {
                return DynamicScreenItemDao.getInstance().listByScreenID(dynamicScreen.getScreenID(), relatable.getInternalID(), relatable.getDynamicScreenItemRelatableType());
            }
        });
        itemAdapter.updateAll(items);
    }

    protected int getFABIcon() {
        // 0 means no icon. For example, if the screen allows creating but displayCreateButton is
        // false, the result is 0.
        return (!dynamicScreen.isCreateEnabled() || !displayCreateButton) ? 0 : R.drawable.ic_add;
    }

    protected String getFABContentDescription() {
        return dynamicScreen.getCreateScreenTitle();
    }

    protected View.OnClickListener getFABClickListener() {
        // Uses the same condition as getFABIcon, so the icon and the listener are present or
        // absent together.
        if (dynamicScreen.isCreateEnabled() && displayCreateButton) {
            return v -> {
                Context context = getContext();
                // The create intent carries the screen, the possibly null client relatable and the
                // relatable.
                ViewUtil.startOverlayActivity(context, DynamicScreenItemActivity.getCreateIntent(context, dynamicScreen, clientRelatable, relatable), true);
            };
        } else {
            return null;
        }
    }

    protected String getEmptyText() {
        return dynamicScreen.getEmptyStateMessage();
    }

    protected String getOfflineText() {
        return dynamicScreen.getOfflineStateMessage();
    }

    protected boolean isDetailsLoaded() {
        return relatable.isDetailsLoaded();
    }

    protected int getEmptyImageResID() {
        // Resolved from the screen definition against the current context.
        return DynamicScreenLoader.getEmptyStateResourceID(getContext(), dynamicScreen);
    }

    protected boolean clearAdapterOnUpdate() {
        // Returns false to the base class's clear-on-update check.
        return false;
    }
}

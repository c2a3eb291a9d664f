/*
 * Shows the case form instances of one FormRelatable as a detail-tab list. newInstance stores only
 * the relatable's ID and type name in the arguments. onViewCreated turns those back into the
 * FormRelatable object before the base class sets up its views. getAdapter and updateList both
 * read the relatable's forms inside a Transaction. While the fragment is started, a local
 * broadcast receiver replaces a single changed form in the adapter. The floating action button
 * opens FormTypesActivity with the same ID and type keys, so a new form can be added to this
 * relatable.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.adapters.FormTabAdapter;
import com.lanbedex.dm.framework.db.CaseFormInstance;
import com.lanbedex.dm.framework.db.CaseFormInstanceDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatableDao;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.ui.activities.FormTypesActivity;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.List;

/**
 * Lists the forms belonging to a {@link FormRelatable}.
 */
public class FormTabFragment extends BaseDetailTabListFragment {

    /**
     * These key strings also serve as Intent extra names in getFABClickListener, so
     * FormTypesActivity must read the same keys.
     */
    private static final String KEY_FORM_RELATABLE_ID = "formRelatableID";
    private static final String KEY_FORM_RELATABLE_TYPE = "formRelatableType";

    private FormRelatable formRelatable;
    private FormTabAdapter formTabAdapter;

    /**
     * Stores the ID and the enum name instead of the object, because the arguments Bundle must
     * survive being recreated.
     */
    public static FormTabFragment newInstance(final FormRelatable formRelatable, final JSONMenu menu) {
        Bundle args = new Bundle();
        args.putLong(KEY_FORM_RELATABLE_ID, formRelatable.getInternalID());
        args.putString(KEY_FORM_RELATABLE_TYPE, formRelatable.getFormRelatableType().toString());
        addMenuArguments(menu, args);
        FormTabFragment fragment = new FormTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        final Transaction.Getter<FormRelatable> formRelatableTransaction = new Transaction.Getter<FormRelatable>() {
            @Override
            public FormRelatable get() throws Exception {
                final Bundle args = requireArguments();
                final long formRelatableID = args.getLong(KEY_FORM_RELATABLE_ID);
                // valueOf turns the stored enum name back into the type. A name that does not
                // match throws IllegalArgumentException.
                final FormRelatable.RELATABLE_TYPE formRelatableType = FormRelatable.RELATABLE_TYPE.valueOf(args.getString(KEY_FORM_RELATABLE_TYPE));
                return FormRelatableDao.getInstance().getFormRelatable(formRelatableID, formRelatableType);
            }
        };

        // The lookup runs before super.onViewCreated, so formRelatable is already set if the base
        // class calls getAdapter, updateList or isDetailsLoaded during that call.
        formRelatable = Transaction.get(formRelatableTransaction);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected BaseDetailAdapter<CaseFormInstance> getAdapter() {
        List<CaseFormInstance> formInstances = Transaction.get(new Transaction.Getter<List<CaseFormInstance>>() {
            @Override
            public List<CaseFormInstance> get() throws Exception {
                return formRelatable.getCaseForms();
            }
        });
        // Keeps the adapter in a field, so updateList and the broadcast receiver can change the
        // same instance the base class shows.
        formTabAdapter = new FormTabAdapter(getActivity(), formInstances);
        return formTabAdapter;
    }

    @Override
    public void onStart() {
        super.onStart();

        final IntentFilter intentFilter = new IntentFilter("broadcastCaseFormInstanceUpdated");
        // The receiver is registered here and removed in onStop, so updates are received only
        // while the fragment is started. The two calls must stay paired.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(formUpdateReceiver, intentFilter);
    }

    @Override
    public void onStop() {

        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(formUpdateReceiver);

        super.onStop();
    }

    @Override
    protected void updateList() {
        final List<CaseFormInstance> formInstances = Transaction.get(new Transaction.Getter<List<CaseFormInstance>>() {
            @Override
            public List<CaseFormInstance> get() throws Exception {
                return formRelatable.getCaseForms();
            }
        });
        // Reads the current forms again, so forms added since the adapter was built are shown.
        formTabAdapter.addAllItems(formInstances);
    }

    @Override
    protected boolean isDetailsLoaded() {
        return formRelatable.isDetailsLoaded();
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.no_form_instances);
    }

    @Override
    protected String getOfflineText() {
        return getString(R.string.no_form_instances_offline);
    }

    @Override
    protected int getEmptyImageResID() {
        return R.drawable.forms_tab_empty;
    }

    @Override
    protected View.OnClickListener getFABClickListener() {
        return v -> {
            final Intent intent = new Intent(getActivity(), FormTypesActivity.class);
            // Sends the relatable's ID and type name as extras, so the next screen can create the
            // form for this same relatable.
            intent.putExtra(KEY_FORM_RELATABLE_ID, formRelatable.getInternalID());
            intent.putExtra(KEY_FORM_RELATABLE_TYPE, formRelatable.getFormRelatableType().toString());

            ViewUtil.startActivity(getActivity(), intent, true);
        };
    }

    @Override
    protected int getFABIcon() {
        return R.drawable.ic_add;
    }

    @Override
    protected String getFABContentDescription() {
        return getString(R.string.actions_new_form);
    }

    @Override
    protected boolean includeListPadding() {
        return true;
    }

    /**
     * Reads the changed form by the "caseFormID" extra and updates only that row.
     */
    private final BroadcastReceiver formUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final CaseFormInstance caseFormInstance = Transaction.get(new Transaction.Getter<CaseFormInstance>() {
                @Override
                public CaseFormInstance get() throws Exception {
                    // If the extra is missing, -1 is passed to read.
                    long internalID = intent.getLongExtra("caseFormID", -1L);
                    return CaseFormInstanceDao.getInstance().read(internalID);
                }
            });
            // Does nothing if the read gives null, or if a broadcast arrives before getAdapter has
            // created the adapter.
            if (caseFormInstance != null && formTabAdapter != null) {
                formTabAdapter.updateItem(caseFormInstance);
            }
        }
    };
}

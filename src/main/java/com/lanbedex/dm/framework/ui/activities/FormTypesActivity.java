/*
 * Lists case form types in a pager for one form relatable and starts a new case form instance when
 * a type is picked. onCreate reads the relatable from the ID and type extras before the base class
 * builds its pager, because createPagerAdapter and onItemClicked both use it. Items that are not a
 * CaseFormType are ignored.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.forms.BaseFormTypesPagerAdapter;
import com.lanbedex.dm.framework.adapters.forms.FormTypesAdapter;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatableDao;
import com.lanbedex.dm.framework.forms.BaseFormTypesActivity;
import com.lanbedex.dm.framework.forms.BaseFormTypesViewModel;
import com.lanbedex.dm.framework.forms.CaseFormTypesViewModel;
import com.lanbedex.dm.framework.forms.FormTypeItem;
import com.lanbedex.dm.framework.listeners.NewFormInstanceClickListener;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import javax.inject.Inject;

/**
 * Picks the type of a new case form for the form relatable named by the intent.
 */
public class FormTypesActivity extends BaseFormTypesActivity {

    /**
     * Intent extra keys for the relatable's ID and the name of its RELATABLE_TYPE constant; this
     * file only reads them.
     */
    private static final String KEY_FORM_RELATABLE_ID = "formRelatableID";
    private static final String KEY_FORM_RELATABLE_TYPE = "formRelatableType";

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    private FormRelatable formRelatable;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The relatable is read first, because the pager adapter built in super.onCreate needs it.
        formRelatable = Transaction.get(new Transaction.Getter<FormRelatable>() {
            @Override
            public FormRelatable get() throws Exception {
                // A missing ID extra becomes -1. A missing or unknown type name makes
                // RELATABLE_TYPE.valueOf throw before the DAO is called.
                return FormRelatableDao.getInstance().getFormRelatable(getIntent().getLongExtra(KEY_FORM_RELATABLE_ID, -1),
                        FormRelatable.RELATABLE_TYPE.valueOf(getIntent().getStringExtra(KEY_FORM_RELATABLE_TYPE)));
            }
        });
        super.onCreate(savedInstanceState);
        // Injection follows super.onCreate, so fileCacheUtil has not yet been set by this method
        // while the base class creates its views.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        setTitle(R.string.form_types_title);
    }

    @Override
    protected BaseFormTypesViewModel createViewModel() {
        return new ViewModelProvider(this).get(CaseFormTypesViewModel.class);
    }

    @Override
    protected String getFormType() {
        return "caseForm";
    }

    @Override
    protected BaseFormTypesPagerAdapter createPagerAdapter(final boolean showFilterTabs) {
        return new FormTypesAdapter(this, getSupportFragmentManager(), formRelatable, showFilterTabs);
    }

    @Override
    public String getStarredEmptyText() {
        return getString(R.string.form_types_starred_empty);
    }

    @Override
    public void onItemClicked(final FormTypeItem formTypeItem) {
        if (formTypeItem instanceof CaseFormType) {
            // The listener is built and fired at once, with a null view passed to onClick and null
            // for its last two constructor arguments.
            new NewFormInstanceClickListener(this, (CaseFormType) formTypeItem, formRelatable, null, null).onClick(null);
        }
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }
}

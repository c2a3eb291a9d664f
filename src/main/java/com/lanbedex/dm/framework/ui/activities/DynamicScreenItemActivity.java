/*
 * One overlay form that creates, shows and edits an item of a dynamic screen. The static builders
 * put the screen id and form mode in the intent, then either the parent relatable (create) or the
 * item and its relatable (view), and optionally a client relatable. onPreFormLoad turns those ids
 * back into objects in one transaction, and the base form hooks then read fields, validations,
 * default values and clients from them. The menu shows edit in view mode when it is allowed and
 * save in the other modes. Saving inserts or updates the item and queues an upload marked as
 * created or modified.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.DynamicScreenItemDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatableDao;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.lanbedex.dm.framework.upload.DynamicScreenItemUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Creates, shows and edits one item of a dynamic screen list. A save is stored, queued for upload
 * and ends the screen with RESULT_OK.
 */
public class DynamicScreenItemActivity extends FormOverlayActivity {

    private static final String KEY_SCREEN_ID = "screenID";
    private static final String KEY_ITEM_ID = "itemID";
    private static final String KEY_RELATED_ID = "relatedID";
    private static final String KEY_RELATED_TYPE = "relatedType";
    private static final String KEY_CLIENT_RELATABLE_ID = "clientRelatableID";
    private static final String KEY_CLIENT_RELATABLE_TYPE = "clientRelatableType";

    /**
     * Used only by save, when the upload request is created.
     */
    @Inject
    UploadHandlerGroup uploadHandlerGroup;
    /**
     * Declared here, so it hides the base activity's field of the same name; this class's own
     * injector sets it.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private DynamicScreenData dynamicScreen;
    private DynamicScreenItem item;
    private DynamicScreenItemRelatable relatable;
    private ClientRelatable clientRelatable;

    /**
     * No item id is added, so onPreFormLoad leaves item null and save inserts a new item.
     */
    public static Intent getCreateIntent(final Context context, final DynamicScreenData dynamicScreen,
                                         final ClientRelatable clientRelatable, final DynamicScreenItemRelatable relatable) {
        final Intent intent = newIntent(context, dynamicScreen, clientRelatable, FormGenerator.FormMode.CREATE);
        intent.putExtra(KEY_RELATED_ID, relatable.getInternalID());
        intent.putExtra(KEY_RELATED_TYPE, relatable.getDynamicScreenItemRelatableType());
        return intent;
    }

    /**
     * The relatable id and type come from the item itself, so the form reopens the relatable the
     * item belongs to.
     */
    public static Intent getViewIntent(final Context context, final DynamicScreenData dynamicScreen,
                                       final DynamicScreenItem dynamicScreenItem, final ClientRelatable clientRelatable) {
        final Intent intent = newIntent(context, dynamicScreen, clientRelatable, FormGenerator.FormMode.VIEW);
        intent.putExtra(KEY_ITEM_ID, dynamicScreenItem.getInternalID());
        intent.putExtra(KEY_RELATED_ID, dynamicScreenItem.getRelatableID());
        intent.putExtra(KEY_RELATED_TYPE, dynamicScreenItem.getRelatedType());
        return intent;
    }

    /**
     * With a null clientRelatable no client extras are written, and listClients then returns an
     * empty list.
     */
    private static Intent newIntent(final Context context, final DynamicScreenData dynamicScreen,
                                    final ClientRelatable clientRelatable, final FormGenerator.FormMode mode) {
        final Intent intent = new Intent(context, DynamicScreenItemActivity.class);
        intent.putExtra(KEY_SCREEN_ID, dynamicScreen.getScreenID());
        intent.putExtra(FORM_MODE, mode);
        if (clientRelatable != null) {
            intent.putExtra(KEY_CLIENT_RELATABLE_ID, clientRelatable.getInternalID());
            intent.putExtra(KEY_CLIENT_RELATABLE_TYPE, clientRelatable.getClientRelatableType());
        }
        return intent;
    }

    /**
     * Injection runs here before the transaction, so uploadHandlerGroup and sharedPreferences are
     * set before save can use them.
     */
    @Override
    protected void onPreFormLoad() {
        super.onPreFormLoad();
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        final Intent intent = getIntent();
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                dynamicScreen = DynamicScreenLoader.read(intent.getStringExtra(KEY_SCREEN_ID));
                if (intent.hasExtra(KEY_ITEM_ID)) {
                    // The -1 default is never used, because the hasExtra check guards it.
                    item = DynamicScreenItemDao.getInstance().read(intent.getLongExtra(KEY_ITEM_ID, -1));
                }
                // Always read, since both the create and the view builders set the related id and
                // type.
                relatable = DynamicScreenItemRelatableDao.getInstance().getRelatable(intent.getLongExtra(KEY_RELATED_ID, -1),
                        (DynamicScreenItemRelatable.RELATABLE_TYPE) intent.getSerializableExtra(KEY_RELATED_TYPE));
                if (intent.hasExtra(KEY_CLIENT_RELATABLE_ID)) {
                    clientRelatable = ClientRelatableDao.getInstance().getClientRelatable(intent.getLongExtra(KEY_CLIENT_RELATABLE_ID, -1),
                            (ClientRelatable.RELATABLE_TYPE) intent.getSerializableExtra(KEY_CLIENT_RELATABLE_TYPE));
                }
            }
        });
    }

    @Override
    protected String getScreenTitle() {
        // CREATE uses the create title. VIEW and EDIT use a title formatted from the item, and
        // fall back to the screen's plain view title only when there is no item.
        final FormGenerator.FormMode mode = getCurrentMode();
        if (mode == FormGenerator.FormMode.CREATE) {
            return dynamicScreen.getCreateScreenTitle();
        } else if (item != null) {
            return item.getFormattedViewScreenTitleText(dynamicScreen, this);
        }
        return dynamicScreen.getViewScreenTitle();
    }

    @Override
    protected HashMap<String, String> getDefaultValues() {
        // A new item starts with an empty form; an existing item prefills its stored values.
        return item == null ? new HashMap<>() : item.getValues();
    }

    @Override
    protected List<FormField> listFields() {
        return dynamicScreen.getFields();
    }

    @Override
    protected List<Validation> listValidations() {
        return dynamicScreen.getValidations();
    }

    @Override
    protected List<Client> listClients() {
        if (clientRelatable == null) {
            return new ArrayList<>();
        }
        return Transaction.get(new Transaction.Getter<List<Client>>() {
            @Override
            public List<Client> get() throws Exception {
                return clientRelatable.getClients();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.dynamic_screen_item, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Edit is visible only when all four conditions hold: view mode, an existing item, a
        // relatable that is not read-only, and the item allowing edits under the screen's own
        // flag. Save shows in create and edit modes.
        final boolean viewMode = getCurrentMode() == FormGenerator.FormMode.VIEW;
        menu.findItem(R.id.dynamic_screen_item_edit).setVisible(viewMode && item != null
                && !relatable.isReadOnly() && item.isEditEnabled(dynamicScreen.isEditEnabled()));
        menu.findItem(R.id.dynamic_screen_item_save).setVisible(!viewMode);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int id = menuItem.getItemId();
        if (id == R.id.dynamic_screen_item_edit) {
            // After the switch to EDIT the title is rebuilt, and invalidateOptionsMenu reruns
            // onPrepareOptionsMenu, so edit is hidden and save is shown.
            setCurrentMode(FormGenerator.FormMode.EDIT);
            setTitle(getScreenTitle());
            invalidateOptionsMenu();
            return true;
        } else if (id == R.id.dynamic_screen_item_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * An invalid form saves nothing and the screen stays open.
     */
    private void save() {
        // Validation comes before hiding the keyboard, so an invalid form keeps the keyboard open.
        if (!formGenerator.validateForm()) {
            return;
        }
        DeviceUtil.toggleKeyboard(false, this);
        final HashMap<String, String> values = formGenerator.saveFormHashMap();
        // Read before the transaction, because item is assigned inside it for a new entry.
        final boolean isNew = item == null;
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                final DynamicScreenItemDao dao = DynamicScreenItemDao.getInstance();
                if (isNew) {
                    // A new item gets the screen id, the relatable and the values before it is
                    // inserted.
                    item = new DynamicScreenItem();
                    item.setScreenID(dynamicScreen.getScreenID());
                    item.setRelatable(relatable);
                    item.setValues(values);
                    dao.insert(item);
                } else {
                    item.setValues(values);
                    dao.update(item);
                }
                // Queued inside the same transaction as the write. The action follows isNew, for
                // example OBJECT_CREATED the first time and OBJECT_MODIFIED after an edit.
                DynamicScreenItemUploadHandler.createUploadRequest(item,
                        isNew ? UploadAction.OBJECT_CREATED : UploadAction.OBJECT_MODIFIED, uploadHandlerGroup, sharedPreferences);
            }
        });
        // Reached only after Transaction.run has returned.
        setResult(RESULT_OK);
        finish();
    }
}

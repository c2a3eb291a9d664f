/*
 * Shows the entries of one code table, named by the "codeTable" extra, as a list with one tick box
 * per row, and returns the codes of the ticked rows. onCreate loads the table into entries and
 * builds each row label from the entry's value, so row position i always matches entries.get(i).
 * Both the initial ticking and the done action depend on that shared index. Codes passed in under
 * "selectedCodes" are ticked on a fresh start, and the done menu item collects the ticked
 * positions back into codes, sets them as the RESULT_OK result and finishes.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Lets the user tick several values of a code table, for a spinner that takes more than one
 * value. The ticked codes are returned under "selectedCodes".
 */
public class SpinnerMultiSelectActivity extends DMOverlayActivity {

    /**
     * Intent extra naming the code table whose entries become the rows.
     */
    public static final String KEY_CODE_TABLE = "codeTable";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SELECTED_CODES = "selectedCodes";

    /**
     * Stays null until the component injection in onCreate, and is handed out through
     * getBaseFileCacheUtil.
     */
    @Inject
    BaseFileCacheUtil fileCacheUtil;

    /**
     * Kept in the same order as the adapter's labels, so a list position indexes straight into it.
     */
    private List<CodeLookupEntry> entries;
    private ListView listView;

    @Override
    protected void attachContentView(final ViewGroup parent) {
        getLayoutInflater().inflate(R.layout.activity_spinner_multi_select, parent, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate, so anything the superclass does in onCreate sees
        // fileCacheUtil still null.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        setCloseIcon();
        setTitle(getIntent().getStringExtra(KEY_TITLE));

        entries = CodeLookupCollection.getInstance().getTable(getIntent().getStringExtra(KEY_CODE_TABLE));
        final List<String> labels = new ArrayList<>();
        for (final CodeLookupEntry entry : entries) {
            labels.add(entry.getValue());
        }
        listView = findViewById(R.id.spinner_multi_select_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));

        // Codes ticked before are ticked again on a fresh start; afterwards the list keeps its own.
        final ArrayList<String> selected = getIntent().getStringArrayListExtra(KEY_SELECTED_CODES);
        // For example, codes ["A","C"] with table entries A, B, C tick rows 0 and 2 and leave row
        // 1 unticked.
        if (savedInstanceState == null && selected != null) {
            for (int i = 0; i < entries.size(); i++) {
                // Every row is set explicitly to true or false. A passed code that is not in the
                // table ticks nothing, and a code passed twice still ticks its row once.
                listView.setItemChecked(i, selected.contains(entries.get(i).getCode()));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.spinner_multi_select, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.spinner_multi_select_done) {
            final ArrayList<String> codes = new ArrayList<>();
            // The array is keyed by list position, and get returns false for a position that was
            // never ticked.
            final SparseBooleanArray checked = listView.getCheckedItemPositions();
            for (int i = 0; i < entries.size(); i++) {
                if (checked.get(i)) {
                    codes.add(entries.get(i).getCode());
                }
            }
            // When nothing is ticked, the result still carries an empty list under
            // "selectedCodes".
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_SELECTED_CODES, codes));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }
}

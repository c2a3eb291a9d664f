/*
 * Fills the overlay with a vertical list whose adapter reports the tapped note type. The callback
 * puts that type's reference into a RESULT_OK result and closes the screen, so only one choice is
 * ever returned.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.NoteTypeAdapter;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import javax.inject.Inject;

/**
 * Lists the note types a note can be created with. The one tapped is returned by its reference
 * under "noteType".
 */
public class SelectNoteTypeOverlayActivity extends DMOverlayActivity {

    public static final String KEY_NOTE_TYPE = "noteType";

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Override
    protected void attachContentView(final ViewGroup parent) {
        // attachToRoot is true, so the layout is added into parent and findViewById() below can
        // reach the list.
        getLayoutInflater().inflate(R.layout.activity_select_note_type, parent, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate, so fileCacheUtil is null while the superclass sets
        // up.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        setCloseIcon();
        setTitle(R.string.select_note_type_title);

        final RecyclerView recyclerView = findViewById(R.id.select_note_type_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list items come from NoteTypeAdapter itself; this screen passes it nothing but the
        // tap callback.
        recyclerView.setAdapter(new NoteTypeAdapter(noteType -> {
            setResult(RESULT_OK, new Intent().putExtra(KEY_NOTE_TYPE, noteType.getReference()));
            finish();
        }));
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }
}

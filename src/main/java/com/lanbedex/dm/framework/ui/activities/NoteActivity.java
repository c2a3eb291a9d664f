/*
 * Creates the note fragment only on a fresh start, and finds it again by container ID whenever
 * Back or a timeout arrives.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.os.Bundle;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.ui.fragments.NoteFragment;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import javax.inject.Inject;

/**
 * Hosts the note screen. The intent's extras are the note fragment's arguments; Back and the
 * session timeout are handed to the fragment, which saves or discards the note.
 */
public class NoteActivity extends BaseActivity {

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_note;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection follows super.onCreate, so fileCacheUtil is not yet set while the superclass
        // creates the activity.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        setNavigationIconBack();
        // After recreation the fragment manager restores the note fragment itself.
        if (savedInstanceState == null) {
            final NoteFragment fragment = new NoteFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.note_content, fragment).commit();
        }
    }

    private NoteFragment getNoteFragment() {
        // Returns null when no fragment is in the container; both callers check for that.
        return (NoteFragment) getSupportFragmentManager().findFragmentById(R.id.note_content);
    }

    @Override
    public void onBackPressed() {
        final NoteFragment fragment = getNoteFragment();
        if (fragment != null) {
            // super.onBackPressed is not called on this path, so this call alone does not close
            // the activity.
            fragment.onBackPressed();
        } else {
            // Default Back handling is used only when no note fragment exists.
            super.onBackPressed();
        }
    }

    @Override
    public void onTimeOut() {
        final NoteFragment fragment = getNoteFragment();
        if (fragment != null) {
            // Without a fragment, the timeout does nothing here.
            fragment.onTimeout();
        }
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }
}

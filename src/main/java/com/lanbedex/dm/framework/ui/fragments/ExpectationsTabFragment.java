/*
 * Edits the expectations text stored on one ClientRelatable and lets the user have it read aloud
 * from the detail screen's floating action button. Only the record's ID and type travel in the
 * arguments; the record is re-read from the database inside a Transaction every time its text is
 * needed. An edit is saved when the field loses focus or the fragment pauses, but only if it
 * differs from the stored text. A save updates the record, sends a local "changeExpectations"
 * broadcast and queues an upload request. A text watcher, attached in onResume and removed in
 * onPause, shows the FAB for non-empty text and hides it for empty text.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatableDao;
import com.lanbedex.dm.framework.listeners.ReadTextListener;
import com.lanbedex.dm.framework.upload.CaseExpectationsUploadHandler;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.DrawableUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.TextToSpeechUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.sql.SQLException;

import javax.inject.Inject;

public class ExpectationsTabFragment extends BaseDetailTabFragment {
    /**
     * Argument keys. Together, the ID and the type locate the record that getClientRelatable
     * reloads on each call.
     */
    private final static String KEY_CLIENT_RELATABLE_ID = "clientRelatableID";
    private final static String KEY_CLIENT_RELATABLE_TYPE = "clientRelatableType";
    /**
     * Icon used when there is text and nothing is playing. getFABIcon returns either this value or
     * 0.
     */
    private static final int FAB_ICON_RES_ID = R.drawable.ic_speaker;
    @Inject
    UploadHandlerGroup uploadHandlerGroup;
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    private EditText textField;
    private TextToSpeechUtil textToSpeechUtil;
    /**
     * Set to "expectation_" plus the record's internal ID, so play and stop checks apply to this
     * record's speech only.
     */
    private String textToSpeechId;
    private ReadTextListener readTextListener;
    /**
     * Set by setUserVisibleHint. Only changeDrawableToSpeaker reads it.
     */
    private boolean isFragmentVisible;

    /**
     * Keeps the FAB in step with the field. Empty text hides the FAB. Otherwise the FAB shows the
     * stop icon while this record's speech plays, and the speaker icon when it does not. Example:
     * typing "a" into an empty field with nothing playing shows the FAB with ic_speaker.
     */
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            FloatingActionButton fab = getActivity().findViewById(R.id.fragment_details_fab);
            if (StringUtil.isNullOrEmpty(s)) {
                if (fab != null) {
                    ViewUtil.hideFloatingActionButton(fab, null);
                }
            } else {
                if (fab != null) {
                    int resID = FAB_ICON_RES_ID;
                    if (textToSpeechUtil.isPlaying(textToSpeechId)) {
                        resID = R.drawable.ic_speaker_stop;
                    }
                    ViewUtil.setFloatingActionButtonIcon(getContext(), fab, resID);
                    ViewUtil.showFloatingActionButton(fab, null);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Do nothing
        }
    };

    /**
     * Puts only the record's ID and type in the arguments, so the fragment can be rebuilt from its
     * Bundle.
     */
    public static ExpectationsTabFragment newInstance(@NonNull ClientRelatable clientRelatable) {
        ExpectationsTabFragment fragment = new ExpectationsTabFragment();
        fragment.setArguments(createBundle(clientRelatable));
        return fragment;
    }

    private static Bundle createBundle(ClientRelatable clientRelatable) {
        Bundle arguments = new Bundle();
        arguments.putLong(KEY_CLIENT_RELATABLE_ID, clientRelatable.getInternalID());
        // The type is stored with toString() and read back with RELATABLE_TYPE.valueOf, so the
        // stored string must be a constant name that valueOf accepts.
        arguments.putString(KEY_CLIENT_RELATABLE_TYPE, clientRelatable
                .getClientRelatableType().toString());

        return arguments;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textToSpeechUtil = TextToSpeechUtil.getInstance(getContext());
        // Fills uploadHandlerGroup and sharedPreferences, which saveText passes on when it creates
        // the upload request.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.details_panel_expection, container, false);

        textField = view.findViewById(R.id.dialog_expectations_save_expectations);
        // Needs a database read through getClientRelatable, and runs only once the arguments are
        // set.
        textToSpeechId = "expectation_" + getClientRelatable().getInternalID();

        // The change rule is as follows. When nothing is stored, any non-empty text counts as a
        // change. When text is stored, any difference counts, including clearing the field.
        // getDefaultText is read again after saveText. Example: clearing a stored text saves "",
        // hides the cursor, and then shows it again because the stored text is now empty.
        textField.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String newText = textField.getText().toString();
                if ((getDefaultText() == null && newText.length() > 0) ||
                        (getDefaultText() != null && !newText.equals(getDefaultText()))) {
                    saveText(newText);
                    textField.setCursorVisible(false);
                }
                if (getDefaultText() == null || getDefaultText().equals("")) {
                    textField.setCursorVisible(true);
                }
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            } else {
                // Gaining focus stops any speech, so editing and reading aloud do not overlap.
                textToSpeechUtil.stop();
            }
        });

        textField.setOnClickListener(view1 -> {
            textField.setCursorVisible(true);
            if (textToSpeechUtil != null) {
                textToSpeechUtil.stop();
            }
        });

        return view;
    }

    @Override
    protected String getFABContentDescription() {
        return getString(R.string.content_description_text_to_speech);
    }

    @Override
    public void onPause() {
        // Applies the same change rule as losing focus, so text that is still being edited is kept
        // when the fragment pauses.
        String newText = textField.getText().toString();
        if ((getDefaultText() == null && newText.length() > 0) ||
                (getDefaultText() != null && !newText.equals(getDefaultText()))) {
            textField.setCursorVisible(false);
            saveText(newText);
        }

        // Removing the watcher here, and adding it back only after setText in onResume, keeps the
        // reload in onResume from triggering FAB updates.
        textField.removeTextChangedListener(watcher);
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();

        CharSequence defaultText = getDefaultText();
        String newText = textField.getText().toString();

        // Overwrites the field only when the stored text differs, so an unchanged field keeps its
        // contents.
        if (defaultText != null && !defaultText.equals(newText)) {
            textField.setText(defaultText);
        }

        textField.addTextChangedListener(watcher);
        // When nothing is stored, the fragment focuses the field and shows the cursor so the user
        // can start typing.
        if (defaultText == null || defaultText.length() == 0) {
            textField.setCursorVisible(true);
            textField.requestFocus();
        }

    }

    /**
     * Each call opens a Transaction and loads the record by the ID and type in the arguments. One
     * focus change can therefore cause several reads.
     */
    private ClientRelatable getClientRelatable() {
        return Transaction.get(new Transaction.Getter<ClientRelatable>() {
            @Override
            public ClientRelatable get() throws Exception {
                Bundle args = ExpectationsTabFragment.this.getArguments();
                long internalID = args.getLong(KEY_CLIENT_RELATABLE_ID);
                ClientRelatable.RELATABLE_TYPE relatableType = ClientRelatable.RELATABLE_TYPE.valueOf(args.getString(KEY_CLIENT_RELATABLE_TYPE));

                return ClientRelatableDao.getInstance().getClientRelatable(internalID, relatableType);
            }
        });
    }

    private CharSequence getDefaultText() {
        return getClientRelatable().getExpectationsText();
    }

    /**
     * Stores the expectation in database when finished editing
     *
     * @param expectations the text to store
     */
    private void saveText(final String expectations) {
        // Loads a fresh copy of the record, sets the text and updates it. Then, inside the same
        // unit of work, it broadcasts "changeExpectations" and creates the upload request.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws SQLException {
                ClientRelatable clientRelatable = ExpectationsTabFragment.this.getClientRelatable();
                clientRelatable.setExpectationsText(expectations);
                clientRelatable.update();

                Intent intent = new Intent("changeExpectations");
                LocalBroadcastManager.getInstance(ExpectationsTabFragment.this.getActivity()).sendBroadcast(intent);
                CaseExpectationsUploadHandler.createUploadRequest(clientRelatable, uploadHandlerGroup, sharedPreferences);
            }
        });
    }

    /**
     * Builds a new ReadTextListener each time it is called. The listener reads the field's text at
     * click time, not when the listener is built.
     */
    @Override
    protected View.OnClickListener getFABClickListener() {
        Context context = getContext();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        final ExpectationsTabFragment fragment = this;
        readTextListener = new ReadTextListener(context, () -> {
            return textField.getText().toString();
        }, textToSpeechUtil, textToSpeechId) {
            private FloatingActionButton fab;

            @Override
            public void onClick(View v) {
                // Keeps the clicked FAB so the icon callbacks below can change its image.
                fab = (FloatingActionButton) v;
                super.onClick(v);
            }

            @Override
            public void changeDrawableToSpeaker() {
                // Posts to the main looper, so the icon change runs on the UI thread whichever
                // thread calls the callback. It is skipped when there is no context, no clicked
                // FAB, or isFragmentVisible is false.
                mainHandler.post(() -> {
                    Context context = ExpectationsTabFragment.this.getContext();
                    if (context != null && fab != null && ExpectationsTabFragment.this.isFragmentVisible) {
                        Drawable drawable = DrawableUtil.getColouredDrawable(context, R.drawable.ic_speaker, R.color.details_fab_icon);
                        fab.setImageDrawable(drawable);
                    }
                });
            }

            @Override
            public void changeDrawableToStopSpeaker() {
                mainHandler.post(() -> {
                    Context context = ExpectationsTabFragment.this.getContext();
                    // This guard checks isVisible() on the fragment, not the isFragmentVisible
                    // field.
                    if (context != null && fab != null && fragment.isVisible()) {
                        Drawable drawable = DrawableUtil.getColouredDrawable(context, R.drawable.ic_speaker_stop, R.color.details_fab_icon);
                        fab.setImageDrawable(drawable);
                    }
                });
            }
        };

        return readTextListener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment is hidden, this record's speech is stopped, but only if it is playing.
        if (isVisibleToUser) {
            isFragmentVisible = true;
        } else {
            isFragmentVisible = false;
            if (textToSpeechUtil != null) {
                if (textToSpeechUtil.isPlaying(textToSpeechId)) {
                    textToSpeechUtil.stop();
                }
            }
        }
    }

    @Override
    protected int getFABIcon() {
        // Returns 0 when the field is empty, and the speaker icon otherwise.
        return StringUtil.isNullOrEmpty(textField.getText().toString()) ? 0 : FAB_ICON_RES_ID;
    }

}

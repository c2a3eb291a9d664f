/*
 * Shows the flags of one media file in a dialog with two screens: a list of flags and an editor
 * for one flag's label. The media file is loaded by the internal ID in the arguments. Tapping a
 * row puts that flag in currentFlag and slides to the editor, where each text change is written to
 * the database and the flag is added to updatedFlags. Deletion asks for confirmation through an
 * alert whose answer comes back as a local broadcast, which flagDeleteReceiver handles only
 * between onStart and onStop. When the view is destroyed, each edited flag whose media file's
 * relatable has a non-null getSORID() gets a modified-object upload request.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.AdapterItemTouchHelperCallback;
import com.lanbedex.dm.framework.adapters.MediaFileFlagAdapter;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.MediaFileFlag;
import com.lanbedex.dm.framework.db.MediaFileFlagDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.upload.MediaFileFlagUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.views.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class MediaFileFlagDialog extends DialogFragment implements TextWatcher {

    /**
     * Request code carried by the delete confirmation alerts, so the receiver can tell their
     * answers from other alerts broadcast on the same "broadcastAlertChoice" action.
     */
    private static final String DELETE_ALERT_REQUEST_CODE = "phoneDeleteFlagAlert";

    private RecyclerView recyclerView;
    private MediaFileFlagAdapter adapter;
    private ViewSwitcher viewSwitcher;
    private Toolbar toolbar;
    private EditText detailsView;
    /**
     * Flag shown on the details screen, and null while the list is shown. Its internal ID is saved
     * in onSaveInstanceState and read back in onViewCreated.
     */
    private MediaFileFlag currentFlag;
    /**
     * Flags whose label changed while the dialog was open. Each one gets an upload request in
     * onDestroyView, and a flag is taken out again if it is deleted.
     */
    private List<MediaFileFlag> updatedFlags;

    @Inject
    UploadHandlerGroup uploadHandlerGroup;
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Only the media file's internal ID goes into the arguments. The file is read back from the
     * database in onViewCreated and again in the receiver.
     */
    public static MediaFileFlagDialog newInstance(final MediaFile mediaFile) {
        MediaFileFlagDialog dialog = new MediaFileFlagDialog();

        Bundle args = new Bundle();
        args.putLong("id", mediaFile.getInternalID());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before onDestroyView, which reads uploadHandlerGroup and
        // sharedPreferences.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.flag_dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // A Dialog subclass routes the hardware back key through onBackPress, so back first
        // returns from the details screen to the list instead of closing the dialog.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                onBackPress();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_media_file_flag, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        MediaFile mediaFile = Transaction.get(new Transaction.Getter<MediaFile>() {
            @Override
            public MediaFile get() throws Exception {
                // -1 is the fallback when the arguments hold no ID.
                return MediaFileDao.getInstance().read(getArguments().getLong("id", -1));
            }
        });

        updatedFlags = new ArrayList<>();
        // The flags are read inside a transaction and handed to the adapter below.
        Collection<MediaFileFlag> flags = Transaction.get(new Transaction.Getter<Collection<MediaFileFlag>>() {
            @Override
            public Collection<MediaFileFlag> get() throws Exception {
                return mediaFile.getMediaFileFlags();
            }
        });

        viewSwitcher = view.findViewById(R.id.dialog_media_file_flag_switcher);
        final Context context = getContext();
        // Right-in and left-out is the forward slide from the list to the details screen.
        // showDetailsScreen swaps in the reverse pair, and onBackPress puts this pair back.
        viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_right));
        viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_left));

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.dialog_media_file_flag_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationContentDescription(R.string.nav_button_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPress();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                // The play and delete items are only inflated on the details screen, so nothing is
                // handled without a current flag.
                if (currentFlag == null) {
                    return false;
                }
                final LocalBroadcastManager localBroadcastManager =
                        LocalBroadcastManager.getInstance(getContext());

                if (item.getItemId() == R.id.flag_play) {
                    // Asks a receiver elsewhere to play this media file from the flag's time. The
                    // file's ID goes along so the receiver can match it.
                    Intent intent = new Intent("playFromBroadcast");
                    intent.putExtra("flagTime", currentFlag.getTime());
                    intent.putExtra("id", mediaFile.getInternalID());
                    localBroadcastManager.sendBroadcast(intent);
                    return true;
                }

                if (item.getItemId() == R.id.flag_delete) {
                    // The alert carries both IDs back in its broadcast, so flagDeleteReceiver can
                    // check the file and re-read the flag.
                    final Bundle args = new Bundle();
                    args.putLong("id", mediaFile.getInternalID());
                    args.putLong("mediaFileFlagID", currentFlag.getInternalID());
                    final AlertDialogFragment alert = AlertDialogFragment.newInstance(getContext(),
                            DELETE_ALERT_REQUEST_CODE, R.string.dialog_delete_audio_flag_text,
                            R.string.dialog_delete_confirm, R.string.dialog_delete_cancel, args);
                    alert.show(getChildFragmentManager(), "");
                    final AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getContext());
                    final AlertDialog alertDialog = dlgAlert.create();
                    alertDialog.setTitle(R.string.dialog_delete_audio_flag_title);
                    alertDialog.setMessage(getString(R.string.dialog_delete_audio_flag_text));
                    alertDialog.setCancelable(false);
                    return true;
                }

                return false;
            }
        });

        detailsView = view.findViewById(R.id.dialog_media_file_flag_details);

        //restoring the selected flag after recreation
        if (savedInstanceState != null && savedInstanceState.containsKey("mediaFileFlagID")) {
            // The flag is re-read from the database by its saved ID rather than kept across
            // recreation.
            currentFlag = Transaction.get(new Transaction.Getter<MediaFileFlag>() {
                @Override
                public MediaFileFlag get() throws Exception {
                    return MediaFileFlagDao.getInstance().read(savedInstanceState.getLong("mediaFileFlagID"));
                }
            });
            // With animate false, the switcher jumps straight to the details child, because the
            // user was already there.
            showDetailsScreen(false);
        }

        // showDetailsScreen also calls setText while this listener is attached, but onTextChanged
        // skips text that equals the stored label, so that does not count as an edit.
        detailsView.addTextChangedListener(this);

        recyclerView = view.findViewById(R.id.dialog_media_file_flag_list);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, R.drawable.list_divider_full));

        // A row click opens the details screen for that flag. A dismiss does not delete anything;
        // it only opens the same confirmation alert as the delete menu item.
        adapter = new MediaFileFlagAdapter(context, flags, new MediaFileFlagAdapter.FlagClickListener() {
            @Override
            public void onClick(final MediaFileFlag aFlag) {
                currentFlag = aFlag;
                showDetailsScreen(true);
            }

            @Override
            public void onDismiss(final MediaFileFlag flag) {
                final Bundle args = new Bundle();
                args.putLong("id", mediaFile.getInternalID());
                args.putLong("mediaFileFlagID", flag.getInternalID());
                final AlertDialogFragment alert = AlertDialogFragment.newInstance(getContext(),
                        DELETE_ALERT_REQUEST_CODE, R.string.dialog_delete_audio_flag_text,
                        R.string.dialog_delete_confirm, R.string.dialog_delete_cancel, args);
                alert.show(getChildFragmentManager(), "");
            }
        });
        recyclerView.setAdapter(adapter);

        final ItemTouchHelper.Callback callback =
                new AdapterItemTouchHelperCallback(getContext(), adapter, false, true);
        final ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Fills the editor with the label and uses the flag's time as the title. getTime() is divided
     * by 1000 before formatting, so 65000 becomes 65. The play/delete menu is inflated here and
     * cleared in onBackPress. When animate is false (restoring), setDisplayedChild(1) jumps to the
     * details screen without the slide.
     */
    private void showDetailsScreen(final boolean animate) {
        //show the details screen
        final Context context = getContext();
        detailsView.setText(currentFlag.getLabel());
        toolbar.setTitle(DateUtil.formatRecordingTimer(currentFlag.getTime() / 1000));
        toolbar.inflateMenu(R.menu.flag);
        if (animate) {
            viewSwitcher.showNext();
        } else {
            viewSwitcher.setDisplayedChild(1);
        }
        // With the reverse pair set, the next showPrevious slides back the opposite way.
        viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_left));
        viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_right));
    }

    @Override
    public void onStart() {
        super.onStart();

        // While the dialog is stopped, this receiver is not registered, so alert answers sent then
        // are not seen.
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(flagDeleteReceiver, new IntentFilter("broadcastAlertChoice"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(flagDeleteReceiver);
        super.onStop();
    }

    /**
     * Acts only when the request code matches and the alert's file ID equals this dialog's file,
     * which is re-read from the arguments. On confirm, the flag leaves updatedFlags, a
     * "broadcastDeleteFlag" with both IDs is sent, the keyboard is hidden, the details screen is
     * left and the row is removed. On cancel, the flag is passed back to adapter.updateFlag.
     */
    private BroadcastReceiver flagDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String requestcode = intent.getStringExtra("alertRequestCode");
            Bundle args = intent.getBundleExtra("alertExtras");
            // With no extras bundle, the id falls back to -1, and it must still equal the file's
            // internal ID before anything happens.
            if (args == null) {
                args = new Bundle();
            }
            final long id = args.getLong("id", -1);
            MediaFile mediaFile = Transaction.get(new Transaction.Getter<MediaFile>() {
                @Override
                public MediaFile get() throws Exception {
                    return MediaFileDao.getInstance().read(getArguments().getLong("id", -1));
                }
            });
            if (DELETE_ALERT_REQUEST_CODE.equals(requestcode) && id == mediaFile.getInternalID()) {
                final long flagID = args.getLong("mediaFileFlagID", -1);
                final MediaFileFlag flag = Transaction.get(new Transaction.Getter<MediaFileFlag>() {
                    @Override
                    public MediaFileFlag get() throws Exception {
                        return MediaFileFlagDao.getInstance().read(flagID);
                    }
                });

                if (intent.getBooleanExtra("positiveButton", false)) {
                    // Removing the flag here means onDestroyView will not create a modified-object
                    // upload request for a flag being deleted.
                    if (updatedFlags != null && updatedFlags.contains(flag)) {
                        updatedFlags.remove(flag);
                    }
                    final Activity activity = getActivity();
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
                    // This dialog sends no database delete itself. It broadcasts the request and
                    // only updates its own list.
                    final Intent deleteIntent = new Intent("broadcastDeleteFlag");
                    deleteIntent.putExtra("flagID", flagID);
                    deleteIntent.putExtra("id", id);
                    localBroadcastManager.sendBroadcast(deleteIntent);

                    //close the keyboard
                    final InputMethodManager imm =
                            (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);

                    // If the delete came from the details screen, onBackPress returns to the list
                    // and clears currentFlag.
                    if (viewSwitcher.getDisplayedChild() == 1) {
                        onBackPress();
                    }
                    if (adapter != null && flag != null) {
                        adapter.removeItem(flag);
                        // Removing the last flag closes the whole dialog.
                        if (adapter.getItemCount() == 0) {
                            dismiss();
                        }
                    }
                } else {
                    adapter.updateFlag(flag);
                }
            }
        }
    };

    /**
     * Hides the keyboard and passes currentFlag to the adapter so the list shows the edited label.
     * It then closes the dialog if the list is showing or the switcher isn't set up yet. Otherwise
     * it slides back to the list, restores the title, clears the flag menu and resets the forward
     * animations.
     */
    private void onBackPress() {
        //always close the keyboard when leaving the screen
        DeviceUtil.toggleKeyboard(false, detailsView);

        if (currentFlag != null) {
            ((MediaFileFlagAdapter) recyclerView.getAdapter()).updateFlag(currentFlag);
            currentFlag = null;
        }

        if (viewSwitcher == null || viewSwitcher.getDisplayedChild() == 0) {
            dismiss();
        } else {
            viewSwitcher.showPrevious();

            toolbar.setTitle(R.string.dialog_media_file_flag_title);
            toolbar.getMenu().clear();
            final Context context = getContext();
            viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_right));
            viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_left));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        // Only the ID is saved. onViewCreated re-reads the flag and jumps straight to the details
        // screen.
        if (currentFlag != null) {
            outState.putLong("mediaFileFlagID", currentFlag.getInternalID());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        //do nothing
    }

    /**
     * Saves on every change. The untrimmed text is compared with the stored label, but the trimmed
     * text is stored. For example, after typing "Intro ", the label "Intro" is stored, and the
     * next event with text "Intro " differs from it again, so another update runs.
     */
    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        final String newLabel = s.toString();
        //don't save if nothing has really changed
        if (currentFlag != null && !newLabel.equals(currentFlag.getLabel())) {
            if (updatedFlags == null) {
                updatedFlags = new ArrayList<>();
            }
            currentFlag.setLabel(newLabel.trim());
            // The contains check keeps each flag in the list once, so onDestroyView makes one
            // upload request per flag. It relies on MediaFileFlag equality.
            if (!updatedFlags.contains(currentFlag)) {
                updatedFlags.add(currentFlag);
            }
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    MediaFileFlagDao.getInstance().update(currentFlag);
                }
            });
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
        //do nothing
    }

    @Override
    public void onDestroyView() {
        DeviceUtil.toggleKeyboard(false, detailsView);
        // Each flag gets its own transaction. An upload request is made only when its media file's
        // relatable has a non-null getSORID().
        if (updatedFlags != null && !updatedFlags.isEmpty()) {
            for (final MediaFileFlag mediaFileFlag : updatedFlags) {
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        if (mediaFileFlag.getMediaFile().getMediaFileRelatable().getSORID() != null) {
                            MediaFileFlagUploadHandler.createUploadRequest(mediaFileFlag, UploadAction.OBJECT_MODIFIED,
                                    uploadHandlerGroup, sharedPreferences, true);
                        }
                    }
                });
            }
            // Cleared so that a later onDestroyView does not send the same requests again.
            updatedFlags.clear();
        }
        super.onDestroyView();
    }
}

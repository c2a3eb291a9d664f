/*
 * Start screen that lists completed documents beneath a header button for uploading the next
 * document. Tapping the button reads the cover sheet from the launching intent and either opens
 * the document type screen or, when exactly one document type exists, shows the upload method
 * dialog. The dialog's choice comes back as a local "uploadMethodSelected" broadcast that opens
 * the photo screen. Back never leaves this screen: it offers a logout dialog instead. Two 500 ms
 * guards, one on the button and one on back handling, keep the two actions from firing together.
 */
package com.lanbedex.uploads.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.data.db.CompletedDocument;
import com.lanbedex.citizenframeworklib.data.models.DocumentTypeData;
import com.lanbedex.citizenframeworklib.uploads.DocumentCategoryLoader;
import com.lanbedex.citizenframeworklib.uploads.UploadMethodsDialogFragment;
import com.lanbedex.uploads.adapters.DocumentHistoryAdapter;
import com.lanbedex.uploads.data.CompletedDocumentLoader;
import com.lanbedex.uploads.lib.R;
import com.lanbedex.uploads.model.CoverSheet;
import com.lanbedex.uploads.ui.dialogs.LogoutDialog;
import com.lanbedex.uploads.utils.UploadsViewUtil;

import java.util.List;

public class DocumentHistoryActivity extends BaseUploadsActivity {
    private static final String KEY_COVER_SHEET = "coverSheet";
    /**
     * Milliseconds used for both guards: how long after a button tap back is ignored, and how long
     * after back the button stays unclickable.
     */
    private static final int BUTTON_ENABLE_DELAY = 500;

    private DocumentTypeData documentType;
    private CoverSheet coverSheet;
    /**
     * While true, canGoBack returns false without showing the logout dialog.
     */
    private boolean nextDocumentButtonPressed = false;
    /**
     * Only registered between onStart and onStop, so selections broadcast while this screen is
     * stopped are not received.
     */
    private final BroadcastReceiver uploadMethodReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String uploadMethod = intent.getStringExtra("uploadMethod");

            if (uploadMethod != null) {
                goToPreviewScreen(uploadMethod);
            }
        }
    };

    public static Intent newIntent(final Context context, final CoverSheet coverSheet) {
        Intent intent = new Intent(context, DocumentHistoryActivity.class);
        intent.putExtra(KEY_COVER_SHEET, coverSheet);
        // Launching with these flags clears the existing task, making this screen the task's only
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    public boolean hasSessionTimer() {
        return true;
    }

    @Override
    public boolean canGoBack() {
        /*
            The back arrow is not shown on this screen, so going back asks the user
            whether to log out instead. Back never navigates away directly.
         */
        if (nextDocumentButtonPressed) {
            // During the 500 ms after a button tap back is ignored silently, with no logout
            // dialog.
            return false;
        }
        // Always returns false, so the base class never performs default back navigation here.
        new LogoutDialog().logoutDialog(this).show();
        return false;
    }

    @Override
    protected boolean showBackButton() {
        return false;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_document_history);

        DocumentHistoryAdapter documentHistoryAdapter;
        CompletedDocumentLoader documentsCache = new CompletedDocumentLoader();
        List<CompletedDocument> documents = documentsCache.listCompletedDocuments();

        ListView documentHistory = findViewById(R.id.activity_document_history_list);

        // Passing the list as parent with attachToRoot false lets the header take list layout
        // params without being added twice; addHeaderView adds it below.
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_document_history_header, documentHistory, false);
        Button nextDocumentButton = headerView.findViewById(R.id.activity_document_history_button);

        nextDocumentButton.setOnClickListener(v -> {

            nextDocumentButtonPressed = true;

            Intent intent = getIntent();
            // The cover sheet is read on tap rather than in onCreate and kept in a field for
            // goToPreviewScreen.
            coverSheet = intent.getParcelableExtra(KEY_COVER_SHEET);

            DocumentCategoryLoader documentCategoryLoader = new DocumentCategoryLoader();
            // A null result is taken to mean there is not exactly one document type, so the full
            // type screen is shown.
            documentType = documentCategoryLoader.getSingleDocumentType();

            // if there is only one document type, show the uploadMethods, otherwise show the documents screen.
            if (documentType == null) {
                showDocumentsScreen(coverSheet);
            } else {
                UploadMethodsDialogFragment.Companion.newInstance(
                        documentType)
                                                     .show(getSupportFragmentManager(), null);
            }

            // Clears the back guard after BUTTON_ENABLE_DELAY whether the dialog or the next
            // screen was opened.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    nextDocumentButtonPressed = false;
                }
            }, BUTTON_ENABLE_DELAY);
        });

        documentHistory.addHeaderView(headerView);
        documentHistoryAdapter = new DocumentHistoryAdapter(this, documents);
        documentHistory.setAdapter(documentHistoryAdapter);
    }

    private void goToPreviewScreen(String uploadMethod) {
        // These fields are not saved in instance state, so after recreation, or if the button was
        // never tapped, they are reloaded from the intent and the category loader.
        if (coverSheet == null) {
            coverSheet = getIntent().getParcelableExtra(KEY_COVER_SHEET);
        }
        if (documentType == null) {
            documentType = new DocumentCategoryLoader().getSingleDocumentType();
        }
        UploadsViewUtil.startActivity(this, PhotoActivity.newIntent(this, documentType, uploadMethod, coverSheet), true);
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadMethodReceiver, new IntentFilter("uploadMethodSelected"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadMethodReceiver);

        super.onStop();
    }

    private void showDocumentsScreen(final CoverSheet coverSheet) {

        Intent intent = DocumentTypeActivity.newIntent(this, coverSheet);
        // Adds NEW_TASK on top of whatever DocumentTypeActivity.newIntent sets.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UploadsViewUtil.startActivity(this, intent, true);
    }

    /**
     * Briefly disable the next document button while handling back to prevent double clicks
     */
    @Override
    public void onBackPressed() {
        // The header is part of the list's view hierarchy, so findViewById reaches the button
        // inside it.
        Button nextDocumentButton = findViewById(R.id.activity_document_history_button);
        nextDocumentButton.setClickable(false);
        // Goes through the base class, which calls canGoBack and so shows the logout dialog unless
        // the button guard is active.
        super.onBackPressed();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nextDocumentButton.setClickable(true);
            }
        }, BUTTON_ENABLE_DELAY);
    }
}

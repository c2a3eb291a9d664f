/*
 * Lets the user pick a document type, optionally by first choosing a category, and then an upload
 * method, before opening the photo screen with the cover sheet from the launching intent. onCreate
 * skips screens that offer a single choice: one category goes straight to its types, and a
 * category with one type goes straight to the upload method dialog. The chosen type is kept in a
 * field that survives recreation, because the upload method arrives later as a local
 * "uploadMethodSelected" broadcast handled by goToPreviewScreen. The receiver is only active
 * between onStart and onStop.
 */
package com.lanbedex.uploads.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.data.models.DocumentCategoryData;
import com.lanbedex.citizenframeworklib.data.models.DocumentTypeData;
import com.lanbedex.citizenframeworklib.uploads.DocumentCategoriesFragment;
import com.lanbedex.citizenframeworklib.uploads.DocumentCategoryLoader;
import com.lanbedex.citizenframeworklib.uploads.DocumentTypeFragment;
import com.lanbedex.citizenframeworklib.uploads.DocumentTypeLoader;
import com.lanbedex.citizenframeworklib.uploads.UploadMethodsDialogFragment;
import com.lanbedex.uploads.lib.R;
import com.lanbedex.uploads.model.CoverSheet;
import com.lanbedex.uploads.utils.UploadsSharedPreferences;
import com.lanbedex.uploads.utils.UploadsViewUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentTypeActivity extends BaseUploadsActivity
        implements DocumentTypeFragment.DocumentTypeContainer, DocumentCategoriesFragment.DocumentCategoryContainer {
    private static final String KEY_COVER_SHEET = "coverSheet";
    private static final String KEY_DOCUMENT_TYPE = "documentType";
    /**
     * Set by onDocumentTypeSelected and read later by goToPreviewScreen; it is null until a type
     * has been chosen.
     */
    private DocumentTypeData documentType;
    /**
     * Receives the method chosen in UploadMethodsDialogFragment and ignores broadcasts that carry
     * no uploadMethod extra.
     */
    private final BroadcastReceiver uploadMethodReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String uploadMethod = intent.getStringExtra("uploadMethod");

            if(uploadMethod != null) {
                goToPreviewScreen(uploadMethod);
            }
        }
    };

    public static Intent newIntent(final Context context, CoverSheet coverSheet) {
        Intent intent = new Intent(context, DocumentTypeActivity.class);
        intent.putExtra(KEY_COVER_SHEET, coverSheet);
        return intent;
    }

    /**
     * Builds the cover sheet from the stored dynamic screen fields and validations, then adds the
     * given results; a JSONException from that propagates to the caller and no intent is returned.
     */
    public static Intent newIntent(final Context context, final JSONObject results) throws JSONException {
        Intent intent = new Intent(context, DocumentTypeActivity.class);

        UploadsSharedPreferences preferences = new UploadsSharedPreferences(context);
        String coversheet = preferences.getCoverSheetDynamicScreenFields();
        String validations = preferences.getDynamicScreenTypeCoversheetValidations();

        CoverSheet coverSheet = new CoverSheet(coversheet, null, validations);
        coverSheet.addAllResults(results);

        intent.putExtra(KEY_COVER_SHEET, coverSheet);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_document_type);

        // Fragments are restored by the fragment manager on recreation, so only the selected type
        // needs restoring by hand.
        if (savedInstanceState == null) {
            DocumentCategoryLoader documentCategoryLoader = new DocumentCategoryLoader();
            List<DocumentCategoryData> documentCategories = documentCategoryLoader.listDocumentCategories();

            // Example: one category is shown as its type list, or as the dialog if it has a single
            // type; zero categories shows an unfiltered type list; two or more show the category
            // list.
            if (documentCategories.size() == 1) {
                showDocumentTypes(documentCategories.get(0), false);
            } else {
                // The initial screen is never put on the back stack, so back from it goes to the
                // base class handling.
                if (documentCategories.isEmpty()) {
                    showFragment(new DocumentTypeFragment(), false);
                } else {
                    showFragment(new DocumentCategoriesFragment(), false);
                }
            }
        } else {
            documentType = savedInstanceState.getParcelable(KEY_DOCUMENT_TYPE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so that an upload method chosen after recreation still has its document type.
        outState.putParcelable(KEY_DOCUMENT_TYPE, documentType);
        super.onSaveInstanceState(outState);
    }

    private void showFragment(final Fragment fragment, final boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The slide animations are set only for back-stacked screens, so the first screen appears
        // without them.
        if (addToBackStack) {
            transaction.setCustomAnimations(R.anim.slide_in_right,
                                            R.anim.slide_out_left,
                                            R.anim.slide_in_left,
                                            R.anim.slide_out_right);
        }

        transaction.replace(R.id.content_frame, fragment);

        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }

        // Allows the replacement to be committed even after state was saved, at the cost that this
        // transaction can be lost.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean hasSessionTimer() {
        return true;
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public void onDocumentTypeFragmentLoad() {
        setTitle(R.string.document_type_title);
    }

    @Override
    public void onDocumentTypeSelected(DocumentTypeData documentType) {
        // Kept before showing the dialog because the upload method arrives later, through the
        // receiver, without the type.
        this.documentType = documentType;
        UploadMethodsDialogFragment.Companion.newInstance(documentType).show(getSupportFragmentManager(), null);
    }

    private void goToPreviewScreen(String uploadMethod) {
        Intent intent = getIntent();
        // The cover sheet is read from the launching intent each time rather than cached in a
        // field.
        CoverSheet coverSheet = intent.getParcelableExtra(KEY_COVER_SHEET);
        UploadsViewUtil.startActivity(this, PhotoActivity.newIntent(this, documentType, uploadMethod, coverSheet), true);
    }

    @Override
    public void onDocumentCategorySelected(final DocumentCategoryData documentCategory) {
        showDocumentTypes(documentCategory, true);
    }

    private void showDocumentTypes(final DocumentCategoryData documentCategory, final boolean addToBackStack) {
        // The list is copied into an array because DocumentTypeFragment.newInstance takes type
        // names as an array.
        List<String> documentTypeList = documentCategory.getDocumentTypes();
        String[] documentTypes = new String[documentTypeList.size()];
        documentTypeList.toArray(documentTypes);

        // A single type is loaded by name and selected immediately, so no type list is shown and
        // the upload method dialog opens directly.
        if (documentTypeList.size() == 1) {
            DocumentTypeLoader documentTypeLoader = new DocumentTypeLoader();
            DocumentTypeData documentType = documentTypeLoader.read(documentTypes[0]);

            onDocumentTypeSelected(documentType);
        } else {
            DocumentTypeFragment fragment = DocumentTypeFragment.Companion.newInstance(documentTypes, null);
            showFragment(fragment, addToBackStack);
        }
    }

    @Override
    public void onDocumentCategoryFragmentLoad() {
        setTitle(R.string.document_category_title);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the receiver is never registered twice across
        // start and stop cycles.
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadMethodReceiver, new IntentFilter("uploadMethodSelected"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadMethodReceiver);

        super.onStop();
    }
}

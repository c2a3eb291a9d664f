/*
 * Dagger members injector that fills VisitDetailFragment's three @Inject fields from providers.
 * injectMembers fetches one object from each provider and assigns them in order: shared
 * preferences, dialog util, upload handler group. The static inject methods write the fragment's
 * package-private fields directly.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.DialogUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VisitDetailFragment_MembersInjector implements MembersInjector<VisitDetailFragment> {
    private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;
    private final Provider<DialogUtil> dialogUtilProvider;
    private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

    public VisitDetailFragment_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<DialogUtil> dialogUtilProvider, Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.dialogUtilProvider = dialogUtilProvider;
        this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    }

    /**
     * Stores the three providers. Nothing is fetched from them until injectMembers runs.
     */
    public static MembersInjector<VisitDetailFragment> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<DialogUtil> dialogUtilProvider, Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
        return new VisitDetailFragment_MembersInjector(sharedPreferencesProvider, dialogUtilProvider, uploadHandlerGroupProvider);
    }

    @Override
    public void injectMembers(VisitDetailFragment instance) {
        // Each call asks its provider anew, so whether the fragment shares an object with others
        // depends on how that provider is scoped.
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
        injectDialogUtil(instance, dialogUtilProvider.get());
        injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    }

    public static void injectSharedPreferences(VisitDetailFragment instance, LanbedexSharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }

    public static void injectDialogUtil(VisitDetailFragment instance, DialogUtil dialogUtil) {
        instance.dialogUtil = dialogUtil;
    }

    public static void injectUploadHandlerGroup(VisitDetailFragment instance,
            UploadHandlerGroup uploadHandlerGroup) {
        instance.uploadHandlerGroup = uploadHandlerGroup;
    }
}

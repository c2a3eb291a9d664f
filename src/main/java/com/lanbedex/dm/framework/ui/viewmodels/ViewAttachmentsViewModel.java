/*
 * Passes a changed MediaFile from whoever calls updateMediaFile to observers of
 * mediaFileUpdatedEvent, which is exposed only as read-only LiveData. Instances come only from the
 * nested Factory, since the constructor is private.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.utils.SingleLiveEvent;

/**
 * ViewModel with the responsibility of informing observers
 * that a particular {@link MediaFile} has been changed and it needs to be re-rendered.
 *
 */
public class ViewAttachmentsViewModel extends BaseViewModel {

        private final SingleLiveEvent<MediaFile> mediaFileUpdatedEvent = new SingleLiveEvent<>();

        private ViewAttachmentsViewModel(@NonNull final Application application) {
            super(application);
        }

        public LiveData<MediaFile> getMediaFileUpdatedEvent() {
            return mediaFileUpdatedEvent;
        }

        public void updateMediaFile(final MediaFile mediaFile) {
            // Uses postValue rather than setValue, so callers may be on a background thread; the
            // value is delivered on the main thread.
            mediaFileUpdatedEvent.postValue(mediaFile);
        }


    /**
     * create ignores modelClass and always builds a ViewAttachmentsViewModel with the stored
     * application, under an unchecked cast.
     */
    @SuppressWarnings("unchecked")
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull
        private final Application application;

        public Factory(@NonNull final Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new ViewAttachmentsViewModel(application);
        }
    }

}

/*
 * Abstract base view model for attachment screens. The constructor injects the shared preferences
 * and the server request utility from the application component. It also holds live data for
 * operation progress and one-shot events for an unavailable attachment and for showing a media
 * file.
 */
package com.lanbedex.dm.framework.attachments;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.SingleLiveEvent;

import javax.inject.Inject;

public abstract class BaseAttachmentsViewModel extends BaseViewModel {

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Protected so subclasses can post progress state.
     */
    protected final MutableLiveData<Boolean> _operationInProgress = new MutableLiveData<>();

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    private final SingleLiveEvent<Void> attachmentUnavailableEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<MediaFile> showAttachmentEvent = new SingleLiveEvent<>();

    private final ServerResponse serverResponse = result -> {
    };

    public BaseAttachmentsViewModel(Application application) {
        super(application);
        // Injection runs in this constructor, so the @Inject fields are set before any subclass
        // constructor body runs. The application component must already exist.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }
}

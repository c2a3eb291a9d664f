/*
 * Holds the state behind the form index screen. On creation it records the form controller's
 * current position, then searches the whole form once and keeps every Index it finds in
 * allIndices. Parent and child entries are linked only by matching a child's parentReference to a
 * parent's reference. currentParentData holds the reference of the level being shown, which is
 * null or empty at the top. upLevel and onIndexSelected move it up or down and publish the
 * matching entries with a direction through indicesEvent. navigateBackEvent tells the activity to
 * close, either after restoring the start position or after jumping to a chosen leaf.
 */
package com.lanbedex.dm.framework.forms.index;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.SingleLiveEvent;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.javarosa.core.model.FormIndex;
import org.raltalor.collect.android.application.Collect;
import org.raltalor.collect.android.logic.FormController;

public class FormIndexViewModel extends BaseViewModel {

    private SingleLiveEvent<Boolean> navigateBackEvent = new SingleLiveEvent<>();
    private MutableLiveData<NavigationEvent> indicesEvent = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadingEvent = new MutableLiveData<>();
    private MutableLiveData<String> currentParentData = new MutableLiveData<>();

    private final List<Index> allIndices = new ArrayList<>();

    private FormIndex startIndex;

    private FormIndexViewModel(final Application application) {
        super(application);
        // The spinner stays on until onSearchComplete turns it off.
        loadingEvent.setValue(true);

        FormController formController = Collect.getInstance().getFormController();
        // The position is saved so that leaving from the top level can put the form back where it
        // was before the index opened.
        startIndex = formController.getFormIndex();

        // cancelOnFind is false so every entry in the form is collected, not just the first.
        FormIndexSearch.performIndexSearch(application, formController, new FormIndexSearch.Callback() {
            @Override
            public void onIndexFound(final Index index) {
                allIndices.add(index);
            }

            @Override
            public void onSearchComplete() {
                loadingEvent.setValue(false);
                List<Index> topLevelIndices = new ArrayList<>();
                for (Index index : allIndices) {
                    if (index.getParentReference() == null || index.getParentReference().equals("")) {
                        topLevelIndices.add(index);
                    }
                }

                NavigationEvent navigationEvent = new NavigationEvent(topLevelIndices, NavigationDirection.NONE);
                indicesEvent.setValue(navigationEvent);
            }
        }, false, null);
    }

    void upLevel() {
        String currentParent = currentParentData.getValue();
        // At the top level there is nowhere to go up to, so the form returns to startIndex, and
        // true asks the activity to close through its normal back path.
        if (StringUtil.isNullOrEmpty(currentParent)) {
            Collect.getInstance().getFormController().jumpToIndex(startIndex);
            navigateBackEvent.setValue(true);
            return;
        }

        // We need to work out what the ref of the current parent is
        for (Index index : allIndices) {
            // Finds the entry whose reference is the current parent and moves up to that entry's
            // parent; e.g. current "b" with b's parent "a" becomes "a". If no entry matches,
            // currentParentData stays unchanged.
            String ref = index.getReference();
            if (ref != null && ref.equals(currentParent)) {
                currentParentData.setValue(index.getParentReference());
                break;
            }
        }
        String aCurrentParent = currentParentData.getValue();

        // Now move back up!
        List<Index> levelIndices = new ArrayList<>();
        for (Index index : allIndices) {
            String indexParentReference = index.getParentReference();
            // Null matches only null here, so from a null parent this lists the entries whose
            // parentReference is null.
            if (aCurrentParent == null && indexParentReference == null ||
                    aCurrentParent != null && aCurrentParent.equals(indexParentReference)) {
                levelIndices.add(index);
            }
        }

        NavigationEvent navigationEvent = new NavigationEvent(levelIndices, NavigationDirection.BACK);
        indicesEvent.setValue(navigationEvent);
    }

    void onIndexSelected(final Index index) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // The child scan runs off the main thread, and results come back through a main-looper
        // Handler because LiveData.setValue must be called on the main thread.
        DMExecutors.ioThread(() -> {
            // Work out if this one has children
            List<Index> children = new ArrayList<>();
            String ref = index.getReference();
            for (Index aIndex : allIndices) {
                // A null reference matches nothing, so such an entry is always treated as a leaf.
                if (ref != null && ref.equals(aIndex.getParentReference())) {
                    children.add(aIndex);
                }
            }

            // Is this one an end user node?
            if (children.isEmpty()) {
                FormIndex formIndex = index.getFormIndex();
                Collect.getInstance().getFormController().jumpToIndex(formIndex);
                handler.post(() -> navigateBackEvent.setValue(false));
            } else {
                // Set the current parent and change the indices
                currentParentData.postValue(ref);
                // The chosen entry's reference becomes the current parent, which switches the
                // activity to the back icon, and its children are shown with a FORWARD animation.
                handler.post(() -> {
                    NavigationEvent navigationEvent = new NavigationEvent(children, NavigationDirection.FORWARD);
                    indicesEvent.setValue(navigationEvent);
                });
            }
        });
    }

    LiveData<Boolean> getNavigateBackEvent() {
        return navigateBackEvent;
    }

    LiveData<NavigationEvent> getIndicesEvent() {
        return indicesEvent;
    }

    LiveData<Boolean> getLoadingEvent() {
        return loadingEvent;
    }

    LiveData<String> getCurrentParentEvent() {
        return currentParentData;
    }

    class NavigationEvent {
        private final List<Index> indices;
        private final NavigationDirection navigationDirection;

        NavigationEvent(final List<Index> indices, final NavigationDirection navigationDirection) {
            this.indices = indices;
            this.navigationDirection = navigationDirection;
        }

        List<Index> getIndices() {
            return indices;
        }

        NavigationDirection getNavigationDirection() {
            return navigationDirection;
        }
    }

    public enum NavigationDirection { FORWARD, BACK, NONE; }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;

        public Factory(final Application application) {
            this.application = application;
        }

        /**
         * Builds a FormIndexViewModel for any requested class, passing the stored application to
         * the private constructor.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new FormIndexViewModel(application);
        }
    }
}

/*
 * Holds the saved-card list and a loading flag as LiveData for the activity. Construction sets the
 * flag and starts the first read. Each read queries the DAO inside a transaction on an I/O thread,
 * then posts the list and a cleared flag to the main thread. A delete runs its own transaction on
 * an I/O thread and then reads the list again.
 */
package io.card.payment.saved;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.db.SavedCreditCard;
import com.lanbedex.dm.framework.db.SavedCreditCardDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel;
import com.lanbedex.dm.framework.utils.DMExecutors;

import java.util.List;

class SavedCardsViewModel extends BaseViewModel {
    private MutableLiveData<List<SavedCreditCard>> savedCreditCardsData = new MutableLiveData<>();
    private MutableLiveData<Boolean> progressData = new MutableLiveData<>();

    private SavedCardsViewModel(final Application application) {
        super(application);

        progressData.setValue(true);

        updateList();
    }

    public void updateList() {
        // Bound to the main looper rather than the calling thread, so the post works even when
        // deleteCard calls this from an I/O thread. setValue must run on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());

        DMExecutors.ioThread(() -> {
            List<SavedCreditCard> result = Transaction.get(new Transaction.Getter<List<SavedCreditCard>>() {
                @Override
                public List<SavedCreditCard> get() throws Exception {
                    return SavedCreditCardDao.getInstance().list();
                }
            });

            handler.post(() -> {
                savedCreditCardsData.setValue(result);
                progressData.setValue(false);
            });
        });
    }

    void deleteCard(final SavedCreditCard savedCreditCard) {
        DMExecutors.ioThread(() -> {
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    SavedCreditCardDao.getInstance().delete(savedCreditCard);
                }
            });

            // Runs on the same I/O thread after the delete transaction returns, so the reload
            // already reflects the removal.
            updateList();
        });
    }

    LiveData<List<SavedCreditCard>> getSavedCreditCardsData() {
        return savedCreditCardsData;
    }

    LiveData<Boolean> getProgressData() {
        return progressData;
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        private final Application application;

        Factory(final Application application) {
            this.application = application;
        }

        /**
         * Builds a SavedCardsViewModel whatever class is requested; the unchecked cast holds only
         * when that class is asked for.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new SavedCardsViewModel(application);
        }
    }
}

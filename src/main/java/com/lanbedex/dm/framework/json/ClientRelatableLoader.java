/*
 * Base class for loaders that fetch a client relatable's details. Subclasses implement loadDetails
 * and may override loadThumbnails, which does nothing by default.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;

import java.util.List;

public abstract class ClientRelatableLoader {

    public interface Callback {
        void onDetailsLoaded(Fragment fragment);
    }

    /**
     * Stays null until setCallback is called, so subclasses that read it through getCallback must
     * allow for null.
     */
    private Callback callback;

    public abstract void loadDetails(Context context, ClientRelatable clientRelatable, ProgressBar progressBar);

    public void loadThumbnails(Context context, List<ClientRelatable> clientRelatable, BaseDetailAdapter adapter) {
        // do nothing.
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected Callback getCallback() {
        return this.callback;
    }
}

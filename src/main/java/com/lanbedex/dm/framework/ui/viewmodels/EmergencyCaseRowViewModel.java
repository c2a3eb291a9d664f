/*
 * Row model for one EmergencyCase: its reference and parsed creation time are copied into
 * observable fields once, at construction, and later changes to the case are not reflected.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

import com.lanbedex.dm.framework.db.EmergencyCase;
import com.lanbedex.dm.framework.utils.DateUtil;

import java.util.Date;

public class EmergencyCaseRowViewModel extends BaseObservable {
    public final ObservableField<String> reference = new ObservableField<>();
    public final ObservableField<Date> createdDateTime = new ObservableField<>();

    public EmergencyCaseRowViewModel(final EmergencyCase emergencyCase){
        reference.set(emergencyCase.getReference());
        // The case keeps its creation time as text; DateUtil turns it into a Date for binding.
        createdDateTime.set(DateUtil.parseUTCDateTimeString(emergencyCase.getCreatedDateTime()));
    }
}

package com.lanbedex.citizenframeworklib.appointments;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lanbedex.citizenframeworklib.data.models.AppointmentData;

import java.util.Date;

/**
 * Appointment adapter runnable
 */
public final class AppointmentAdapterRunnable implements Runnable {
    public final AppointmentAdapter adapter;
    public final String appointmentId;
    public final AppointmentAdapter.AppointmentItemViewHolder holder;
    public final AppointmentData appointment;
    public final Context context;
    public final Date startTime;
    public final Date endTime;
    public final Button cancelButton;
    public final View itemView;
    public final Date originalTime;
    public final String status;
    public final boolean canCancel;
    public final String reference;
    public final String type;
    public final Button confirmButton;
    public final String location;

    /**
     * Holds references to every argument, so run() later repeats bindAppointmentDetails with
     * these same values. A change made afterwards to a passed Date or view is still visible when
     * it runs.
     */
    public AppointmentAdapterRunnable(AppointmentAdapter adapter, String appointmentId, AppointmentAdapter.AppointmentItemViewHolder holder,
            AppointmentData appointment, Context context, Date startTime,
            Date endTime, Button cancelButton, View itemView,
            Date originalTime, String status, boolean canCancel,
            String reference, String type, Button confirmButton,
            String location) {
        this.adapter = adapter;
        this.appointmentId = appointmentId;
        this.holder = holder;
        this.appointment = appointment;
        this.context = context;
        this.startTime = startTime;
        this.endTime = endTime;
        this.cancelButton = cancelButton;
        this.itemView = itemView;
        this.originalTime = originalTime;
        this.status = status;
        this.canCancel = canCancel;
        this.reference = reference;
        this.type = type;
        this.confirmButton = confirmButton;
        this.location = location;
    }

    @Override
    public final void run() {
        // Argument order must match bindAppointmentDetails's parameters. Neighbouring Dates and
        // Strings share a type, such as status and reference, so swapping them still compiles.
        adapter.bindAppointmentDetails(appointmentId, holder, appointment, context, startTime, endTime, cancelButton,
                itemView, originalTime, status, canCancel, reference, type, confirmButton, location);
    }
}

/*
 * Shows a bottom sheet listing every phone number of the clients tied to one client relatable. The
 * factory stores only the relatable's internal ID and type in the arguments. The view later
 * reloads the relatable from the database on an IO thread, turns it into rows, then switches to
 * the main thread to attach the adapter. After the adapter exists, client pictures are requested.
 * Each loaded picture is pushed into the adapter on the main thread, so the order matters: the
 * adapter must be set before loadImages runs.
 */
package com.lanbedex.dm.framework.phonenumbersbottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatableDao;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.models.PhoneNumberRow;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PhoneNumberBottomSheet extends BottomSheetDialogFragment {
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    /**
     * Argument keys shared by newInstance and the background load; both sides must use the same
     * constants.
     */
    private static final String CLIENT_RELATABLE_ID = "clientRelatableID";
    private static final String CLIENT_RELATABLE_TYPE = "clientRelatableType";

    private PhoneNumberRowAdapter phoneNumberRowAdapter;

    /**
     * Only the ID and the relatable type are stored, not the object itself, so the sheet can
     * rebuild its data after it is recreated from saved state.
     */
    public static PhoneNumberBottomSheet newInstance(final ClientRelatable clientRelatable) {
        PhoneNumberBottomSheet phoneNumberBottomSheet = new PhoneNumberBottomSheet();
        Bundle args = new Bundle();
        args.putLong(CLIENT_RELATABLE_ID, clientRelatable.getInternalID());
        args.putSerializable(CLIENT_RELATABLE_TYPE, clientRelatable.getClientRelatableType());
        phoneNumberBottomSheet.setArguments(args);
        return phoneNumberBottomSheet;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills serverRequestUtil; loadImages depends on this having run.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.phone_number_bottom_sheet, container, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The listener runs once the dialog is shown, which is when the sheet's container view can
        // be found.
        dialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = ((BottomSheetDialog) dialogInterface).findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                // The sheet opens fully expanded, and with skipCollapsed a downward drag hides it
                // instead of stopping at the peek height.
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheet).setHideable(true);
            }
        });
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        Context context = requireContext();
        // The context is captured on the main thread before the switch, because the background
        // work must not call requireContext after the fragment may have detached.
        DMExecutors.ioThread(() -> {

            List<PhoneNumberRow> rows = Transaction.get(new Transaction.Getter<List<PhoneNumberRow>>() {
                @Override
                public List<PhoneNumberRow> get() throws Exception {
                    // Throws if the sheet was built without newInstance, since the ID and type
                    // would be absent.
                    Bundle args = PhoneNumberBottomSheet.this.getArguments();
                    if (args == null) {
                        throw new RuntimeException("Arguments are missing.");
                    }
                    long clientRelatableID = args.getLong(CLIENT_RELATABLE_ID);
                    // The type tells the DAO which kind of relatable the ID belongs to; the same
                    // ID alone is not enough to find the record.
                    ClientRelatable.RELATABLE_TYPE relatableType = (ClientRelatable.RELATABLE_TYPE) args.getSerializable(CLIENT_RELATABLE_TYPE);
                    ClientRelatable clientRelatable = ClientRelatableDao.getInstance().getClientRelatable(clientRelatableID, relatableType);
                    return ClientPhoneNumberRowProvider.listPhoneNumberRows(context, clientRelatable);
                }
            });

            // Created here but filled only inside the main-thread post below.
            List<Client> clients = new ArrayList<>();

            // The adapter and RecyclerView are touched only on the main looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                // The user may have dismissed the sheet while the database read ran.
                if (getContext() == null) {
                    return;
                }
                // The adapter holds the same row list, so later image updates change these row
                // objects in place.
                phoneNumberRowAdapter = new PhoneNumberRowAdapter(requireContext(), rows);
                recyclerView.setAdapter(phoneNumberRowAdapter);

                // Collect the clients from the rows.
                for (PhoneNumberRow row : rows) {
                    ImageRelatable imageRelatable = row.getImageRelatable();
                    if (imageRelatable instanceof Client) {
                        clients.add((Client) imageRelatable);
                    }
                }

                // Pictures are requested only when at least one row is backed by a Client.
                if (clients.size() > 0) {
                    loadImages(clients);
                }
            });

        });
    }

    /**
     * Each loaded relatable is re-posted to the main looper before it reaches the adapter, so the
     * adapter is only changed on the UI thread.
     */
    private void loadImages(final List<Client> clients) {
        Handler handler = new Handler(Looper.getMainLooper());
        ClientUtil.loadClientImages(getActivity(), serverRequestUtil, clients, imageRelatable -> handler.post(() -> {
            phoneNumberRowAdapter.updateImageRelatable(imageRelatable);
        }));
    }
}

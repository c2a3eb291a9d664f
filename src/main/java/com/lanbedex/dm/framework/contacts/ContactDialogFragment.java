/*
 * Passes the contacts through the fragment arguments. newInstance stores them as a parcelable
 * list, and onViewCreated reads the list back into a ContactsAdapter on a vertical RecyclerView.
 * Keeping them in the arguments lets the list survive when the system recreates the fragment.
 */
package com.lanbedex.dm.framework.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.ui.dialogs.FullContentBottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the ways to reach a person (call, text, email); a row starts its action.
 */
public class ContactDialogFragment extends FullContentBottomSheetDialogFragment {
    private static final String KEY_CONTACTS = "contacts";

    public static ContactDialogFragment newInstance(final ArrayList<Contact> contacts) {
        final ContactDialogFragment fragment = new ContactDialogFragment();
        final Bundle arguments = new Bundle();
        // Takes an ArrayList because the Bundle method does, and Contact has to be Parcelable for
        // this to compile.
        arguments.putParcelableArrayList(KEY_CONTACTS, contacts);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the dialog adds the returned view itself.
        return inflater.inflate(R.layout.bottom_sheet_dialog_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final List<Contact> contacts = requireArguments().getParcelableArrayList(KEY_CONTACTS);
        final RecyclerView recyclerView = view.findViewById(R.id.bottom_sheet_dialog_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // A missing list becomes an empty one, so the adapter never gets null.
        recyclerView.setAdapter(new ContactsAdapter(contacts == null ? new ArrayList<>() : contacts));
    }
}

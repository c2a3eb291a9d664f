/*
 * Rebuilds its ParticipantRelatable from the internal ID and type name saved in the arguments,
 * then lets BaseDetailTabListFragment build a ParticipantTabAdapter. The adapter's list comes from
 * listParticipants, read inside a transaction. The rest of the class only supplies the empty-state
 * and offline texts, the empty-state image and the details-loaded flag that the base class asks
 * for.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.adapters.ParticipantTabAdapter;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatableDao;
import com.lanbedex.dm.framework.json.JSONMenu;

import java.util.List;

/**
 * Detail tab listing the participants of one ParticipantRelatable; a tap opens the participant's
 * details.
 */
public class ParticipantTabFragment extends BaseDetailTabListFragment {
    private static final String KEY_PARTICIPANT_RELATABLE_ID = "participantRelatableID";
    private static final String KEY_PARTICIPANT_RELATABLE_TYPE = "participantRelatableType";

    private ParticipantRelatable participantRelatable;

    public static ParticipantTabFragment newInstance(final ParticipantRelatable participantRelatable, final JSONMenu menu) {
        final Bundle args = new Bundle();
        args.putLong(KEY_PARTICIPANT_RELATABLE_ID, participantRelatable.getInternalID());
        // The enum is stored by its toString and parsed back with valueOf in onViewCreated, so
        // both must produce the same name.
        args.putString(KEY_PARTICIPANT_RELATABLE_TYPE, participantRelatable.getParticipantRelatedType().toString());

        // Adds the tab's menu settings to the same argument bundle.
        addMenuArguments(menu, args);

        final ParticipantTabFragment fragment = new ParticipantTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final Bundle arguments = requireArguments();
        final long id = arguments.getLong(KEY_PARTICIPANT_RELATABLE_ID);
        // valueOf throws if the saved name matches no RelatedType constant.
        final ParticipantRelatable.RelatedType type =
                ParticipantRelatable.RelatedType.valueOf(arguments.getString(KEY_PARTICIPANT_RELATABLE_TYPE));
        // Loaded before super.onViewCreated, which builds the adapter from it.
        participantRelatable = Transaction.get(new Transaction.Getter<ParticipantRelatable>() {
            @Override
            public ParticipantRelatable get() throws Exception {
                return ParticipantRelatableDao.getInstance().getParticipantRelatable(id, type);
            }
        });

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected BaseDetailAdapter getAdapter() {
        final List<Participant> participants = Transaction.get(new Transaction.Getter<List<Participant>>() {
            @Override
            public List<Participant> get() throws Exception {
                return participantRelatable.listParticipants();
            }
        });
        // Only the context and the list are passed; no tap callback is given to the adapter here.
        return new ParticipantTabAdapter(requireContext(), participants);
    }

    @Override
    protected boolean isDetailsLoaded() {
        // participantRelatable is set in onViewCreated, so this holds only after the view exists.
        return participantRelatable.isDetailsLoaded();
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.no_participants);
    }

    @Override
    protected String getOfflineText() {
        return getString(R.string.no_participants_offline);
    }

    @Override
    protected int getEmptyImageResID() {
        return R.drawable.participants_tab_empty;
    }
}

/*
 * Lists the questions of one help topic and opens the answer screen for the tapped question. The
 * topic name comes from the hosting activity's intent; onViewCreated shows it upper-cased as a
 * header, then sets up the list, the empty-state caption and the adapter, in that order.
 * initAdapter toggles emptyStateView, so that view must be looked up and given its caption first.
 * The injected data access supplies the questions both for the adapter and, fetched again, for the
 * click handler, which passes the full list and the tapped position to
 * HelpActivity.showAnswerFragment.
 */
package com.lanbedex.citizenframeworklib.help;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMAdapter;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.HelpQuestion;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.views.CaptionView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class HelpTopicsFragment extends Fragment {

    /**
     * Injected in onCreate, so it is ready before onViewCreated fetches questions.
     */
    @Inject
    CitizenDataAccess citizenDataAccess;

    private ListView helpTopicDetailView;
    private HelpTopicViewAdapter topQuestionsAdapter;
    private FrameLayout emptyStateView;
    private String topicName;

    private static final String KEY_TOPIC_NAME = "topic_name";

    public static HelpTopicsFragment newInstance(final String topicName) {
        HelpTopicsFragment helpTopicsFrag = new HelpTopicsFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TOPIC_NAME, topicName);
        helpTopicsFrag.setArguments(args);
        return helpTopicsFrag;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Read from the activity's intent extra under the same key newInstance uses for the
        // arguments; the arguments bundle is not read here.
        topicName = getActivity().getIntent().getStringExtra(KEY_TOPIC_NAME);
        getActivity().setTitle(R.string.help_topic_title);

        return inflater.inflate(R.layout.fragment_help_topic, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        helpTopicDetailView = getView().findViewById(R.id.helplist_topic_questions);

        final TextView helpListTopicHeader = getView().findViewById(R.id.helplist_topic_header);
        // Upper-cased with the device's default locale.
        helpListTopicHeader.setText(topicName.toUpperCase(Locale.getDefault()));

        // Questions are fetched again on each tap and copied into an ArrayList, the list type
        // newInstance accepts. The list gets no header rows here, so the row position is the index
        // into that list.
        final AdapterView.OnItemClickListener onQuestionClickListener = (parent, view1, position, id) -> {
            final HelpActivity helpActivity = (HelpActivity) getActivity();
            helpActivity.showAnswerFragment(new ArrayList<>(geHelpTopicQuestionsToDisplay()), position);
        };

        emptyStateView = view.findViewById(R.id.topic_questions__empty_state);

        // Click handling is attached before the adapter exists; the adapter is set only after
        // initAdapter has chosen list or empty state.
        initListView(helpTopicDetailView, onQuestionClickListener);
        initEmptyState(emptyStateView);
        initAdapter();

        helpTopicDetailView.setAdapter(topQuestionsAdapter);
    }

    /**
     * Gets the collection of questions for the selected topic name.
     * @return A collection of questions for display to the end user.
     */
    private List<HelpQuestion> geHelpTopicQuestionsToDisplay() {
        return  citizenDataAccess.listQuestionsForTopic(topicName);
    }

    private void initListView(final ListView view, final AdapterView.OnItemClickListener clickHandler) {
        view.setDivider(ContextCompat.getDrawable(requireContext(), R.drawable.separator));
        // One-pixel separator between rows, with no divider before the footer.
        view.setDividerHeight(1);
        view.setFooterDividersEnabled(false);
        view.setTop(0);

        // A null handler leaves the rows without click handling.
        if (clickHandler != null) {
            view.setOnItemClickListener(clickHandler);
        }
    }

    /**
     * Fill the adapter with the topic's questions and show the empty state when there are none.
     */
    private void initAdapter() {
        topQuestionsAdapter = new HelpTopicViewAdapter(getActivity());

        final List<HelpQuestion> questions = geHelpTopicQuestionsToDisplay();
        topQuestionsAdapter.refreshData(questions);

        // With no questions the list and its header are hidden and only the caption is shown;
        // otherwise the caption is hidden.
        if (questions.isEmpty()) {
            helpTopicDetailView.setVisibility(View.GONE);
            requireView().findViewById(R.id.helplist_topic_header).setVisibility(View.GONE);
            emptyStateView.setVisibility(View.VISIBLE);
        } else {
            emptyStateView.setVisibility(View.GONE);
            helpTopicDetailView.setVisibility(View.VISIBLE);
        }
    }

    private void initEmptyState(final FrameLayout emptyStateView) {
        // The caption is created on every view creation and added to the empty-state container,
        // which stays hidden unless the topic has no questions.
        final CaptionView captionView = new CaptionView(getContext());
        captionView.setCaptionImage(R.drawable.list_empty);
        captionView.setCaptionText(R.string.help_topic_empty_body);
        emptyStateView.addView(captionView);
    }

    /**
     * An adapter for the help topic view, responsible for populating the screen.
     */
    private class HelpTopicViewAdapter extends BaseDMAdapter<HelpQuestion> {

        public HelpTopicViewAdapter(final Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View recycledView, final ViewGroup parent) {
            ViewHolder viewHolder;
            final Context context = getContext();

            // A new row is inflated only when no recycled row is supplied; recycled rows carry
            // their ViewHolder in the tag, so the lookup by id happens once per row.
            if (recycledView == null) {
                recycledView = getLayoutInflater().inflate(R.layout.help_item, null);
                viewHolder = new ViewHolder(recycledView, context);
                recycledView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) recycledView.getTag();
            }

            final HelpQuestion helpQuestion = getItem(position);
            final String question = helpQuestion.getQuestion();
            // Only the question text is shown per row; the answer appears after a tap on the
            // answer screen.
            viewHolder.textLine.setText(question);

            return recycledView;
        }

        private class ViewHolder {
            private final TextView textLine;

            public ViewHolder(final View root, final Context context) {
                textLine = root.findViewById(R.id.help_text);
            }
        }
    }
}

/*
 * Shows one help question and its HTML answer at a time, drawn from a list passed in the fragment
 * arguments, with previous and next menu items that step through the list. newInstance packs the
 * list and the starting index into the arguments; onViewCreated injects the analytics tracker,
 * reads both values and renders the first question. A menu press moves questionIndex, refreshes
 * the arrow states and starts a two-part slide animation whose midpoint re-renders the text while
 * the view is off screen. questionIndex is the shared state read by setNavigationIcons,
 * updateFragmentData and the accessibility announcement. Injection must run before the first
 * updateFragmentData, because rendering also reports the screen to analyticsTracker.
 */
package com.lanbedex.citizenframeworklib.help;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.models.HelpQuestion;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;

import javax.inject.Inject;

public class HelpQuestionsFragment extends Fragment {

    /**
     * Filled by the injection call in onViewCreated and used by updateFragmentData for every
     * question shown, including the first.
     */
    @Inject
    AnalyticsTracker analyticsTracker;

    private static final String KEY_QUESTIONS_LIST = "questions_list";
    private static final String KEY_QUESTION_INDEX = "question_index";
    private static final String ANALYTICS_HELP_PREFIX = "Help_Question_";

    /**
     * Milliseconds for each half of the slide, so a full previous/next transition takes 600 ms.
     */
    private static final int ANIMATION_DURATION = 300;
    /**
     * Drawable alpha runs from 0 to 255, so 130 shows a disabled arrow at roughly half opacity.
     */
    private static final int ALPHA_DISABLED = 130;
    private static final int ALPHA_OPAQUE = 255;

    /**
     * Kept from onCreateOptionsMenu so setNavigationIcons can find the arrow items after each
     * press.
     */
    private Menu fragmentMenu;

    /**
     * Zero-based position in questions; only the previous and next handlers change it after setup.
     */
    private int questionIndex;
    private ArrayList<HelpQuestion> questions;

    public static HelpQuestionsFragment newInstance(final ArrayList<HelpQuestion> helpQuestionsList, final int position) {
        HelpQuestionsFragment helpQuestionsFrag = new HelpQuestionsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_QUESTIONS_LIST, helpQuestionsList);
        args.putInt(KEY_QUESTION_INDEX, position);
        helpQuestionsFrag.setArguments(args);
        return helpQuestionsFrag;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        getActivity().setTitle(R.string.help_question_title);
        return inflater.inflate(R.layout.fragment_help_questions, container, false);
    }

    /**
     * Read the collection of questions and the index of the first question to be
     * displayed from the arguments, then show that question.
     * @param savedInstanceState Bundle containing the saved fragment state
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);

        questions = getArguments().getParcelableArrayList(KEY_QUESTIONS_LIST);
        questionIndex = getArguments().getInt(KEY_QUESTION_INDEX);

        // With one question there is nowhere to move, so this overrides the
        // setHasOptionsMenu(true) from onCreate and the arrows are never shown.
        if(questions.size() == 1) {
            setHasOptionsMenu(false);
        }
        updateFragmentData();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.help_menu, menu);
        this.fragmentMenu = menu;

        // Both arrow icons get the header text colour; setNavigationIcons later changes only their
        // alpha.
        ViewUtil.applyColourFilter(menu.findItem(R.id.previous_item).getIcon(), ContextCompat.getColor(getActivity(), R.color.navigation_header_text));
        ViewUtil.applyColourFilter(fragmentMenu.findItem(R.id.next_item).getIcon(), ContextCompat.getColor(getActivity(), R.color.navigation_header_text));

        // Must come after fragmentMenu is stored, since setNavigationIcons reads the items through
        // it.
        setNavigationIcons();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * If this fragment is the first item in the list of questions, then set the previous navigation
     * icon to 'disabled' - i.e. dim its icon and disable the item. Do the same for the next
     * navigation icon if the fragment is the last in the list.
     */
    private void setNavigationIcons() {
        final MenuItem prevItem = fragmentMenu.findItem(R.id.previous_item);
        // Disabling the arrow at each end is what keeps the index in range. With 3 questions at
        // index 2, previous stays enabled and next is disabled, because 2 == 3 - 1.
        if (questionIndex == 0) {
            prevItem.setEnabled(false);
            prevItem.getIcon().setAlpha(ALPHA_DISABLED);
        } else {
            prevItem.setEnabled(true);
            prevItem.getIcon().setAlpha(ALPHA_OPAQUE);
        }

        final MenuItem nextItem = fragmentMenu.findItem(R.id.next_item);
        if (questionIndex == (questions.size() - 1)) {
            nextItem.setEnabled(false);
            nextItem.getIcon().setAlpha(ALPHA_DISABLED);
        } else {
            nextItem.setEnabled(true);
            nextItem.getIcon().setAlpha(ALPHA_OPAQUE);
        }
    }

    /**
     * Update the TextViews in the fragment with new data based on the current question index.
     */
    private void updateFragmentData() {
        // The question is fetched before the view check, so an index outside the list fails here
        // even when there is no view.
        final HelpQuestion question = questions.get(questionIndex);

        final View view = getView();
        // No view exists before onCreateView or after the view is destroyed; rendering is then
        // skipped.
        if(view == null) return;

        final TextView questionTextView = view.findViewById(R.id.question_text);
        questionTextView.setText(question.getQuestion());

        final TextView answerTextView = view.findViewById(R.id.answer_text);
        // The answer is parsed as HTML into spans; the link movement method makes those links
        // tappable, and the URL span step is applied to the text just set.
        answerTextView.setText(Html.fromHtml(question.getAnswer()));

        answerTextView.setMovementMethod(LinkMovementMethod.getInstance());
        ViewUtil.applyDefensiveURLSpan(answerTextView);

        ScrollView answerScrollView = view.findViewById(R.id.question_answer_view);
        // Each new answer starts scrolled to the top rather than at the previous answer's scroll
        // position.
        answerScrollView.fullScroll(View.FOCUS_UP);

        // The screen name is the fixed prefix followed by the question's reference, so each
        // question is tracked separately.
        analyticsTracker.trackScreen(ANALYTICS_HELP_PREFIX + question.getHelpQuestionReference());
    }

    /**
     * Animate this fragment off screen in response to user navigation. The fragment is translated by distance.
     * Once the animation ends update the texts to show the new question. Subsequently animate the view
     * back into the screen from -distance to 0.
     * @param distance the distance the fragment should be translated by
     */
    private void animateFragment(final int distance) {
        final View view = getView();
        if(view == null) return;

        final View answerView = view.findViewById(R.id.question_answer_view);

        // First leg: slide the answer view by distance. Its end handler swaps in the new question
        // while the view is off screen, places it at -distance on the opposite side and slides it
        // back to translation 0. For a 600 px tall view and a previous press, it slides down 600,
        // jumps to -600 and returns down to 0.
        answerView.animate().translationY(distance).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                updateFragmentData();

                if(answerView != null) {
                    answerView.setY(-distance);
                    answerView.animate().translationY(0).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            if(answerView != null) {
                                // Pins the view at y 0 once the return slide finishes.
                                answerView.setY(0);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // Filled with a one-based position and the total; moving to index 1 of 3 questions
        // announces 2 and 3.
        final String announceNthItem = getString(R.string.display_nth_question);

        if (id == R.id.previous_item) {
            // The index changes before the icons and animation so both use the new position; the
            // text itself changes only when the first slide ends.
            --questionIndex;
            setNavigationIcons();
            // Previous slides down by the full view height; next passes the negative height and
            // slides up.
            animateFragment(getView().findViewById(R.id.question_answer_view).getHeight());
            getView().announceForAccessibility(String.format(announceNthItem, questionIndex + 1, questions.size()));

            return true;
        } else if (id == R.id.next_item) {
            ++questionIndex;
            setNavigationIcons();
            animateFragment(-getView().findViewById(R.id.question_answer_view).getHeight());
            getView().announceForAccessibility(String.format(announceNthItem, questionIndex + 1, questions.size()));

            return true;
        } else {
            // Other items go to the superclass, but this method reports false whatever it returns.
            super.onOptionsItemSelected(item);
            return false;
        }
    }
}

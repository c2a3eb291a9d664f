/*
 * Builds the question list by walking the shared form with FormEventParser, dropping questions
 * that the two FormFilterPreferences flags exclude, and turning the rest into HierarchyElement
 * rows for a RecyclerView. Each row keeps its question's FormIndex, which a tap hands back to the
 * controller. The whole list is rebuilt on every resume, and the form is put back at the index it
 * held before the walk.
 */
package com.lanbedex.dm.framework.forms;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.javarosa.core.model.FormIndex;
import org.javarosa.form.api.FormEntryPrompt;
import org.raltalor.collect.android.application.Collect;
import org.raltalor.collect.android.logic.FormController;
import org.raltalor.collect.android.logic.FormHelpPreference;
import org.raltalor.collect.android.logic.HierarchyElement;

/**
 * Lists the questions of the form being filled in, with their answers, as the filter of
 * FormFilterPreferences allows. Choosing a question moves the form there and returns RESULT_OK;
 * leaving otherwise keeps the form where it was.
 */
public class FormQuestionsActivity extends BaseActivity {

    /**
     * Appearance word marking a question whose answer is shown masked in its row.
     */
    private static final String PASSWORD_APPEARANCE = "password";
    /**
     * Appearance elements starting with this prefix name a help entry whose text comes from
     * FormHelpPreference.
     */
    private static final String HELP_ID_PREFIX = "help-id-";

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    FormFilterPreferences formFilterPreferences;

    @Inject
    FormHelpPreference formHelpPreference;

    @Inject
    FormOverviewSession formOverviewSession;

    /**
     * Created with the activity and refilled by each showQuestions, so the RecyclerView keeps one
     * adapter throughout.
     */
    private final QuestionsAdapter questionsAdapter = new QuestionsAdapter();

    private TextView emptyView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This class's injected fields are set only from here on, after super.onCreate has run.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final RecyclerView recyclerView = findViewById(R.id.activity_form_questions_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(questionsAdapter);
        emptyView = findViewById(R.id.activity_form_questions_empty);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built on every resume, so a filter changed in FormQuestionsFilterActivity shows at once.
        showQuestions();
    }

    private void showQuestions() {
        // The controller is the one Collect holds for the form being filled in, so the walk below
        // moves the very form the caller is editing.
        final FormController formController = Collect.getInstance().getFormController();
        final FormIndex currentIndex = formController.getFormIndex();
        // The flags are read once per build, so a change waits until the next resume.
        final boolean mandatoryOnly = formFilterPreferences.isMandatoryOnly();
        final boolean unansweredOnly = formFilterPreferences.isUnansweredOnly();
        final List<HierarchyElement> elements = new ArrayList<>();

        FormEventParser.parseEvents(formController, this, new FormEventParser.EventParserCallback() {
            @Override
            public boolean onQuestion(@NonNull final FormController formController) {
                final FormEntryPrompt prompt = formController.getQuestionPrompt();
                final String answer = prompt.getAnswerText();
                final boolean mandatory = prompt.isRequired();

                // A question is dropped when it fails either active filter. With both flags on,
                // only required questions with a null or empty answer stay; with both off, all
                // stay.
                if ((mandatoryOnly && !mandatory) || (unansweredOnly && !StringUtil.isNullOrEmpty(answer))) {
                    return false;
                }

                final String appearance = prompt.getAppearanceHint();
                final String[] helpText = new String[1];
                // A lambda cannot assign a captured local, hence the one-slot array. If the
                // callback runs for several help elements the last text wins, and with none the
                // slot stays null.
                FormController.appearanceElementStartsWith(appearance, HELP_ID_PREFIX,
                        element -> helpText[0] = formHelpPreference.get(FormHelpPreference.getHelpID(element)));

                // getFormIndex here is the question's own index, which onQuestionSelected later
                // jumps back to.
                elements.add(new HierarchyElement(prompt.getLongText(), answer, null,
                        formController.getFormIndex(), mandatory, formController.getLastGroupText(), helpText[0],
                        FormController.appearanceContainsElement(appearance, PASSWORD_APPEARANCE), false));
                return false;
            }
        }, true);

        // The walk has moved the form, so it goes back to where it was.
        formController.jumpToIndex(currentIndex);

        // parseEvents walks synchronously, so elements is complete here; only the empty onComplete
        // is posted for later.
        questionsAdapter.setElements(elements);
        // The empty view shows when the filter leaves nothing, for example unanswered-only on a
        // fully answered form.
        emptyView.setVisibility(elements.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onQuestionSelected(final HierarchyElement element) {
        // The jump changes the shared controller, so the caller that gets RESULT_OK finds the form
        // already at the chosen question.
        Collect.getInstance().getFormController().jumpToIndex(element.getFormIndex());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_form_questions;
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.form_questions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_form_questions_filter) {
            ViewUtil.startActivity(this, new Intent(this, FormQuestionsFilterActivity.class), true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class QuestionsAdapter extends RecyclerView.Adapter<QuestionViewHolder> {

        private final List<HierarchyElement> elements = new ArrayList<>();

        void setElements(final List<HierarchyElement> elements) {
            // The elements are copied, not kept, so later changes to the caller's list don't reach
            // the adapter; every row is redrawn since no diff is made.
            this.elements.clear();
            this.elements.addAll(elements);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public QuestionViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            return new QuestionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_form_question, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final QuestionViewHolder holder, final int position) {
            holder.bind(elements.get(position));
        }

        @Override
        public int getItemCount() {
            return elements.size();
        }
    }

    private class QuestionViewHolder extends RecyclerView.ViewHolder {

        private final TextView questionView;
        private final TextView answerView;
        private final TextView helpView;
        private HierarchyElement element;

        QuestionViewHolder(final View itemView) {
            super(itemView);
            questionView = itemView.findViewById(R.id.row_form_question_text);
            answerView = itemView.findViewById(R.id.row_form_question_answer);
            helpView = itemView.findViewById(R.id.row_form_question_help);
            // The listener reads the element field at click time, so on a recycled holder it
            // follows whatever bind set last.
            itemView.setOnClickListener(v -> onQuestionSelected(element));
        }

        void bind(final HierarchyElement element) {
            this.element = element;
            final String question = StringUtil.isNullOrEmpty(element.getPrimaryText()) ? "" : element.getPrimaryText();
            questionView.setText(element.isMandatory()
                    ? getString(R.string.form_questions_mandatory, question)
                    : question);

            final String answer = element.getSecondaryText();
            // The empty check comes before the mask check, so a masked question with no answer
            // still reads as unanswered.
            if (StringUtil.isNullOrEmpty(answer)) {
                answerView.setText(R.string.form_questions_unanswered);
            } else if (element.isMaskedValue()) {
                answerView.setText(R.string.form_questions_masked_answer);
            } else {
                answerView.setText(answer);
            }

            // Holders are recycled, so the help line's visibility is set on both branches.
            if (StringUtil.isNullOrEmpty(element.getHelpText())) {
                helpView.setVisibility(View.GONE);
            } else {
                helpView.setText(element.getHelpText());
                helpView.setVisibility(View.VISIBLE);
            }
        }
    }
}

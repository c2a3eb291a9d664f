/*
 * Shows a CreditCardView as a form question and stores its information string as a StringData
 * answer. The constructor seeds the view from an existing non-blank answer, applies read-only
 * state and styling, and registers a scan listener that records this question's index in the form
 * controller as waiting for data. When a result comes back, setBinaryData applies a JSONObject to
 * the view and clears that index. isWaitingForBinaryData compares the stored index with this
 * prompt's index, so only the question that started the scan claims the result.
 */
package org.raltalor.collect.android.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.form.api.FormEntryPrompt;
import org.json.JSONObject;
import org.raltalor.collect.android.R;
import org.raltalor.collect.android.application.Collect;
import org.raltalor.collect.android.views.CreditCardView;

public class CreditCardWidget extends QuestionWidget implements IBinaryWidget {

    private CreditCardView creditCardView;

    public CreditCardWidget(final Context context, final FormEntryPrompt prompt, final boolean readOnlyOverride) {
        super(context, prompt);

        creditCardView = new CreditCardView(context);
        creditCardView.setReadOnly(prompt.isReadOnly() || readOnlyOverride);

        String answerText = prompt.getAnswerText();
        // A blank or whitespace-only answer leaves the view empty instead of parsing it.
        if (answerText != null && answerText.trim().length() > 0) {
            creditCardView.setCreditCardInformation(answerText);
        }

        // Recording the index before the scan starts lets isWaitingForBinaryData pick out this
        // widget when the result arrives.
        creditCardView.setScanActivityListener(() -> Collect.getInstance().getFormController().setIndexWaitingForData(prompt.getIndex()));
        // This local shadows the field: it is the inner information TextView, while the field
        // stays the whole CreditCardView that is added below.
        TextView creditCardView = this.creditCardView.getCreditCardInformationView();
        creditCardView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.answer_text));
        TableLayout.LayoutParams imageParams = new TableLayout.LayoutParams();
        imageParams.setMargins(getContext().getResources().getDimensionPixelSize(R.dimen.edittext_padding_start), 0, 0, 0);
        creditCardView.setPadding(creditCardView.getPaddingLeft(), -1, creditCardView.getPaddingRight(), creditCardView.getPaddingBottom());
        creditCardView.setLayoutParams(imageParams);
        addView(this.creditCardView);
    }

    @Override
    public IAnswerData getAnswer() {
        String creditCardInformation = creditCardView.getCreditCardInformation();
        // Whitespace-only information counts as no answer and yields null.
        if (creditCardInformation != null && creditCardInformation.trim().length() != 0) {
            return new StringData(creditCardInformation);
        }
        return null;
    }

    @Override
    public void clearAnswer() {
        // Clearing goes through the JSON setter with null rather than through a plain string
        // setter.
        creditCardView.setCreditCardInformationJSON(null);
    }

    @Override
    public void setFocus(Context context) {
        creditCardView.requestFocus();
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        creditCardView.setOnLongClickListener(l);
    }

    @Override
    public void setBinaryData(Object answer) {
        if (answer instanceof JSONObject) {
            creditCardView.setCreditCardInformationJSON((JSONObject) answer);
        }
        // The waiting index is cleared even when the answer is not a JSONObject, so a failed scan
        // does not leave the form waiting.
        Collect.getInstance().getFormController().setIndexWaitingForData(null);
    }

    @Override
    public boolean isWaitingForBinaryData() {
        return prompt.getIndex().equals(Collect.getInstance().getFormController().getIndexWaitingForData());
    }

    @Override
    public void cancelWaitingForBinaryData() {
        Collect.getInstance().getFormController().setIndexWaitingForData(null);
    }
}

/*
 * Builds a scrolling form screen from the prompts and group captions it is given. The widgets list
 * is the state every other method works from. Answers are collected from it in screen order, and
 * binary results, permission outcomes, fling checks and values from other apps are routed through
 * it. onDestroy empties the list, after which those methods find nothing to act on.
 */
package org.raltalor.collect.android.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.javarosa.core.model.Constants;
import org.javarosa.core.model.FormIndex;
import org.javarosa.core.model.data.DecimalData;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.IntegerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.core.model.instance.TreeReference;
import org.javarosa.form.api.FormEntryCaption;
import org.javarosa.form.api.FormEntryPrompt;
import org.raltalor.collect.android.application.Collect;
import org.raltalor.collect.android.exception.JavaRosaException;
import org.raltalor.collect.android.logic.FormController;
import org.raltalor.collect.android.widgets.AddressWidget;
import org.raltalor.collect.android.widgets.AnswerHolder;
import org.raltalor.collect.android.widgets.CreditCardWidget;
import org.raltalor.collect.android.widgets.DateTimeWidget;
import org.raltalor.collect.android.widgets.DateWidget;
import org.raltalor.collect.android.widgets.DecimalWidget;
import org.raltalor.collect.android.widgets.IBinaryWidget;
import org.raltalor.collect.android.widgets.MoneyWidget;
import org.raltalor.collect.android.widgets.PasswordConfirmWidget;
import org.raltalor.collect.android.widgets.PasswordWidget;
import org.raltalor.collect.android.widgets.PhoneWidget;
import org.raltalor.collect.android.widgets.QuestionWidget;
import org.raltalor.collect.android.widgets.SelectOneAutoAdvanceWidget;
import org.raltalor.collect.android.widgets.SelectOneWidget;
import org.raltalor.collect.android.widgets.SliderWidget;
import org.raltalor.collect.android.widgets.StringWidget;
import org.raltalor.collect.android.widgets.dropdown.DropDownWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * One screen of a form: the names of the enclosing groups, then one widget per question. The
 * widget is chosen from the question's type and appearance.
 */
public class ODKView extends ScrollView implements AnswerHolder {

    /**
     * ScrollView takes a single direct child, so the header and all the widgets go into this
     * vertical layout.
     */
    private final LinearLayout view;
    /**
     * Holds the question widgets in prompt order; the group header view is not in it.
     */
    private final List<QuestionWidget> widgets = new ArrayList<>();

    public ODKView(final Context context, final FormEntryPrompt[] questionPrompts, final FormEntryCaption[] groups,
                   final boolean advancingPage, final boolean readOnly) {
        super(context);

        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);

        final String path = getGroupsPath(groups);
        // A screen outside any named group gets no header view at all.
        if (!path.isEmpty()) {
            final TextView groupText = new TextView(context);
            groupText.setText(path);
            view.addView(groupText);
        }

        for (FormEntryPrompt prompt : questionPrompts) {
            final QuestionWidget widget = createWidget(context, prompt, readOnly);
            widget.setId(QuestionWidget.newUniqueId());
            widgets.add(widget);
            view.addView(widget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        addView(view);
    }

    /**
     * The widget for the question: by control type, then data type, then appearance.
     */
    private static QuestionWidget createWidget(final Context context, final FormEntryPrompt prompt, final boolean readOnly) {
        // A null appearance is treated as empty, so the checks below never see null.
        final String appearance = prompt.getAppearanceHint() == null ? "" : prompt.getAppearanceHint();
        // Select-one controls are decided first, whatever their data type. minimal is tested
        // before quick, so an appearance satisfying both yields the drop-down.
        if (prompt.getControlType() == Constants.CONTROL_SELECT_ONE) {
            if (FormController.appearanceContainsElement(appearance, "minimal")) {
                return new DropDownWidget(context, prompt);
            } else if (FormController.appearanceContainsElement(appearance, "quick")) {
                return new SelectOneAutoAdvanceWidget(context, prompt, readOnly);
            }
            return new SelectOneWidget(context, prompt, readOnly);
        }
        // Date, date-time and decimal questions return here, so the only appearance that affects
        // them is money on a decimal question.
        switch (prompt.getDataType()) {
            case Constants.DATATYPE_DATE:
                return new DateWidget(context, readOnly, prompt);
            case Constants.DATATYPE_DATE_TIME:
                return new DateTimeWidget(context, prompt);
            case Constants.DATATYPE_DECIMAL:
                if (FormController.appearanceContainsElement(appearance, "money")) {
                    return new MoneyWidget(context, prompt, readOnly);
                }
                return new DecimalWidget(context, prompt, readOnly);
            default:
                break;
        }
        // The appearance is split on whitespace, and any token beginning with slider picks the
        // slider. An empty appearance splits into one empty token and matches nothing.
        final String[] tokens = appearance.trim().split("\\s+");
        for (String token : tokens) {
            if (token.startsWith("slider")) {
                return new SliderWidget(context, prompt);
            }
        }
        // password-confirm is tested before password, so an appearance satisfying both gets the
        // confirming widget. Anything unmatched, including integer questions, falls through to
        // StringWidget.
        if (FormController.appearanceContainsElement(appearance, "password-confirm")) {
            return new PasswordConfirmWidget(context, prompt, readOnly);
        } else if (FormController.appearanceContainsElement(appearance, "password")) {
            return new PasswordWidget(context, prompt, readOnly);
        } else if (FormController.appearanceContainsElement(appearance, "credit-card")) {
            return new CreditCardWidget(context, prompt, readOnly);
        } else if (FormController.appearanceContainsElement(appearance, "address")) {
            return new AddressWidget(context, prompt, readOnly);
        } else if (FormController.appearanceContainsElement(appearance, "phone")) {
            return new PhoneWidget(context, prompt, readOnly);
        }
        return new StringWidget(context, prompt, readOnly);
    }

    /**
     * The names of the groups, outermost first, joined by " > ".
     */
    private static String getGroupsPath(final FormEntryCaption[] groups) {
        final List<String> names = new ArrayList<>();
        if (groups != null) {
            for (FormEntryCaption group : groups) {
                final String text = group.getLongText();
                if (!TextUtils.isEmpty(text)) {
                    // Repeat instances show their multiplicity plus one. For example, groups
                    // Household and a repeating Member at multiplicity 1 give "Household > Member
                    // (2)". Captions with empty text are skipped.
                    names.add(group.repeats() ? text + " (" + (group.getMultiplicity() + 1) + ")" : text);
                }
            }
        }
        // Null groups, or groups that all have empty text, give an empty string.
        return TextUtils.join(" > ", names);
    }

    @Override
    public LinkedHashMap<FormIndex, IAnswerData> getAnswers() {
        // A LinkedHashMap keeps the answers in widget order. Two widgets with the same index would
        // leave only the later answer.
        final LinkedHashMap<FormIndex, IAnswerData> answers = new LinkedHashMap<>();
        for (QuestionWidget widget : widgets) {
            answers.put(widget.getPrompt().getIndex(), widget.getAnswer());
        }
        return answers;
    }

    public List<QuestionWidget> getWidgets() {
        return widgets;
    }

    public void setFocus(final Context context) {
        if (!widgets.isEmpty()) {
            // Only the first widget is focused; an empty screen does nothing.
            widgets.get(0).setFocus(context);
        }
    }

    /**
     * Hands a result from another screen to the widget waiting for it.
     */
    public void setBinaryData(final Object answer) {
        // Only the first widget found waiting receives the result, and then the search stops.
        for (QuestionWidget widget : widgets) {
            if (widget instanceof IBinaryWidget && ((IBinaryWidget) widget).isWaitingForBinaryData()) {
                ((IBinaryWidget) widget).setBinaryData(answer);
                return;
            }
        }
    }

    public void cancelWaitingForBinaryData() {
        // Unlike setBinaryData, this cancels every waiting widget.
        for (QuestionWidget widget : widgets) {
            if (widget instanceof IBinaryWidget && ((IBinaryWidget) widget).isWaitingForBinaryData()) {
                ((IBinaryWidget) widget).cancelWaitingForBinaryData();
            }
        }
    }

    /**
     * Hands the outcome of a permission request to the widgets that asked.
     */
    public void onPermissionsResult(final int requestCode, final HashMap<String, Boolean> results) {
        // Every widget implementing the listener gets the outcome with its requestCode, whichever
        // widget made the request.
        for (QuestionWidget widget : widgets) {
            if (widget instanceof PermissionsResultListener) {
                ((PermissionsResultListener) widget).onPermissionsResult(requestCode, results);
            }
        }
    }

    public void cancelWaitingForPermission() {
        for (QuestionWidget widget : widgets) {
            if (widget instanceof PermissionsResultListener) {
                ((PermissionsResultListener) widget).cancelWaitingForPermission();
            }
        }
    }

    /**
     * Saves values returned by another app into the questions of this screen whose node names
     * match the keys of the bundle.
     */
    public void setDataForFields(final Bundle bundle) throws JavaRosaException {
        if (bundle == null) {
            return;
        }
        // Answers are saved through the form controller rather than set on the widgets.
        final FormController formController = Collect.getInstance().getFormController();
        for (String key : bundle.keySet()) {
            for (QuestionWidget widget : widgets) {
                final FormEntryPrompt prompt = widget.getPrompt();
                // A key matches a widget when it equals the last name in the question's bind
                // reference.
                final TreeReference reference = (TreeReference) prompt.getFormElement().getBind().getReference();
                if (!reference.getNameLast().equals(key)) {
                    continue;
                }
                final Object value = bundle.get(key);
                final IAnswerData data;
                // A null value saves a null answer for the question.
                if (value == null) {
                    data = null;
                } else {
                    // The value is converted through its string form according to the question's
                    // data type. For example, "42" becomes IntegerData for an integer question,
                    // "4.2" becomes DecimalData for a decimal one, and any other type gets
                    // StringData.
                    try {
                        switch (prompt.getDataType()) {
                            case Constants.DATATYPE_INTEGER:
                                data = new IntegerData(Integer.parseInt(value.toString()));
                                break;
                            case Constants.DATATYPE_DECIMAL:
                                data = new DecimalData(Double.parseDouble(value.toString()));
                                break;
                            default:
                                data = new StringData(value.toString());
                                break;
                        }
                    } catch (NumberFormatException e) {
                        // A value that does not parse, such as "4.2" for an integer question,
                        // leaves this key's loop without saving anything, and the next key is
                        // tried.
                        break;
                    }
                }
                formController.saveAnswer(prompt.getIndex(), data);
                // Only the first widget with a matching name is saved for each key. An exception
                // from saveAnswer propagates and leaves the remaining keys unsaved.
                break;
            }
        }
    }

    public boolean suppressFlingGesture(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        // One widget claiming the fling is enough to suppress it for the whole screen.
        for (QuestionWidget widget : widgets) {
            if (widget.suppressFlingGesture(e1, e2, velocityX, velocityY)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets go of the images shown, once the screen is no longer displayed.
     */
    public void recycleDrawables() {
        recycleDrawables(view);
    }

    private static void recycleDrawables(final View v) {
        // Only an ImageView holding a BitmapDrawable loses its drawable. Only the view's reference
        // is dropped; recycle is not called on the bitmap.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
            ((ImageView) v).setImageDrawable(null);
        } else if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            // Child groups are walked recursively, so images nested at any depth are reached.
            for (int i = 0; i < group.getChildCount(); i++) {
                recycleDrawables(group.getChildAt(i));
            }
        }
    }

    /**
     * The screen is being replaced: its widgets no longer hold answers of the form.
     */
    public void onDestroy() {
        // Only the list is cleared, and the widget views stay in the layout. Afterwards getAnswers
        // returns an empty map and the routing methods do nothing.
        widgets.clear();
    }

    /**
     * A widget that asks for permissions and takes the outcome.
     */
    public interface PermissionsResultListener {
        void onPermissionsResult(int requestCode, HashMap<String, Boolean> results);

        void cancelWaitingForPermission();
    }
}

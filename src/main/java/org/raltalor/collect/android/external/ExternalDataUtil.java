/*
 * Finds a search or callout call inside a question's appearance text and parses it into a JavaRosa
 * function expression, returning null when there is none or parsing fails. populateExternalChoices
 * then evaluates a search call's arguments against the current form and looks up the named array
 * in the external data held by Collect. It filters that array's rows and turns each remaining row
 * into a select choice.
 */
package org.raltalor.collect.android.external;

import org.javarosa.core.model.SelectChoice;
import org.javarosa.core.model.condition.EvaluationContext;
import org.javarosa.form.api.FormEntryPrompt;
import org.javarosa.xpath.XPathParseTool;
import org.javarosa.xpath.expr.XPathExpression;
import org.javarosa.xpath.expr.XPathFuncExpr;
import org.json.JSONArray;
import org.json.JSONObject;
import org.raltalor.collect.android.application.Collect;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the functions a question's appearance may hold: {@code search(...)}, which fills a select
 * question from the form's external data, and {@code callout(...)}, which fetches data for the
 * screen.
 */
public final class ExternalDataUtil {

    /**
     * find() takes the first "search(" and, because .+ is greedy, runs to the last ")" in the
     * text, so "minimal search('cities')" yields "search('cities')".
     */
    private static final Pattern SEARCH_FUNCTION_REGEX = Pattern.compile("search\\(.+\\)");
    private static final Pattern CALLOUT_FUNCTION_REGEX = Pattern.compile("callout\\(.+\\)");

    private ExternalDataUtil() {
    }

    public static XPathFuncExpr getSearchXPathExpression(final String appearance) {
        return getFunctionExpression(appearance, SEARCH_FUNCTION_REGEX, "search");
    }

    public static XPathFuncExpr getCalloutXPathExpression(final String appearance) {
        return getFunctionExpression(appearance, CALLOUT_FUNCTION_REGEX, "callout");
    }

    private static XPathFuncExpr getFunctionExpression(final String appearance, final Pattern pattern, final String name) {
        if (appearance == null) {
            return null;
        }
        final Matcher matcher = pattern.matcher(appearance.trim());
        if (!matcher.find()) {
            return null;
        }
        try {
            final XPathExpression expression = XPathParseTool.parseXPath(matcher.group(0));
            // The parsed expression must itself be a call whose name equals the wanted one,
            // ignoring case. Any other expression, or a parse error, gives null.
            if (expression instanceof XPathFuncExpr && name.equalsIgnoreCase(((XPathFuncExpr) expression).id.toString())) {
                return (XPathFuncExpr) expression;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * The choices of a {@code search('name'[, 'matches'|'contains'|'startswith'|'endswith',
     * 'field', 'text'])} question: one per row of the external data's array "name". The
     * question's own first choice names the fields read: its value is the field holding each
     * choice's value, its label the field holding each choice's label. Rows may also be plain
     * strings, which are both value and label.
     */
    public static List<SelectChoice> populateExternalChoices(final FormEntryPrompt prompt, final XPathFuncExpr xpathfuncexpr) {
        final List<SelectChoice> choices = new ArrayList<>();
        final ExternalDataManager manager = Collect.getInstance().getExternalDataManager();
        // No external data or no arguments gives an empty list, not null.
        if (manager == null || xpathfuncexpr.args.length == 0) {
            return choices;
        }

        // Needs a form controller with a loaded form whenever external data is set. Arguments are
        // evaluated against its main instance, so they may refer to answers.
        final EvaluationContext ec = Collect.getInstance().getFormController().getFormDef().getEvaluationContext();
        final String name = XPathFuncExpr.toString(xpathfuncexpr.args[0].eval(ec.getMainInstance(), ec));
        final JSONArray rows = manager.getExternalData().optJSONArray(name);
        if (rows == null) {
            return choices;
        }

        String filterType = null;
        String filterField = null;
        String filterText = null;
        // The filter applies only with four or more arguments, so two or three arguments list
        // every row. The type is lower-cased, so 'StartsWith' also works.
        if (xpathfuncexpr.args.length >= 4) {
            filterType = XPathFuncExpr.toString(xpathfuncexpr.args[1].eval(ec.getMainInstance(), ec)).toLowerCase(Locale.US);
            filterField = XPathFuncExpr.toString(xpathfuncexpr.args[2].eval(ec.getMainInstance(), ec));
            filterText = XPathFuncExpr.toString(xpathfuncexpr.args[3].eval(ec.getMainInstance(), ec));
        }

        String valueField = "value";
        String labelField = "label";
        final List<SelectChoice> template = prompt.getSelectChoices();
        if (template != null && !template.isEmpty()) {
            // With a first choice of value "id" and label "name", the row
            // {"id":"7","name":"Paris"} becomes a choice labelled Paris with value 7.
            valueField = template.get(0).getValue();
            labelField = template.get(0).getLabelInnerText();
        }

        for (int i = 0; i < rows.length(); i++) {
            final Object row = rows.opt(i);
            final String value;
            final String label;
            if (row instanceof JSONObject) {
                final JSONObject object = (JSONObject) row;
                // Object rows are filtered on their filterField, and a missing field reads as an
                // empty string.
                if (filterType != null && !matches(object.optString(filterField), filterType, filterText)) {
                    continue;
                }
                value = object.optString(valueField);
                // A row without the label field is shown by its value.
                label = object.optString(labelField, value);
            } else if (row != null) {
                // Non-object rows such as strings or numbers are filtered on their own text, and
                // filterField is ignored.
                value = row.toString();
                label = value;
                if (filterType != null && !matches(value, filterType, filterText)) {
                    continue;
                }
            } else {
                continue;
            }
            final SelectChoice choice = new SelectChoice(label, value, false);
            // The index counts kept choices only, so skipping row 1 of rows 0 to 2 gives indexes 0
            // and 1.
            choice.setIndex(choices.size());
            choices.add(choice);
        }
        return choices;
    }

    private static boolean matches(final String fieldValue, final String filterType, final String filterText) {
        // Both sides are lower-cased in the default locale. Any type other than the three named,
        // such as 'matches', compares the whole text, so field "Paris" matches text "paris" but
        // not "par".
        final String field = fieldValue.toLowerCase(Locale.getDefault());
        final String text = filterText.toLowerCase(Locale.getDefault());
        switch (filterType) {
            case "contains":
                return field.contains(text);
            case "startswith":
                return field.startsWith(text);
            case "endswith":
                return field.endsWith(text);
            default:
                return field.equals(text);
        }
    }
}

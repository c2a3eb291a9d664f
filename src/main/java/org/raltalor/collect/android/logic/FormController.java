/*
 * Wraps a JavaRosa FormEntryController and moves through a form one screen at a time, where a
 * screen is a single question or a whole field-list group. The screen steps call stepToNextEvent
 * or the controller's own backward step, and they decide what to do from indexIsInFieldList, which
 * reads group appearances through appearanceContainsElement; stepOverGroup then leaves a
 * field-list subtree in one go. Answers pass through saveAllScreenAnswers or saveAnswer into
 * answerQuestion, validateAnswers walks the whole form to recheck them, and JavaRosa runtime
 * errors are rethrown as JavaRosaException. getXPath and getIndexFromXPath turn a position into
 * text and back, walking from the start and then restoring the current index. The module
 * registration and property manager set by initializeJavaRosa are static state shared by every
 * controller.
 */
package org.raltalor.collect.android.logic;

import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.FormIndex;
import org.javarosa.core.model.GroupDef;
import org.javarosa.core.model.IFormElement;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.instance.TreeReference;
import org.javarosa.core.services.IPropertyManager;
import org.javarosa.core.services.PropertyManager;
import org.javarosa.core.services.transport.payload.ByteArrayPayload;
import org.javarosa.form.api.FormEntryCaption;
import org.javarosa.form.api.FormEntryController;
import org.javarosa.form.api.FormEntryPrompt;
import org.javarosa.model.xform.XFormSerializingVisitor;
import org.javarosa.model.xform.XFormsModule;
import org.javarosa.core.model.CoreModelModule;
import org.raltalor.collect.android.exception.JavaRosaException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Walks through a loaded form and answers it, on top of JavaRosa's {@link FormEntryController}.
 * A "screen" is one question, or a whole group whose appearance is "field-list".
 */
public class FormController {

    /**
     * Appearance token that makes a group one screen; it is matched as a whole
     * whitespace-separated token, so an appearance of "field-list minimal" counts but
     * "field-listing" does not.
     */
    private static final String FIELD_LIST = "field-list";

    /**
     * Read and set only inside the synchronized initializeJavaRosa, so the modules are registered
     * at most once even when several threads call it.
     */
    private static boolean isJavaRosaInitialized = false;

    private final File mediaFolder;
    private final FormEntryController formEntryController;
    /**
     * Not final, so setInstancePath can point the controller at another file after loading; the
     * loader passes null when it had no instance path, and it may pass a file that does not exist
     * yet.
     */
    private File instancePath;
    /**
     * Index of a question still waiting for data; the loader sets it from a saved text position,
     * and it may be null when no text was given or the text matched nothing.
     */
    private FormIndex indexWaitingForData = null;

    public FormController(final File mediaFolder, final FormEntryController fec, final File instancePath) {
        this.mediaFolder = mediaFolder;
        this.formEntryController = fec;
        this.instancePath = instancePath;
    }

    /**
     * Registers JavaRosa's modules once and installs the property manager the forms read their
     * properties from.
     */
    public static synchronized void initializeJavaRosa(final IPropertyManager mgr) {
        // Only module registration is guarded; the property manager below is replaced on every
        // call, so the last caller's manager wins.
        if (!isJavaRosaInitialized) {
            new XFormsModule().registerModule();
            new CoreModelModule().registerModule();
            isJavaRosaInitialized = true;
        }
        // Because of the explicit import, this is JavaRosa's PropertyManager and not the class of
        // the same name in this package, which mgr may well be an instance of.
        PropertyManager.setPropertyManager(mgr);
    }

    /**
     * True when the space-separated appearance holds the given element.
     */
    public static boolean appearanceContainsElement(final String appearance, final String element) {
        if (appearance == null || element == null) {
            return false;
        }
        // Splits on any run of whitespace after trimming; matching is exact and case-sensitive,
        // e.g. "minimal field-list" holds "field-list" but not "Field-List".
        for (String token : appearance.trim().split("\\s+")) {
            if (token.equals(element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands each element of the space-separated appearance that starts with the prefix to the
     * callback.
     */
    public static void appearanceElementStartsWith(final String appearance, final String prefix, final AppearanceElementCallback callback) {
        if (appearance == null || prefix == null) {
            return;
        }
        // Every matching token is reported in appearance order, once per occurrence, so a repeated
        // token reaches the callback twice; a prefix such as "w" matches both "w3" and "wide".
        for (String token : appearance.trim().split("\\s+")) {
            if (token.startsWith(prefix)) {
                callback.onElement(token);
            }
        }
    }

    /**
     * The first element of the given tag name in the form data XML, or null when there is none
     * or the data cannot be parsed.
     */
    public static Element getElementFromData(final String formData, final String tagName) {
        if (formData == null || formData.isEmpty()) {
            return null;
        }
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            final DocumentBuilder builder = factory.newDocumentBuilder();
            final Document document = builder.parse(new ByteArrayInputStream(formData.getBytes(StandardCharsets.UTF_8)));
            // getElementsByTagName matches the tag name as written, prefix included, and returns
            // elements in document order, so item 0 is the earliest in the text.
            final NodeList nodes = document.getElementsByTagName(tagName);
            if (nodes.getLength() > 0) {
                return (Element) nodes.item(0);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public FormDef getFormDef() {
        return formEntryController.getModel().getForm();
    }

    public File getInstancePath() {
        return instancePath;
    }

    public void setInstancePath(final File instancePath) {
        this.instancePath = instancePath;
    }

    public void setIndexWaitingForData(final FormIndex index) {
        indexWaitingForData = index;
    }

    public FormIndex getIndexWaitingForData() {
        return indexWaitingForData;
    }

    public int getEvent() {
        return formEntryController.getModel().getEvent();
    }

    public FormIndex getFormIndex() {
        return formEntryController.getModel().getFormIndex();
    }

    public String[] getLanguages() {
        return formEntryController.getModel().getLanguages();
    }

    public String getLanguage() {
        return formEntryController.getModel().getLanguage();
    }

    public void setLanguage(final String language) {
        formEntryController.setLanguage(language);
    }

    public FormEntryCaption getCaptionPrompt() {
        return formEntryController.getModel().getCaptionPrompt();
    }

    public FormEntryPrompt getQuestionPrompt() {
        return formEntryController.getModel().getQuestionPrompt();
    }

    public FormEntryPrompt getQuestionPrompt(final FormIndex index) {
        return formEntryController.getModel().getQuestionPrompt(index);
    }

    /**
     * The form's own message for a broken constraint at the index, or null when it has none.
     */
    public String getQuestionPromptConstraintText(final FormIndex index) {
        return formEntryController.getModel().getQuestionPrompt(index).getSpecialFormQuestionText("constraintMsg");
    }

    /**
     * The form's own message for an unanswered required question at the index, or null when it
     * has none.
     */
    public String getQuestionPromptRequiredText(final FormIndex index) {
        return formEntryController.getModel().getQuestionPrompt(index).getSpecialFormQuestionText("requiredMsg");
    }

    /**
     * Groups and repeats count as well, because a field-list group is a screen of questions;
     * saveAllScreenAnswers saves nothing unless this holds.
     */
    public boolean currentPromptIsQuestion() {
        final int event = getEvent();
        return event == FormEntryController.EVENT_QUESTION
                || event == FormEntryController.EVENT_GROUP
                || event == FormEntryController.EVENT_REPEAT;
    }

    /**
     * True when the current index lies inside a group shown as one screen (field-list).
     */
    public boolean indexIsInFieldList() {
        return indexIsInFieldList(getFormIndex());
    }

    /**
     * For a question the parent group is the second-to-last caption, the last being the question
     * itself; e.g. a hierarchy [outer, inner, q] checks inner only, so a question in a plain group
     * nested inside a field-list group is not counted. Fewer than two captions means the question
     * sits at top level.
     */
    private boolean indexIsInFieldList(final FormIndex index) {
        final int event = formEntryController.getModel().getEvent(index);
        if (event == FormEntryController.EVENT_QUESTION) {
            final FormEntryCaption[] captions = formEntryController.getModel().getCaptionHierarchy(index);
            if (captions.length < 2) {
                return false;
            }
            final FormEntryCaption grp = captions[captions.length - 2];
            return groupIsFieldList(grp.getIndex());
        } else if (event == FormEntryController.EVENT_GROUP || event == FormEntryController.EVENT_REPEAT) {
            return groupIsFieldList(index);
        }
        return false;
    }

    /**
     * Only a GroupDef carries an appearance here; a question or any other element at the index is
     * never treated as a field-list.
     */
    private boolean groupIsFieldList(final FormIndex index) {
        final IFormElement element = formEntryController.getModel().getForm().getChild(index);
        if (!(element instanceof GroupDef)) {
            return false;
        }
        return appearanceContainsElement(((GroupDef) element).getAppearanceAttr(), FIELD_LIST);
    }

    /**
     * The questions of the current screen: all relevant questions of a field-list group, or the
     * single current question.
     */
    public FormEntryPrompt[] getQuestionPrompts() {
        final List<FormEntryPrompt> prompts = new ArrayList<>();
        final FormIndex index = getFormIndex();
        // The group branch is taken whenever the current element is any GroupDef, field-list or
        // not; its questions are prompted by index without moving the form.
        if (formEntryController.getModel().getForm().getChild(index) instanceof GroupDef) {
            for (FormIndex child : getChildIndices(index)) {
                prompts.add(getQuestionPrompt(child));
            }
        } else {
            prompts.add(getQuestionPrompt());
        }
        return prompts.toArray(new FormEntryPrompt[0]);
    }

    /**
     * The relevant question indices inside the group at the index, nested groups included.
     */
    private List<FormIndex> getChildIndices(final FormIndex groupIndex) {
        final List<FormIndex> indices = new ArrayList<>();
        // incrementIndex with true descends into nested groups, so the walk visits every
        // descendant in form order and stops at the first index outside the group or at the end of
        // the form; non-relevant questions and group or repeat entries are left out.
        FormIndex idx = formEntryController.getModel().incrementIndex(groupIndex, true);
        while (!idx.isEndOfFormIndex() && FormIndex.isSubElement(groupIndex, idx)) {
            if (formEntryController.getModel().isIndexRelevant(idx)
                    && formEntryController.getModel().getEvent(idx) == FormEntryController.EVENT_QUESTION) {
                indices.add(idx);
            }
            idx = formEntryController.getModel().incrementIndex(idx, true);
        }
        return indices;
    }

    /**
     * The captions of the groups that enclose the current index, outermost first.
     */
    public FormEntryCaption[] getGroupsForCurrentIndex() {
        // Only these events have a group hierarchy worth returning; any other event, such as a
        // repeat juncture or the beginning or end of the form, gives null.
        if (!(getEvent() == FormEntryController.EVENT_QUESTION
                || getEvent() == FormEntryController.EVENT_PROMPT_NEW_REPEAT
                || getEvent() == FormEntryController.EVENT_GROUP
                || getEvent() == FormEntryController.EVENT_REPEAT)) {
            return null;
        }
        final FormEntryCaption[] captions = formEntryController.getModel().getCaptionHierarchy();
        // At a question the last caption is the question itself and is dropped, while at a group,
        // repeat or new-repeat prompt every caption is a group; e.g. a question two groups deep
        // has three captions and yields two. Math.max keeps the length from going below zero.
        final int length = getEvent() == FormEntryController.EVENT_QUESTION ? captions.length - 1 : captions.length;
        final FormEntryCaption[] groups = new FormEntryCaption[Math.max(length, 0)];
        System.arraycopy(captions, 0, groups, 0, groups.length);
        return groups;
    }

    /**
     * The number of repeats made so far of the repeat group at the current index.
     */
    public int getLastRepeatCount() {
        // Reads the multiplicity of the innermost enclosing caption, whether or not it repeats; it
        // is -1 when there is no enclosing group or getGroupsForCurrentIndex returned null.
        final FormEntryCaption[] groups = getGroupsForCurrentIndex();
        if (groups != null && groups.length > 0) {
            return groups[groups.length - 1].getMultiplicity();
        }
        return -1;
    }

    /**
     * The text of the innermost group at the current index, or null.
     */
    public String getLastGroupText() {
        final FormEntryCaption[] groups = getGroupsForCurrentIndex();
        if (groups != null && groups.length > 0) {
            return groups[groups.length - 1].getLongText();
        }
        return null;
    }

    /**
     * True when the innermost enclosing repeat group is read-only.
     */
    public boolean isCurrentRepeatGroupReadOnly() {
        final FormEntryCaption[] groups = getGroupsForCurrentIndex();
        if (groups != null) {
            // Searches from the innermost group outward, so the nearest repeating ancestor
            // decides; with no repeat among the groups, or no groups at all, the current index's
            // own read-only state is used.
            for (int i = groups.length - 1; i >= 0; i--) {
                if (groups[i].repeats()) {
                    return formEntryController.getModel().isIndexReadonly(groups[i].getIndex());
                }
            }
        }
        return formEntryController.getModel().isIndexReadonly();
    }

    /**
     * Moves to the next event, stepping over groups unless stepIntoGroup; returns the new event.
     */
    public int stepToNextEvent(final boolean stepIntoGroup) {
        // Only positions inside a field-list are jumped over as a whole; a caller passes
        // stepIntoGroup to visit the group's members one by one instead.
        if ((getEvent() == FormEntryController.EVENT_GROUP || getEvent() == FormEntryController.EVENT_QUESTION
                || getEvent() == FormEntryController.EVENT_REPEAT)
                && indexIsInFieldList() && !stepIntoGroup) {
            return stepOverGroup();
        }
        return formEntryController.stepToNextEvent();
    }

    private int stepOverGroup() {
        // This is always the group, never the question. The group's own index and all of its
        // members count as inside, so stepping stops only at the first event outside that subtree.
        final FormIndex groupIndex = getEnclosingFieldListIndex();
        FormIndex idx = groupIndex;
        int event;
        // The do-while takes at least one step. E.g. from a field-list group holding two plain
        // questions and followed by question q, three steps land on q and its event is returned.
        do {
            event = formEntryController.stepToNextEvent();
            idx = getFormIndex();
        } while (event != FormEntryController.EVENT_END_OF_FORM && FormIndex.isSubElement(groupIndex, idx));
        return event;
    }

    private FormIndex getEnclosingFieldListIndex() {
        // Reached only after indexIsInFieldList returned true, which for a question needs at least
        // two captions, so the second-to-last caption, the parent group, always exists.
        if (getEvent() == FormEntryController.EVENT_GROUP || getEvent() == FormEntryController.EVENT_REPEAT) {
            return getFormIndex();
        }
        final FormEntryCaption[] captions = formEntryController.getModel().getCaptionHierarchy();
        return captions[captions.length - 2].getIndex();
    }

    /**
     * Moves to the next screen: over the rest of a field-list group, on past groups that are not
     * shown as one screen.
     */
    public int stepToNextScreenEvent() throws JavaRosaException {
        try {
            if (getEvent() != FormEntryController.EVENT_END_OF_FORM) {
                int event;
                // The label lets the switch cases leave the loop itself; a plain break only ends
                // the switch, and the loop then steps again.
                group_skip:
                do {
                    event = stepToNextEvent(false);
                    switch (event) {
                        case FormEntryController.EVENT_QUESTION:
                        case FormEntryController.EVENT_END_OF_FORM:
                        case FormEntryController.EVENT_PROMPT_NEW_REPEAT:
                        case FormEntryController.EVENT_REPEAT_JUNCTURE:
                            break group_skip;
                        // A group ends the walk only when it is a field-list with at least one
                        // relevant question. An empty field-list is stepped over whole on the next
                        // pass, and a plain group is stepped into so its first question becomes
                        // the screen.
                        case FormEntryController.EVENT_GROUP:
                        case FormEntryController.EVENT_REPEAT:
                            if (indexIsInFieldList() && getQuestionPrompts().length != 0) {
                                break group_skip;
                            }
                            break;
                        default:
                            break;
                    }
                } while (event != FormEntryController.EVENT_END_OF_FORM);
            }
            return getEvent();
        } catch (RuntimeException e) {
            throw new JavaRosaException(e);
        }
    }

    /**
     * Moves to the previous screen: to the start of a field-list group, back past groups that are
     * not shown as one screen.
     */
    public int stepToPreviousScreenEvent() throws JavaRosaException {
        try {
            if (getEvent() != FormEntryController.EVENT_BEGINNING_OF_FORM) {
                // Steps back until it lands on a question outside any field-list, on a field-list
                // group, or at the beginning of the form, which matches none of the loop's
                // conditions. Backing out of a field-list passes its questions and stops on the
                // group, so the whole group is the screen again; repeat junctures and new-repeat
                // prompts are passed over.
                int event = formEntryController.stepToPreviousEvent();
                while (event == FormEntryController.EVENT_REPEAT_JUNCTURE
                        || event == FormEntryController.EVENT_PROMPT_NEW_REPEAT
                        || (event == FormEntryController.EVENT_QUESTION && indexIsInFieldList())
                        || ((event == FormEntryController.EVENT_GROUP || event == FormEntryController.EVENT_REPEAT)
                        && !indexIsInFieldList())) {
                    event = formEntryController.stepToPreviousEvent();
                }
            }
            return getEvent();
        } catch (RuntimeException e) {
            throw new JavaRosaException(e);
        }
    }

    public int jumpToIndex(final FormIndex index) {
        return formEntryController.jumpToIndex(index);
    }

    public void newRepeat() {
        formEntryController.newRepeat();
    }

    public FormIndex deleteRepeat() {
        // Moves to the index JavaRosa returns after the delete, so the form does not stay at the
        // removed repeat; when it is null the position is left as JavaRosa left it.
        final FormIndex index = formEntryController.deleteRepeat();
        if (index != null) {
            formEntryController.jumpToIndex(index);
        }
        return index;
    }

    /**
     * Saves the answers of the screen; with evaluateConstraints each answer is checked and the
     * first one refused is returned (null when all were taken).
     */
    public FailedConstraint saveAllScreenAnswers(final LinkedHashMap<FormIndex, IAnswerData> answers, final boolean evaluateConstraints) throws JavaRosaException {
        // Nothing is saved unless the current position can show questions, and entries whose index
        // is not a question are skipped. The LinkedHashMap keeps screen order, so the failure
        // returned is the first in that order, and the answers before it have already been saved.
        // Without evaluateConstraints the result is always null.
        if (currentPromptIsQuestion()) {
            for (Map.Entry<FormIndex, IAnswerData> entry : answers.entrySet()) {
                final FormIndex index = entry.getKey();
                if (formEntryController.getModel().getEvent(index) != FormEntryController.EVENT_QUESTION) {
                    continue;
                }
                final int saveStatus = answerQuestion(index, entry.getValue(), evaluateConstraints);
                if (evaluateConstraints && saveStatus != FormEntryController.ANSWER_OK) {
                    return new FailedConstraint(index, saveStatus);
                }
            }
        }
        return null;
    }

    /**
     * Saves the answer at the index without checking its constraint.
     */
    public void saveAnswer(final FormIndex index, final IAnswerData data) throws JavaRosaException {
        answerQuestion(index, data, false);
    }

    private int answerQuestion(final FormIndex index, final IAnswerData data, final boolean evaluateConstraints) throws JavaRosaException {
        try {
            if (evaluateConstraints) {
                // Both JavaRosa calls get the same third argument; only the constraint check
                // differs. The unchecked save reports ANSWER_OK without looking at what saveAnswer
                // returns.
                return formEntryController.answerQuestion(index, data, true);
            }
            formEntryController.saveAnswer(index, data, true);
            return FormEntryController.ANSWER_OK;
        } catch (RuntimeException e) {
            throw new JavaRosaException(e);
        }
    }

    /**
     * Checks every answer of the form from the start; returns 0 when all pass, else the status of
     * the first failure, leaving the form at that question. With markCompleted the form ends at
     * its end.
     */
    public int validateAnswers(final boolean markCompleted) throws JavaRosaException {
        try {
            // The starting index is kept so that a run without markCompleted leaves the form where
            // it was.
            final FormIndex startIndex = getFormIndex();
            formEntryController.jumpToIndex(FormIndex.createBeginningOfFormIndex());
            int event;
            // Re-submits each question's current answer with constraint checking, in form order
            // from the very beginning; events that are not questions are passed over.
            while ((event = formEntryController.stepToNextEvent()) != FormEntryController.EVENT_END_OF_FORM) {
                if (event != FormEntryController.EVENT_QUESTION) {
                    continue;
                }
                final int saveStatus = formEntryController.answerQuestion(getQuestionPrompt().getAnswerValue(), true);
                // A failure ends the walk only with markCompleted, leaving the form at the failing
                // question; without it, failures are passed over and the result is ANSWER_OK.
                if (markCompleted && saveStatus != FormEntryController.ANSWER_OK) {
                    return saveStatus;
                }
            }
            // With markCompleted and no failure, the form stays at its end instead of going back.
            if (!markCompleted) {
                formEntryController.jumpToIndex(startIndex);
            }
            return FormEntryController.ANSWER_OK;
        } catch (RuntimeException e) {
            throw new JavaRosaException(e);
        }
    }

    public boolean postProcessInstance() {
        return formEntryController.getModel().getForm().postProcessInstance();
    }

    /**
     * The answered form as XML.
     */
    public ByteArrayPayload getFilledInFormXml() throws IOException {
        final XFormSerializingVisitor serializer = new XFormSerializingVisitor();
        // Serializes the form's main instance, which holds the current answers; the cast relies on
        // the serializer producing a byte-array payload.
        return (ByteArrayPayload) serializer.createSerializedPayload(getFormDef().getInstance());
    }

    /**
     * A text form of the index that {@link #getIndexFromXPath(String)} turns back into it.
     */
    public String getXPath(final FormIndex index) {
        // The beginning and end of the form have no reference, so they get fixed words that
        // getIndexFromXPath checks for before walking the form.
        if (index.isBeginningOfFormIndex()) {
            return "beginningOfForm";
        } else if (index.isEndOfFormIndex()) {
            return "endOfForm";
        }
        final TreeReference reference = index.getReference();
        final String prefix;
        // The event prefix keeps apart indices that share a reference but stand for different
        // events; questions and any event not listed take "question ".
        switch (formEntryController.getModel().getEvent(index)) {
            case FormEntryController.EVENT_GROUP:
                prefix = "group ";
                break;
            case FormEntryController.EVENT_REPEAT:
                prefix = "repeat ";
                break;
            case FormEntryController.EVENT_PROMPT_NEW_REPEAT:
                prefix = "promptNewRepeat ";
                break;
            case FormEntryController.EVENT_REPEAT_JUNCTURE:
                prefix = "repeatJuncture ";
                break;
            default:
                prefix = "question ";
                break;
        }
        return prefix + reference.toString(true);
    }

    /**
     * The index whose {@link #getXPath(FormIndex)} is the given text, or null when the form has
     * none. Leaves the form where it was.
     */
    public FormIndex getIndexFromXPath(final String xpath) {
        if (xpath.equals("beginningOfForm")) {
            return FormIndex.createBeginningOfFormIndex();
        } else if (xpath.equals("endOfForm")) {
            return FormIndex.createEndOfFormIndex();
        }
        final FormIndex saved = getFormIndex();
        // A linear walk from the beginning compares each visited index's text, so its cost grows
        // with the form's length and only indices that stepToNextEvent visits can be found. The
        // saved index is jumped back to whether or not there was a match.
        formEntryController.jumpToIndex(FormIndex.createBeginningOfFormIndex());
        FormIndex found = null;
        int event = formEntryController.stepToNextEvent();
        while (event != FormEntryController.EVENT_END_OF_FORM) {
            final FormIndex candidate = getFormIndex();
            if (getXPath(candidate).equals(xpath)) {
                found = candidate;
                break;
            }
            event = formEntryController.stepToNextEvent();
        }
        formEntryController.jumpToIndex(saved);
        return found;
    }

    /**
     * Told of each appearance element that matches.
     */
    public interface AppearanceElementCallback {
        void onElement(String element);
    }

    /**
     * The first answer of a screen that was refused, and why (a FormEntryController ANSWER_
     * status).
     */
    public static class FailedConstraint {
        public final FormIndex index;
        public final int status;

        /**
         * Package-private, so only code in this package, such as saveAllScreenAnswers, creates
         * one.
         */
        FailedConstraint(final FormIndex index, final int status) {
            this.index = index;
            this.status = status;
        }
    }
}

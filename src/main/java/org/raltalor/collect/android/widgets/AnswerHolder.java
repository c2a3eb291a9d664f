/*
 * Gives a screen's answers keyed by question index; the LinkedHashMap keeps the entries in
 * insertion order.
 */
package org.raltalor.collect.android.widgets;

import org.javarosa.core.model.FormIndex;
import org.javarosa.core.model.data.IAnswerData;

import java.util.LinkedHashMap;

/**
 * A screen of a form that holds answers, keyed by the index of their question.
 */
public interface AnswerHolder {
    LinkedHashMap<FormIndex, IAnswerData> getAnswers();
}

/*
 * The widget's side of an answer that comes from another screen: the waiting flag, the delivery of
 * the answer and the cancelling of the wait.
 */
package org.raltalor.collect.android.widgets;

/**
 * A widget whose answer comes back from another screen: it marks itself as waiting, and the
 * result is handed over through {@link #setBinaryData(Object)}.
 */
public interface IBinaryWidget {

    void setBinaryData(Object answer);

    boolean isWaitingForBinaryData();

    void cancelWaitingForBinaryData();
}

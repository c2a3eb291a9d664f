/*
 * Routes taps on a TextView to clickable spans. On touch down it selects the span under the
 * finger, and on touch up it fires that span's onClick. A ClickableSpan takes precedence over a
 * ClickableImageSpan at the same offset. One shared instance is created lazily and handed out by
 * getInstance().
 */
package org.raltalor.collect.android.views;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableMovementMethod extends LinkMovementMethod {

    /**
     * Created on the first getInstance() call and returned to every caller after that.
     */
    private static ClickableMovementMethod instance;

    public static ClickableMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        final int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Maps the touch point from view to layout coordinates by subtracting padding and then
            // adding scroll, e.g. y=50 with 10px top padding and 30px scrolled becomes layout
            // y=70.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Queried over a zero-length range, so only spans covering that character offset are
            // returned.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            ClickableImageSpan[] imageSpans = buffer.getSpans(off, off, ClickableImageSpan.class);

            // Down only highlights the span and the click fires on up; returning true consumes
            // both events.
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]));
                }
                return true;
            } else if (imageSpans.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    imageSpans[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(imageSpans[0]),
                            buffer.getSpanEnd(imageSpans[0]));
                }
                return true;
            } else {
                // A touch outside every span clears any highlight left by an earlier down, then
                // falls through to return false.
                Selection.removeSelection(buffer);
            }
        }

        // Moves, cancels and touches outside spans are left unconsumed.
        return false;
    }
}

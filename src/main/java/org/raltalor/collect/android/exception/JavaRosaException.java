/*
 * A checked exception, so callers must catch or declare it; getCause returns the wrapped error.
 */
package org.raltalor.collect.android.exception;

/**
 * Wraps an error raised inside JavaRosa while the form is stepped through or answered; the cause
 * holds the original error.
 */
public class JavaRosaException extends Exception {

    public JavaRosaException(final Throwable cause) {
        super(cause);
    }
}

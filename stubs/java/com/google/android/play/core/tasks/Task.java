// Stand-in for Play Core tasks (com.google.android.play:core, not served from Maven Central): the
// result of a Play Store call, here always already finished. Listeners run on the main thread, as in
// the library.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Task<ResultT> {
    private final ResultT result;
    private final Exception exception;

    private Task(ResultT result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <ResultT> Task<ResultT> forResult(ResultT result) {
        return new Task<>(result, null);
    }

    public static <ResultT> Task<ResultT> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** Like the library, throws when the task failed. */
    public ResultT getResult() {
        if (exception != null) {
            throw new IllegalStateException("the task failed", exception);
        }
        return result;
    }

    public Task<ResultT> addOnCompleteListener(final OnCompleteListener<ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}

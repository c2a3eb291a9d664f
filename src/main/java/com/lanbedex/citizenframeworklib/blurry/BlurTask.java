/*
 * Splits a blur across threads: the constructor captures the view with Blur.capture, execute hands
 * the blur to a shared pool, and the finished drawable is posted back through a main-looper
 * Handler.
 */
package com.lanbedex.citizenframeworklib.blurry;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Blurs a view off the main thread. The view is drawn when the task is made (on the main
 * thread); the blur runs in the background and the callback gets the result on the main thread.
 */
public class BlurTask {

    /**
     * Receives the blurred drawable.
     */
    public interface Callback {
        void done(BitmapDrawable drawable);
    }

    /**
     * One cached pool serves all tasks: threads are made as needed and reused while idle.
     */
    private static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();

    private final Resources resources;
    private final BlurFactor factor;
    private final Bitmap capture;
    private final Callback callback;

    public BlurTask(final View target, final BlurFactor factor, final Callback callback) {
        this.resources = target.getResources();
        this.factor = factor;
        this.callback = callback;
        // Captured here, so the task must be built on the main thread; later changes to the view
        // are not seen.
        this.capture = Blur.capture(target, factor);
    }

    public void execute() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        THREAD_POOL.execute(() -> {
            final BitmapDrawable drawable = new BitmapDrawable(resources, Blur.of(capture, factor));
            // With a null callback the blur still runs and its result is discarded.
            if (callback != null) {
                mainHandler.post(() -> callback.done(drawable));
            }
        });
    }
}

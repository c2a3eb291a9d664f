package com.lanbedex.dm.framework.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Global executor pools for the whole application.
 */
public final class DMExecutors {
    /**
     * Each pool has a single thread, so its tasks run one at a time in submission order.
     */
    private static Executor IO_EXECUTOR = Executors.newSingleThreadExecutor();
    private static Executor FORM_LOADER_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Executes runnable using the global IO executor service.
     * @param runnable the task to run
     */
    public static void ioThread(Runnable runnable) {
        if(IO_EXECUTOR == null) {
            IO_EXECUTOR = Executors.newSingleThreadExecutor();
        }
        IO_EXECUTOR.execute(runnable);
    }

    /**
     * Form loading has its own thread, so its tasks never queue behind IO tasks.
     */
    public static void formLoaderThread(Runnable runnable) {
        if(FORM_LOADER_EXECUTOR == null) {
            FORM_LOADER_EXECUTOR = Executors.newSingleThreadExecutor();
        }
        FORM_LOADER_EXECUTOR.execute(runnable);
    }

}

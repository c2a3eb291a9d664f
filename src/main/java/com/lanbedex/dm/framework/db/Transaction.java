package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LogUtil;

import java.util.ListIterator;
import java.util.Stack;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteTransactionListener;

/**
 * Tracks open transactions per thread and provides an API for a consistent
 * transaction use paradigm.
 */
public final class Transaction {
    private static final String TAG = "Transaction";

    /**
     * Per-thread stack of Exceptions that are never thrown. Each one records the stack trace where
     * a transaction began and is used only for diagnostics.
     */
    private static ThreadLocal<Stack<Exception>> transactionsThreadLocal = new ThreadLocal<>();

    private static SQLiteDatabase database;

    private static final SQLiteTransactionListener TRANSACTION_LISTENER = new SQLiteTransactionListener() {
        @Override
        public void onRollback() {
            LogUtil.verbose(TAG, "Transaction rolled back.");
        }

        @Override
        public void onCommit() {
            LogUtil.verbose(TAG, "Transaction committed.");
        }

        @Override
        public void onBegin() {
            LogUtil.verbose(TAG, "Transaction started.");
        }
    };

    /**
     * The database may be left null. get and run then still execute the work and track the stack,
     * but open no SQL transaction.
     */
    public static void init(SQLiteDatabase newDatabase) {
        database = newDatabase;
    }

    /**
     * @return the thread local stack of open transactions, never null.
     */
    private static Stack<Exception> getTransactions() {
        Stack<Exception> result = transactionsThreadLocal.get();
        if (result == null) {
            result = new Stack<>();
            transactionsThreadLocal.set(result);
        }
        return result;
    }

    private Transaction() {}

    /**
     * Performs {@link SQLiteDatabase#beginTransactionWithListener} then calls Work.work(),
     * and finally {@link SQLiteDatabase#endTransaction} and commits the
     * transaction ({@link SQLiteDatabase#setTransactionSuccessful()} has been called).
     * See get(Getter) for info on thrown exceptions.
     */
    public static synchronized void run(final Work work) throws TransactionWorkException {
        get(new Getter<Void>() {

            @Override
            public Void get() throws Exception {
                work.work();
                return null;
            }

            @Override
            public void onException(Exception e) {
                work.onException(e);
            }
        });
    }

    /**
     * Performs {@link SQLiteDatabase#beginTransactionWithListener} then calls getter.get(),
     * which typically runs a query after which {@link SQLiteDatabase#setTransactionSuccessful()}
     * is called and finally {@link SQLiteDatabase#endTransaction} executed.
     * If getter.get() throws an exception, the transaction will *NOT* be committed
     * (no call to setTransactionSuccessful()) and getter.onException() will be
     * called.  The default Getter implementation of onException() will throw a
     * TransactionWorkException.<p/>
     * <p/>
     * This method is synchronized so only one transaction can be initiated at
     * a time.
     *
     * @return result of getter.get()
     */
    public static synchronized <T> T get(final Getter<T> getter) throws TransactionWorkException {
        // Java monitors are reentrant, so a nested get on the same thread does not deadlock. It
        // opens a nested SQLite transaction instead.
        if (database != null) database.beginTransactionWithListener(TRANSACTION_LISTENER);

        Stack<Exception> transactions = getTransactions();
        Exception transactionStackTraceDumper = new Exception("Stack trace of processing that started a transaction:");
        transactions.push(transactionStackTraceDumper);

        BootstrapProperties bootstrapProperties = BootstrapProperties.getInstance();
        // A size above 1 means this thread is already inside a transaction. The warning appears
        // only when tracing is enabled.
        if (transactions.size() > 1 && bootstrapProperties.isTraceNestedTransactionsEnabled()) {
            LogUtil.warn(TAG, transactions.size() + " transactions started.  Avoid nested transactions.  Transactions stack (newest first):\n");
            logExistingTransactionStacks(transactions);
        }

        T result = null;
        Exception possibleException = null;
        try {
            result = getter.get();
            // This is reached only if get() returned normally. Otherwise endTransaction rolls the
            // work back.
            if (database != null) database.setTransactionSuccessful();
        } catch (Exception e) {
            possibleException = e;
            LogUtil.error(TAG, "Exception during database transaction.", e);
        } finally {
            // The finally block keeps begin/endTransaction and push/pop balanced even when get()
            // throws.
            if (database != null) database.endTransaction();
            transactions.pop();
        }
        // Runs after the transaction has ended. The default handler throws. If an override returns
        // instead, the caller receives null.
        if (possibleException != null) getter.onException(possibleException);
        return result;
    }

    /**
     * Walks from the top of the stack down, so the newest transaction is logged first. With size
     * 3, the newest is logged as "Transaction 1 of 3".
     */
    private static void logExistingTransactionStacks(Stack<Exception> transactions) {
        int size = transactions.size();
        int counter = 0;
        @SuppressWarnings("unchecked")
        ListIterator<Exception> iterator = transactions.listIterator(size);
        while (iterator.hasPrevious()) {
            Exception exception = iterator.previous();
            counter++;
            LogUtil.warn(TAG, "Transaction " + counter + " of " + size + ":\n", exception);
        }
    }

    /**
     * Only logs, and only when this thread currently holds a transaction.
     */
    public static void checkLongRunningProcessing(String processingDescription) {
        Stack<Exception> transactions = getTransactions();
        if (!transactions.isEmpty()) {
            LogUtil.warn(TAG, "Transactions open during long-running processing:  Transactions stack (newest first):\n");
            logExistingTransactionStacks(transactions);
        }
    }

    /**
     * Only warns. It neither throws nor starts a transaction, and checks this thread's stack only.
     */
    public static void checkTransactionStarted() {
        Stack<Exception> transactions = getTransactions();
        if (transactions.isEmpty()) {
            LogUtil.warn(TAG,
                    "No transaction started for database work.",
                    new Exception("Stack trace of processing that is performing database work outside of a transaction:"));
        }
    }

    /**
     * Interface for providing work to be done within a database transaction.
     *
     */
    public abstract static class Getter<T> {
        /**
         * Override to handle the error without throwing. get then returns null.
         */
        public void onException(Exception e) {
            LogUtil.error(TAG, "Error during transaction work.", e);
            throw new TransactionWorkException(e);
        }

        public abstract T get() throws Exception;
    }

    /**
     * Interface for performing work within a database transaction.
     *
     */
    public abstract static class Work {
        public void onException(Exception e) {
            LogUtil.error(TAG, "Error during transaction work.", e);
            throw new TransactionWorkException(e);
        }

        public abstract void work() throws Exception;
    }
}

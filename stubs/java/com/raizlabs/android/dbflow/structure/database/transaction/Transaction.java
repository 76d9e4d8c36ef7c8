// Stand-in for DBFlow (not served by any registry): runs an ITransaction on a background thread.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.util.Log;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Transaction {
    /**
     * One queue thread, so transactions run one at a time in the order they were executed.
     */
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DBFlow Transaction Queue");
        thread.setDaemon(true);
        return thread;
    });

    private final ITransaction transaction;
    private final DatabaseDefinition database;

    Transaction(ITransaction transaction, DatabaseDefinition database) {
        this.transaction = transaction;
        this.database = database;
    }

    /**
     * Queues the work and returns at once; a failure rolls the transaction back and is logged.
     */
    public void execute() {
        QUEUE.execute(() -> {
            try {
                DatabaseWrapper wrapper = database.getWritableDatabase();
                wrapper.beginTransaction();
                try {
                    transaction.execute(wrapper);
                    wrapper.setTransactionSuccessful();
                } finally {
                    wrapper.endTransaction();
                }
            } catch (RuntimeException e) {
                Log.e("DBFlow", "Transaction failed", e);
            }
        });
    }

    public static class Builder {
        private final ITransaction transaction;
        private final DatabaseDefinition database;

        public Builder(ITransaction transaction, DatabaseDefinition database) {
            this.transaction = transaction;
            this.database = database;
        }

        public Transaction build() {
            return new Transaction(transaction, database);
        }
    }
}

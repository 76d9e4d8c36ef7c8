// Stand-in for DBFlow (not served by any registry): one SQLite database (file named by the database class's NAME field).
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.lang.reflect.Field;

public class DatabaseDefinition {
    private final SQLiteOpenHelper helper;

    DatabaseDefinition(Context context, Class<?> databaseClass) {
        String name;
        try {
            Field field = databaseClass.getDeclaredField("NAME");
            field.setAccessible(true);
            name = (String) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(databaseClass + " has no static NAME field", e);
        }
        int version = databaseClass.getAnnotation(Database.class).version();
        // Tables are created lazily by FlowManager with CREATE TABLE IF NOT EXISTS.
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public DatabaseWrapper getWritableDatabase() {
        return new DatabaseWrapper(helper.getWritableDatabase());
    }

    /**
     * The transaction runs on a background thread, inside one SQLite transaction, once the built
     * Transaction is executed.
     */
    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }
}

// Stand-in for DBFlow: one SQLite database, file named by the class's NAME.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import java.lang.reflect.Field;

public class DatabaseDefinition {
    private final SQLiteOpenHelper helper;

    DatabaseDefinition(Context context, Class<?> databaseClass) {
        String name;
        try {
            Field nameField = databaseClass.getDeclaredField("NAME");
            nameField.setAccessible(true);
            name = (String) nameField.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // FlowManager creates the tables on first use.
        helper = new SQLiteOpenHelper(context, name, null, databaseClass.getAnnotation(Database.class).version()) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            // Does nothing here, so a higher version keeps old tables unchanged, whereas DBFlow's
            // helper runs the migrations registered for the database.
            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
    }

    public DatabaseWrapper getWritableDatabase() {
        return new DatabaseWrapper(helper.getWritableDatabase());
    }

    /** Runs the transaction at once on the calling thread. */
    public void executeTransaction(FastStoreModelTransaction<?> transaction) {
        SQLiteDatabase database = helper.getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(new DatabaseWrapper(database));
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}

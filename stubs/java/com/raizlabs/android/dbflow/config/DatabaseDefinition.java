// Stand-in for DBFlow: one SQLite database, file named by the class's NAME.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.*;
import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import java.lang.reflect.Field;

public class DatabaseDefinition {
    private final SQLiteOpenHelper helper;

    DatabaseDefinition(Context context, Class<?> db) {
        String name;
        try {
            Field f = db.getDeclaredField("NAME");
            f.setAccessible(true);
            name = (String) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // FlowManager creates the tables on first use.
        helper = new SQLiteOpenHelper(context, name, null, db.getAnnotation(Database.class).version()) {
            @Override
            public void onCreate(SQLiteDatabase d) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int o, int n) {
            }
        };
    }

    public DatabaseWrapper getWritableDatabase() {
        return new DatabaseWrapper(helper.getWritableDatabase());
    }

    /** Runs the transaction at once on the calling thread. */
    public void executeTransaction(FastStoreModelTransaction<?> tx) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            tx.execute(new DatabaseWrapper(db));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}

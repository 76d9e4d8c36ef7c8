// Stand-in for DBFlow: binds parameters of a compiled SQLite statement.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

public class DatabaseStatement {
    private final SQLiteStatement s;

    public DatabaseStatement(SQLiteStatement s) {
        this.s = s;
    }

    public void bindStringOrNull(int index, String value) {
        if (value == null) s.bindNull(index);
        else s.bindString(index, value);
    }

    public void bindLong(int index, long value) {
        s.bindLong(index, value);
    }
}

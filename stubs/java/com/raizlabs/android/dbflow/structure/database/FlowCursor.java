// Stand-in for DBFlow: a cursor read by column name; absent or NULL columns give null or 0.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {
    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public String getStringOrDefault(String name) {
        int columnIndex = index(name);
        return columnIndex < 0 ? null : getString(columnIndex);
    }

    public int getIntOrDefault(String name) {
        int columnIndex = index(name);
        return columnIndex < 0 ? 0 : getInt(columnIndex);
    }

    public long getLongOrDefault(String name) {
        int columnIndex = index(name);
        return columnIndex < 0 ? 0 : getLong(columnIndex);
    }

    private int index(String name) {
        int columnIndex = getColumnIndex(name);
        return columnIndex < 0 || isNull(columnIndex) ? -1 : columnIndex;
    }
}

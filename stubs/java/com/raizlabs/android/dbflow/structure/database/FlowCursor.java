// Stand-in for DBFlow: a cursor read by column name; absent or NULL columns give null or 0.
package com.raizlabs.android.dbflow.structure.database;

import android.database.*;

public class FlowCursor extends CursorWrapper {
    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public String getStringOrDefault(String name) {
        int i = index(name);
        return i < 0 ? null : getString(i);
    }

    public int getIntOrDefault(String name) {
        int i = index(name);
        return i < 0 ? 0 : getInt(i);
    }

    public long getLongOrDefault(String name) {
        int i = index(name);
        return i < 0 ? 0 : getLong(i);
    }

    private int index(String name) {
        int i = getColumnIndex(name);
        return i < 0 || isNull(i) ? -1 : i;
    }
}

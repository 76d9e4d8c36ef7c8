// Stand-in for DBFlow (not served by any registry): the table part of a query.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class From<T> {
    private final String head;
    private final ModelAdapter<T> adapter;

    From(String head, Class<T> table) {
        this.head = head;
        this.adapter = FlowManager.getModelAdapter(table);
    }

    public Where<T> where(SQLOperator condition) {
        return new Where<>(head, adapter, condition);
    }
}

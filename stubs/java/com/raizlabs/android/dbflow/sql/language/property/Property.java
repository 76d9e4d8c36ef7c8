// Stand-in for DBFlow: a typed column that builds conditions.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;

public class Property<T> implements IProperty {
    private final String name;

    public Property(Class<?> table, String name) {
        // The table argument is ignored, unlike DBFlow's Property, which keeps its table.
        this.name = QueryBuilder.quoteIfNeeded(name);
    }

    @Override
    public String getColumnName() {
        return name;
    }

    public OperatorGroup eq(T value) {
        return OperatorGroup.eq(name, value);
    }
}

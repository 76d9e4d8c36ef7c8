// Stand-in for DBFlow (not served by any registry): the WHERE, ORDER BY and LIMIT parts, run synchronously on the calling thread.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final String head;
    private final ModelAdapter<T> adapter;
    private final SQLOperator condition;
    private String orderBy;
    private Integer limit;

    Where(String head, ModelAdapter<T> adapter, SQLOperator condition) {
        this.head = head;
        this.adapter = adapter;
        this.condition = condition;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy = property.getColumnName() + (ascending ? " ASC" : " DESC");
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    public List<T> queryList() {
        List<T> list = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        String sql = buildQuery(head, args, true);
        FlowCursor cursor = database().query(sql, args);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The first row of the query, or null when there is none.
     */
    public T querySingle() {
        if (limit == null) {
            limit = 1;
        }
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    public long count() {
        return count(database());
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    public void execute() {
        List<Object> args = new ArrayList<>();
        DatabaseStatement statement = database().compileStatement(buildQuery(head, args, true));
        try {
            statement.bindAll(args);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private long count(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        DatabaseStatement statement = wrapper.compileStatement(buildQuery("SELECT COUNT(*)", args, false));
        try {
            statement.bindAll(args);
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }

    private String buildQuery(String start, List<Object> args, boolean withOrderAndLimit) {
        StringBuilder sql = new StringBuilder(start).append(" FROM ").append(adapter.getTableName()).append(" WHERE ");
        condition.appendConditionToQuery(sql, args);
        if (withOrderAndLimit && orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (withOrderAndLimit && limit != null) {
            sql.append(" LIMIT ?");
            args.add(limit);
        }
        return sql.toString();
    }

    private DatabaseWrapper database() {
        return adapter.getDatabaseDefinition().getWritableDatabase();
    }
}

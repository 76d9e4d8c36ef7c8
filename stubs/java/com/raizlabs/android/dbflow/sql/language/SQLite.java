// Stand-in for DBFlow: SELECT, COUNT and DELETE on a model's table, run on the calling thread.
package com.raizlabs.android.dbflow.sql.language;

import android.database.sqlite.*;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.*;
import java.util.*;

public class SQLite {
    private final String head;

    private SQLite(String head) {
        this.head = head;
    }

    public static SQLite select() {
        return new SQLite("SELECT *");
    }

    public static SQLite selectCountOf() {
        return new SQLite("SELECT COUNT(*)");
    }

    public static SQLite delete() {
        return new SQLite("DELETE");
    }

    public <T> Where<T> from(Class<T> table) {
        return new Where<>(FlowManager.getModelAdapter(table));
    }

    public class Where<T> {
        private final ModelAdapter<T> adapter;
        private OperatorGroup condition;
        private String orderBy = "";
        private Integer limit;

        Where(ModelAdapter<T> adapter) {
            this.adapter = adapter;
        }

        public Where<T> where(OperatorGroup condition) {
            this.condition = condition;
            return this;
        }

        public Where<T> orderBy(IProperty property, boolean ascending) {
            orderBy = " ORDER BY " + property.getColumnName() + (ascending ? " ASC" : " DESC");
            return this;
        }

        public Where<T> limit(int count) {
            limit = count;
            return this;
        }

        public List<T> queryList() {
            List<Object> args = new ArrayList<>();
            String sql = sql(head, args, true);
            List<T> list = new ArrayList<>();
            try (FlowCursor c = new FlowCursor(db().rawQueryWithFactory((d, driver, table, q) ->
                    new SQLiteCursor(driver, table, bind(q, args)), sql, null, null))) {
                while (c.moveToNext()) {
                    T model = adapter.newInstance();
                    adapter.loadFromCursor(c, model);
                    list.add(model);
                }
            }
            return list;
        }

        public T querySingle() {
            if (limit == null) limit = 1;
            List<T> list = queryList();
            return list.isEmpty() ? null : list.get(0);
        }

        public long count() {
            return count(adapter.getDatabaseDefinition().getWritableDatabase());
        }

        public boolean hasData(DatabaseWrapper wrapper) {
            return count(wrapper) > 0;
        }

        public void execute() {
            try (SQLiteStatement s = compile(db(), head, true)) {
                s.executeUpdateDelete();
            }
        }

        private long count(DatabaseWrapper wrapper) {
            try (SQLiteStatement s = compile(wrapper.db, "SELECT COUNT(*)", false)) {
                return s.simpleQueryForLong();
            }
        }

        private SQLiteStatement compile(SQLiteDatabase db, String start, boolean tail) {
            List<Object> args = new ArrayList<>();
            return bind(db.compileStatement(sql(start, args, tail)), args);
        }

        private String sql(String start, List<Object> args, boolean tail) {
            String sql = start + " FROM " + adapter.getTableName() + " WHERE " + condition.sql;
            args.addAll(condition.args);
            if (!tail) return sql;
            if (limit != null) args.add(limit);
            return sql + orderBy + (limit != null ? " LIMIT ?" : "");
        }

        private SQLiteDatabase db() {
            return adapter.getDatabaseDefinition().getWritableDatabase().db;
        }

        private <P extends SQLiteProgram> P bind(P p, List<Object> args) {
            for (int i = 1; i <= args.size(); i++) {
                Object v = args.get(i - 1);
                if (v == null) p.bindNull(i);
                else if (v instanceof Double || v instanceof Float) p.bindDouble(i, ((Number) v).doubleValue());
                else if (v instanceof Number) p.bindLong(i, ((Number) v).longValue());
                else p.bindString(i, v.toString());
            }
            return p;
        }
    }
}

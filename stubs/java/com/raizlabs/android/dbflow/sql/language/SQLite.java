// Stand-in for DBFlow: SELECT, COUNT and DELETE on a model's table, run on the calling thread.
package com.raizlabs.android.dbflow.sql.language;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import java.util.ArrayList;
import java.util.List;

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

        /**
         * Unlike DBFlow, where a query may run with no WHERE clause, every statement here is built
         * as WHERE plus the condition's SQL, so where() must be called before any query, count or
         * execute, or sql() throws a NullPointerException on the null condition.
         */
        public Where<T> where(OperatorGroup condition) {
            this.condition = condition;
            return this;
        }

        /**
         * Each call replaces the earlier ordering, so only one ORDER BY column is kept, unlike
         * DBFlow, whose orderBy adds each call to a list of orderings.
         */
        public Where<T> orderBy(IProperty property, boolean ascending) {
            orderBy = " ORDER BY " + property.getColumnName() + (ascending ? " ASC" : " DESC");
            return this;
        }

        public Where<T> limit(int count) {
            limit = count;
            return this;
        }

        public List<T> queryList() {
            List<Object> arguments = new ArrayList<>();
            String sql = sql(head, arguments, true);
            List<T> list = new ArrayList<>();
            try (FlowCursor cursor = new FlowCursor(db().rawQueryWithFactory((database, driver, table, query) ->
                    new SQLiteCursor(driver, table, bind(query, arguments)), sql, null, null))) {
                while (cursor.moveToNext()) {
                    T model = adapter.newInstance();
                    adapter.loadFromCursor(cursor, model);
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
            try (SQLiteStatement statement = compile(db(), head, true)) {
                statement.executeUpdateDelete();
            }
        }

        private long count(DatabaseWrapper wrapper) {
            try (SQLiteStatement statement = compile(wrapper.database, "SELECT COUNT(*)", false)) {
                return statement.simpleQueryForLong();
            }
        }

        private SQLiteStatement compile(SQLiteDatabase database, String start, boolean tail) {
            List<Object> arguments = new ArrayList<>();
            return bind(database.compileStatement(sql(start, arguments, tail)), arguments);
        }

        private String sql(String start, List<Object> arguments, boolean tail) {
            String sql = start + " FROM " + adapter.getTableName() + " WHERE " + condition.sql;
            arguments.addAll(condition.arguments);
            if (!tail) return sql;
            if (limit != null) arguments.add(limit);
            return sql + orderBy + (limit != null ? " LIMIT ?" : "");
        }

        private SQLiteDatabase db() {
            return adapter.getDatabaseDefinition().getWritableDatabase().database;
        }

        private <P extends SQLiteProgram> P bind(P program, List<Object> arguments) {
            for (int i = 1; i <= arguments.size(); i++) {
                Object value = arguments.get(i - 1);
                if (value == null) program.bindNull(i);
                else if (value instanceof Double || value instanceof Float) program.bindDouble(i, ((Number) value).doubleValue());
                else if (value instanceof Number) program.bindLong(i, ((Number) value).longValue());
                else program.bindString(i, value.toString());
            }
            return program;
        }
    }
}

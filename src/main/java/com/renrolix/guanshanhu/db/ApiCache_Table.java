/*
 * Maps ApiCache objects to the api_cache table for DBFlow. It holds one Property per column for
 * building queries, the SQL text for create, insert, update and delete, and the code that binds a
 * model's fields to those statements and loads them back from a cursor. key is the primary key, so
 * exists, update and delete find a row by key alone. The column order key, value, module, created,
 * updated is shared by ALL_COLUMN_PROPERTIES, the insert and update SQL and every bind method, and
 * must stay the same in all of them.
 */
package com.renrolix.guanshanhu.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class ApiCache_Table extends ModelAdapter<ApiCache> {
    public static final Property<String> key = new Property<String>(ApiCache.class, "key");

    public static final Property<String> value = new Property<String>(ApiCache.class, "value");

    public static final Property<String> module = new Property<String>(ApiCache.class, "module");

    public static final Property<Long> created = new Property<Long>(ApiCache.class, "created");

    public static final Property<Long> updated = new Property<Long>(ApiCache.class, "updated");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{key,value,module,created,updated};

    public ApiCache_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ApiCache> getModelClass() {
        return ApiCache.class;
    }

    @Override
    public final ApiCache newInstance() {
        return new ApiCache();
    }

    @Override
    public final Property getProperty(String name) {
        // Names are quoted first, so both "module" and "`module`" reach the `module` case; any
        // other name throws rather than returning null.
        final String quoted = QueryBuilder.quoteIfNeeded(name);
        switch (quoted) {
            case "`key`":
                return key;
            case "`value`":
                return value;
            case "`module`":
                return module;
            case "`created`":
                return created;
            case "`updated`":
                return updated;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, ApiCache model) {
        // Keys keep the backquotes used in the table's SQL.
        contentValues.put("`key`", model.getKey());
        contentValues.put("`value`", model.getValue());
        contentValues.put("`module`", model.getModule());
        contentValues.put("`created`", model.getCreated());
        contentValues.put("`updated`", model.getUpdated());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ApiCache model, int start) {
        // start shifts every index so this row's values can follow other bound values; with start
        // 0 the five values fill placeholders 1 to 5 of getCompiledStatementQuery.
        statement.bindStringOrNull(1 + start, model.getKey());
        statement.bindStringOrNull(2 + start, model.getValue());
        statement.bindStringOrNull(3 + start, model.getModule());
        statement.bindLong(4 + start, model.getCreated());
        statement.bindLong(5 + start, model.getUpdated());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, ApiCache model) {
        statement.bindStringOrNull(1, model.getKey());
        statement.bindStringOrNull(2, model.getValue());
        statement.bindStringOrNull(3, model.getModule());
        statement.bindLong(4, model.getCreated());
        statement.bindLong(5, model.getUpdated());
        // The sixth placeholder is the WHERE key, bound to the same key as the SET list, so an
        // update rewrites the row the model's key already names and cannot move it to another key.
        statement.bindStringOrNull(6, model.getKey());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, ApiCache model) {
        statement.bindStringOrNull(1, model.getKey());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, ApiCache model) {
        // Columns are read by name, so the cursor's column order does not matter.
        model.setKey(cursor.getStringOrDefault("key"));
        model.setValue(cursor.getStringOrDefault("value"));
        model.setModule(cursor.getStringOrDefault("module"));
        model.setCreated(cursor.getLongOrDefault("created"));
        model.setUpdated(cursor.getLongOrDefault("updated"));
    }

    @Override
    public final boolean exists(ApiCache model, DatabaseWrapper wrapper) {
        // Counts rows matching the key clause below and reports whether any exist.
        return SQLite.selectCountOf()
        .from(ApiCache.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ApiCache model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(key.eq(model.getKey()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `api_cache`(`key`,`value`,`module`,`created`,`updated`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes this a no-op when the table is already there, so a column changed
        // here does not reach an existing table.
        return "CREATE TABLE IF NOT EXISTS `api_cache`(`key` TEXT, `value` TEXT, `module` TEXT, `created` INTEGER, `updated` INTEGER, PRIMARY KEY(`key`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `api_cache` WHERE `key`=?";
    }

    @Override
    public final String getTableName() {
        return "`api_cache`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `api_cache` SET `key`=?,`value`=?,`module`=?,`created`=?,`updated`=? WHERE `key`=?";
    }
}

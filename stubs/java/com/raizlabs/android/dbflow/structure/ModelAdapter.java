// Stand-in for DBFlow: maps a model to its table (the committed <Model>_Table classes).
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter<T> {
    private final DatabaseDefinition database;

    public ModelAdapter(DatabaseDefinition database) {
        this.database = database;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return database;
    }

    public abstract Class<T> getModelClass();
    public abstract T newInstance();
    public abstract Property getProperty(String name);
    public abstract IProperty[] getAllColumnProperties();
    public abstract void bindToInsertValues(ContentValues values, T model);
    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);
    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);
    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);
    public abstract void loadFromCursor(FlowCursor cursor, T model);
    public abstract boolean exists(T model, DatabaseWrapper wrapper);
    public abstract OperatorGroup getPrimaryConditionClause(T model);
    public abstract String getCompiledStatementQuery();
    public abstract String getCreationQuery();
    public abstract String getDeleteStatementQuery();
    public abstract String getTableName();
    public abstract String getUpdateStatementQuery();

    public boolean save(T model) {
        DatabaseWrapper wrapper = database.getWritableDatabase();
        if (!exists(model, wrapper)) return insert(model, wrapper) != -1;
        try (SQLiteStatement statement = wrapper.database.compileStatement(getUpdateStatementQuery())) {
            bindToUpdateStatement(new DatabaseStatement(statement), model);
            return statement.executeUpdateDelete() > 0;
        }
    }

    public long insert(T model, DatabaseWrapper wrapper) {
        // Unlike DBFlow's insert, the stub turns a leading INSERT INTO into INSERT OR IGNORE INTO,
        // so a row that clashes with a stored key is skipped and executeInsert returns -1. The new
        // row id is also not written back into the model, as DBFlow does for an autoincrement key.
        try (SQLiteStatement statement = wrapper.database.compileStatement(getCompiledStatementQuery().replaceFirst("^INSERT INTO", "INSERT OR IGNORE INTO"))) {
            bindToInsertStatement(new DatabaseStatement(statement), model, 0);
            return statement.executeInsert();
        }
    }
}

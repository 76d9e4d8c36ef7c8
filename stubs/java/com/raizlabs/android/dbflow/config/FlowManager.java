// Stand-in for DBFlow (not served by any registry): finds each model's committed <Model>_Table adapter and its database.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * A model's database is the {@code @Database} class named AppDatabase in the model's package
 * (there is no annotation processor to record it). Tables are created on first use.
 */
public final class FlowManager {
    private static Context context;
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    private FlowManager() {
    }

    public static synchronized void init(Context ctx) {
        context = ctx;
        databases.clear();
        adapters.clear();
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition database = databases.get(databaseClass);
        if (database == null) {
            if (context == null) {
                throw new IllegalStateException("FlowManager.init(context) has not been called");
            }
            database = new DatabaseDefinition(context, databaseClass);
            databases.put(databaseClass, database);
        }
        return database;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(modelClass);
        if (adapter == null) {
            String name = modelClass.getName();
            String pkg = name.substring(0, name.lastIndexOf('.') + 1);
            try {
                Class<?> databaseClass = Class.forName(pkg + "AppDatabase", true, modelClass.getClassLoader());
                if (!databaseClass.isAnnotationPresent(Database.class)) {
                    throw new IllegalStateException(databaseClass + " is not annotated with @Database");
                }
                DatabaseDefinition database = getDatabase(databaseClass);
                Class<?> tableClass = Class.forName(name + "_Table", true, modelClass.getClassLoader());
                adapter = (ModelAdapter<T>) tableClass.getConstructor(DatabaseDefinition.class).newInstance(database);
                database.getWritableDatabase().execSQL(adapter.getCreationQuery());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No model adapter for " + name, e);
            }
            adapters.put(modelClass, adapter);
        }
        return adapter;
    }
}

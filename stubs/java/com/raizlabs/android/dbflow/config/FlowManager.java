// Stand-in for DBFlow: finds each model's <Model>_Table adapter and database.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import java.util.HashMap;
import java.util.Map;

// A model's database is the class AppDatabase in its package.
public final class FlowManager {
    private static Context context;
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    public static synchronized void init(Context context) {
        FlowManager.context = context;
        databases.clear();
        adapters.clear();
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databases.computeIfAbsent(databaseClass, key -> new DatabaseDefinition(context, key));
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> model) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(model);
        if (adapter == null) {
            String name = model.getName();
            try {
                DatabaseDefinition database = getDatabase(Class.forName(name.substring(0, name.lastIndexOf('.') + 1) + "AppDatabase"));
                adapter = (ModelAdapter<T>) Class.forName(name + "_Table").getConstructor(DatabaseDefinition.class).newInstance(database);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No model adapter for " + name, e);
            }
            // Tables are created as each model's adapter is first looked up, whereas DBFlow
            // creates all tables in its helper's onCreate when the database file is made.
            adapter.getDatabaseDefinition().getWritableDatabase().database.execSQL(adapter.getCreationQuery());
            adapters.put(model, adapter);
        }
        return adapter;
    }
}

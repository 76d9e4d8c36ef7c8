// Stand-in for DBFlow: finds each model's <Model>_Table adapter and database.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import java.util.*;

// A model's database is the class AppDatabase in its package.
public final class FlowManager {
    private static Context context;
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    public static synchronized void init(Context c) {
        context = c;
        databases.clear();
        adapters.clear();
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> db) {
        return databases.computeIfAbsent(db, k -> new DatabaseDefinition(context, k));
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> model) {
        ModelAdapter<T> a = (ModelAdapter<T>) adapters.get(model);
        if (a == null) {
            String name = model.getName();
            try {
                DatabaseDefinition db = getDatabase(Class.forName(name.substring(0, name.lastIndexOf('.') + 1) + "AppDatabase"));
                a = (ModelAdapter<T>) Class.forName(name + "_Table").getConstructor(DatabaseDefinition.class).newInstance(db);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No model adapter for " + name, e);
            }
            a.getDatabaseDefinition().getWritableDatabase().db.execSQL(a.getCreationQuery());
            adapters.put(model, a);
        }
        return a;
    }
}

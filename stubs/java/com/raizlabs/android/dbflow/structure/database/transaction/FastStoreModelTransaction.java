// Stand-in for DBFlow: inserts models; a row whose key is stored stays as it is.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FastStoreModelTransaction<T> {
    private final ModelAdapter<T> adapter;
    private final List<T> models = new ArrayList<>();

    private FastStoreModelTransaction(ModelAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public static <T> FastStoreModelTransaction<T> insertBuilder(ModelAdapter<T> adapter) {
        return new FastStoreModelTransaction<>(adapter);
    }

    public FastStoreModelTransaction<T> addAll(Collection<? extends T> list) {
        models.addAll(list);
        return this;
    }

    public FastStoreModelTransaction<T> build() {
        return this;
    }

    /**
     * Unlike DBFlow, which binds every model through one compiled insert statement, this compiles
     * a new statement for each model through adapter.insert.
     */
    public void execute(DatabaseWrapper wrapper) {
        for (T model : models) adapter.insert(model, wrapper);
    }
}

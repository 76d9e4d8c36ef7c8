// Stand-in for DBFlow (not served by any registry): a model that saves itself through its table adapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Holds no fields, so subclasses serialise with Gson as plain beans.
 */
public class BaseModel {
    /**
     * Updates the row with this model's primary key, or inserts one when there is none.
     */
    @SuppressWarnings("unchecked")
    public boolean save() {
        return FlowManager.getModelAdapter((Class<BaseModel>) getClass()).save(this);
    }
}

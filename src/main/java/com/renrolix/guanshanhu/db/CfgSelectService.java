/*
 * Reads and replaces CfgSelect rows grouped by type. Every ordered read sorts by sortid ascending,
 * so a type's first row is the one with the lowest sortid. replaceListByType clears the type with
 * a plain delete, then inserts the new list in one transaction on AppDatabase.
 */
package com.renrolix.guanshanhu.db;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import java.util.List;

public class CfgSelectService {

    public static List<CfgSelect> findListByType(String type) {
        return SQLite.select().from(CfgSelect.class).where(CfgSelect_Table.type.eq(type)).orderBy(CfgSelect_Table.sortid, true).queryList();
    }

    public static List<CfgSelect> findListByType(String type, int limit) {
        // limit applies after the sort, so with limit 3 the three lowest-sortid rows of the type
        // come back.
        return SQLite.select().from(CfgSelect.class).where(CfgSelect_Table.type.eq(type)).orderBy(CfgSelect_Table.sortid, true).limit(limit).queryList();
    }

    public static CfgSelect findByType(String type) {
        return SQLite.select().from(CfgSelect.class).where(CfgSelect_Table.type.eq(type)).orderBy(CfgSelect_Table.sortid, true).querySingle();
    }

    public static int getLatestVersionByType(String type) {
        // The version comes from the lowest-sortid row, or 0 when the type has no rows.
        CfgSelect cfgSelect = SQLite.select().from(CfgSelect.class).where(CfgSelect_Table.type.eq(type)).orderBy(CfgSelect_Table.sortid, true).querySingle();
        return null == cfgSelect ? 0 : cfgSelect.getVersion();
    }

    /**
     * Deletes, then inserts, both at once on the calling thread.
     */
    public static void replaceListByType(String type, List<CfgSelect> cfgSelects) {
        // An empty list still runs this delete, leaving the type with no rows.
        SQLite.delete().from(CfgSelect.class).where(CfgSelect_Table.type.eq(type)).execute();
        FastStoreModelTransaction<CfgSelect> itemTransaction = FastStoreModelTransaction.insertBuilder(FlowManager
                .getModelAdapter(CfgSelect.class)).addAll(cfgSelects).build();
        FlowManager.getDatabase(AppDatabase.class).executeTransaction(itemTransaction);
    }
}

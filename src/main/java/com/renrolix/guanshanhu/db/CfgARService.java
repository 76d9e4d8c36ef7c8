/*
 * Reads and replaces CfgAR rows grouped by type. Every ordered read sorts by sortid ascending, so
 * a type's first row is the one with the lowest sortid. replaceListByType and update clear a type
 * with a plain delete, then insert the new list in one transaction on AppDatabase.
 */
package com.renrolix.guanshanhu.db;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import java.util.List;

public class CfgARService {

    public static List<CfgAR> findListByType(String type) {
        return SQLite.select().from(CfgAR.class).where(CfgAR_Table.type.eq(type)).orderBy(CfgAR_Table.sortid, true).queryList();
    }

    public static long getCountByType(String type) {
        return SQLite.select().from(CfgAR.class).where(CfgAR_Table.type.eq(type)).count();
    }

    public static List<CfgAR> findListByType(String type, int limit) {
        // limit applies after the sort, so with limit 3 the three lowest-sortid rows of the type
        // come back.
        return SQLite.select().from(CfgAR.class).where(CfgAR_Table.type.eq(type)).orderBy(CfgAR_Table.sortid, true).limit(limit).queryList();
    }

    public static CfgAR findByType(String type) {
        return SQLite.select().from(CfgAR.class).where(CfgAR_Table.type.eq(type)).orderBy(CfgAR_Table.sortid, true).querySingle();
    }

    public static int getLatestVersionByType(String type) {
        // Takes the version of the lowest-sortid row: with rows (sortid 1, version 3) and (sortid
        // 2, version 5) it returns 3; no rows gives 0.
        CfgAR cfgAR = SQLite.select().from(CfgAR.class).where(CfgAR_Table.type.eq(type)).orderBy(CfgAR_Table.sortid, true).querySingle();
        return null == cfgAR ? 0 : cfgAR.getVersion();
    }

    /**
     * The delete and then the inserts run at once on the calling thread.
     */
    public static void replaceListByType(String type, List<CfgAR> models) {
        // Only rows of this type are deleted, so an incoming model whose id belongs to a row of
        // another type still meets that row's primary key; an empty list leaves the type with no
        // rows.
        SQLite.delete().from(CfgAR.class).where(CfgAR_Table.type.eq(type)).execute();
        FastStoreModelTransaction<CfgAR> itemTransaction = FastStoreModelTransaction.insertBuilder(FlowManager
                .getModelAdapter(CfgAR.class)).addAll(models).build();
        FlowManager.getDatabase(AppDatabase.class).executeTransaction(itemTransaction);
    }


    /**
     * Has exactly the same effect as replaceListByType: it wipes the type and stores the new rows.
     */
    public static void update(String type, List<CfgAR> models) {
        SQLite.delete().from(CfgAR.class).where(CfgAR_Table.type.eq(type)).execute();
        FastStoreModelTransaction<CfgAR> itemTransaction = FastStoreModelTransaction.insertBuilder(FlowManager
                .getModelAdapter(CfgAR.class)).addAll(models).build();
        FlowManager.getDatabase(AppDatabase.class).executeTransaction(itemTransaction);
    }
}

// Stand-in for DBFlow (not served by any registry): a column of a table.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    /**
     * The quoted column name.
     */
    String getColumnName();
}

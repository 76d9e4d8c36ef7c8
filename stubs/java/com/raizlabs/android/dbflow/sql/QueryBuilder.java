// Stand-in for DBFlow (not served by any registry): quotes column and table names.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    /**
     * Wraps the name in backticks unless it already is.
     */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name + "`";
    }
}

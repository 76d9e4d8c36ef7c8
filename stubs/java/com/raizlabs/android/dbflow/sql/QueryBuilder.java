// Stand-in for DBFlow: wraps column and table names in backticks.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    public static String quoteIfNeeded(String name) {
        return name == null || (name.length() > 1 && name.startsWith("`") && name.endsWith("`")) ? name : "`" + name + "`";
    }
}

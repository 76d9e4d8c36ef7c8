// Stand-in for DBFlow: column=? conditions joined with AND, and their values.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup {
    final StringBuilder sql = new StringBuilder();
    final List<Object> arguments = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public static OperatorGroup eq(String column, Object value) {
        OperatorGroup group = new OperatorGroup();
        group.sql.append(column).append("=?");
        group.arguments.add(value);
        return group;
    }

    /**
     * Only AND joins are possible here, while DBFlow's OperatorGroup also offers or().
     */
    public OperatorGroup and(OperatorGroup group) {
        sql.append(sql.length() > 0 ? " AND (" : "(").append(group.sql).append(')');
        arguments.addAll(group.arguments);
        return this;
    }
}

// Stand-in for DBFlow: column=? conditions joined with AND, and their values.
package com.raizlabs.android.dbflow.sql.language;

import java.util.*;

public class OperatorGroup {
    final StringBuilder sql = new StringBuilder();
    final List<Object> args = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public static OperatorGroup eq(String column, Object value) {
        OperatorGroup g = new OperatorGroup();
        g.sql.append(column).append("=?");
        g.args.add(value);
        return g;
    }

    public OperatorGroup and(OperatorGroup op) {
        sql.append(sql.length() > 0 ? " AND (" : "(").append(op.sql).append(')');
        args.addAll(op.args);
        return this;
    }
}

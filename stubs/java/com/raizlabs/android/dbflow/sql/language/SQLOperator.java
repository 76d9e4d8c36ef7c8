// Stand-in for DBFlow (not served by any registry): a condition that writes its SQL with ? placeholders and collects the bound values.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}

package com.renrolix.guanshanhu.common;

import com.renrolix.guanshanhu.db.CfgSelect;

import java.util.ArrayList;
import java.util.List;

/**
 * A type's version and, unless only the version was asked for, its rows.
 */
public class CfgSelectResult {
    private int version;
    private List<CfgSelect> selects;

    public int getVersion() {
        return version;
    }

    public List<CfgSelect> getSelects() {
        return null == selects ? new ArrayList<CfgSelect>() : selects;
    }
}

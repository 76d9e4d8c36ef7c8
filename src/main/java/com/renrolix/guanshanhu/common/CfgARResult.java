package com.renrolix.guanshanhu.common;

import com.renrolix.guanshanhu.db.CfgAR;

import java.util.ArrayList;
import java.util.List;

/**
 * A type's version and, unless only the version was asked for, its AR rows.
 */
public class CfgARResult {
    private int version;
    private List<CfgAR> ars;

    public int getVersion() {
        return version;
    }

    public List<CfgAR> getArs() {
        return null == ars ? new ArrayList<CfgAR>() : ars;
    }
}

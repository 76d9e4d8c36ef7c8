/*
 * Declares the DBFlow database, at schema version 1, whose transactions the services run.
 */
package com.renrolix.guanshanhu.db;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(version = AppDatabase.VERSION)
public class AppDatabase {
    static final String NAME = "app";

    static final int VERSION = 1;
}

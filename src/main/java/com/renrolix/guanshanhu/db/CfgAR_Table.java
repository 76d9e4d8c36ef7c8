/*
 * Maps CfgAR objects to the cfg_ar table for DBFlow. It holds one Property per column for building
 * typed queries, the SQL for create, insert, update and delete, and the code that binds a model's
 * fourteen fields to those statements and loads them back from a cursor. id is the primary key, so
 * exists, update and delete find a row by id alone, while type and sortid are plain columns that
 * CfgARService filters and sorts by. The fourteen columns appear in one order in
 * ALL_COLUMN_PROPERTIES, both statements and every bind method, so adding or moving a column means
 * changing each of them together.
 */
package com.renrolix.guanshanhu.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * AR
 */
public final class CfgAR_Table extends ModelAdapter<CfgAR> {
    /**
     * The only key column; getPrimaryConditionClause and the WHERE of update and delete all use
     * it.
     */
    public static final Property<String> id = new Property<String>(CfgAR.class, "id");
    /**
     * type is not unique, so many rows can share one type; the services delete and select whole
     * groups by it.
     */
    public static final Property<String> type = new Property<String>(CfgAR.class, "type");
    /**
     * CfgARService orders by this column ascending, so lower values come first.
     */
    public static final Property<Integer> sortid = new Property<Integer>(CfgAR.class, "sortid");
    /**
     * The services' getLatestVersionByType reads this from the lowest-sortid row of a type.
     */
    public static final Property<Integer> version = new Property<Integer>(CfgAR.class, "version");
    public static final Property<String> remark = new Property<String>(CfgAR.class, "remark");
    public static final Property<String> videosize = new Property<String>(CfgAR.class, "videosize");
    public static final Property<String> videomd5 = new Property<String>(CfgAR.class, "videomd5");
    public static final Property<String> videourl = new Property<String>(CfgAR.class, "videourl");
    public static final Property<Integer> videostoragetype = new Property<Integer>(CfgAR.class, "videostoragetype");
    public static final Property<Integer> videotype = new Property<Integer>(CfgAR.class, "videotype");
    public static final Property<String> imgname = new Property<String>(CfgAR.class, "imgname");
    public static final Property<String> imgpath = new Property<String>(CfgAR.class, "imgpath");
    public static final Property<String> imgurl = new Property<String>(CfgAR.class, "imgurl");
    public static final Property<Integer> imgstoragetype = new Property<Integer>(CfgAR.class, "imgstoragetype");
    /**
     * Same order as the columns of getCompiledStatementQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, type, sortid, version, remark, videosize, videomd5, videourl, videostoragetype, videotype, imgname, imgpath, imgurl, imgstoragetype};

    public CfgAR_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<CfgAR> getModelClass() {
        return CfgAR.class;
    }

    @Override
    public final CfgAR newInstance() {
        return new CfgAR();
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded wraps a bare name in backquotes, so "sortid" and "`sortid`" both land on
        // the `sortid` case; unknown names throw rather than returning null.
        final String quoted = QueryBuilder.quoteIfNeeded(name);
        switch (quoted) {
            case "`id`": {
                return id;
            }
            case "`type`": {
                return type;
            }
            case "`sortid`": {
                return sortid;
            }
            case "`version`": {
                return version;
            }
            case "`remark`": {
                return remark;
            }
            case "`videosize`": {
                return videosize;
            }
            case "`videomd5`": {
                return videomd5;
            }
            case "`videourl`": {
                return videourl;
            }
            case "`videostoragetype`": {
                return videostoragetype;
            }
            case "`videotype`": {
                return videotype;
            }
            case "`imgname`": {
                return imgname;
            }
            case "`imgpath`": {
                return imgpath;
            }
            case "`imgurl`": {
                return imgurl;
            }
            case "`imgstoragetype`": {
                return imgstoragetype;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, CfgAR model) {
        // Keys keep the backquotes used in the table's SQL.
        contentValues.put("`id`", model.getId());
        contentValues.put("`type`", model.getType());
        contentValues.put("`sortid`", model.getSortid());
        contentValues.put("`version`", model.getVersion());
        contentValues.put("`remark`", model.getRemark());
        contentValues.put("`videosize`", model.getVideosize());
        contentValues.put("`videomd5`", model.getVideomd5());
        contentValues.put("`videourl`", model.getVideourl());
        contentValues.put("`videostoragetype`", model.getVideostoragetype());
        contentValues.put("`videotype`", model.getVideotype());
        contentValues.put("`imgname`", model.getImgname());
        contentValues.put("`imgpath`", model.getImgpath());
        contentValues.put("`imgurl`", model.getImgurl());
        contentValues.put("`imgstoragetype`", model.getImgstoragetype());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, CfgAR model, int start) {
        // start offsets every index, so with start 0 the fourteen values fill placeholders 1 to 14
        // of getCompiledStatementQuery, and with start 14 they would fill 15 to 28.
        statement.bindStringOrNull(1 + start, model.getId());
        statement.bindStringOrNull(2 + start, model.getType());
        // Integer columns go through bindLong, matching the INTEGER type in getCreationQuery.
        statement.bindLong(3 + start, model.getSortid());
        statement.bindLong(4 + start, model.getVersion());
        statement.bindStringOrNull(5 + start, model.getRemark());
        statement.bindStringOrNull(6 + start, model.getVideosize());
        statement.bindStringOrNull(7 + start, model.getVideomd5());
        statement.bindStringOrNull(8 + start, model.getVideourl());
        statement.bindLong(9 + start, model.getVideostoragetype());
        statement.bindLong(10 + start, model.getVideotype());
        statement.bindStringOrNull(11 + start, model.getImgname());
        statement.bindStringOrNull(12 + start, model.getImgpath());
        statement.bindStringOrNull(13 + start, model.getImgurl());
        statement.bindLong(14 + start, model.getImgstoragetype());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, CfgAR model) {
        // Placeholders 1 to 14 are the SET list, in column order.
        statement.bindStringOrNull(1, model.getId());
        statement.bindStringOrNull(2, model.getType());
        statement.bindLong(3, model.getSortid());
        statement.bindLong(4, model.getVersion());
        statement.bindStringOrNull(5, model.getRemark());
        statement.bindStringOrNull(6, model.getVideosize());
        statement.bindStringOrNull(7, model.getVideomd5());
        statement.bindStringOrNull(8, model.getVideourl());
        statement.bindLong(9, model.getVideostoragetype());
        statement.bindLong(10, model.getVideotype());
        statement.bindStringOrNull(11, model.getImgname());
        statement.bindStringOrNull(12, model.getImgpath());
        statement.bindStringOrNull(13, model.getImgurl());
        statement.bindLong(14, model.getImgstoragetype());
        // The fifteenth placeholder is the WHERE id, bound to the same id as the SET list, so an
        // update rewrites the row the model's id already names and cannot move it to another id.
        statement.bindStringOrNull(15, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, CfgAR model) {
        // Binds the only placeholder of getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.getId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, CfgAR model) {
        // Columns are read by name rather than position, so the cursor may return them in any
        // order.
        model.setId(cursor.getStringOrDefault("id"));
        model.setType(cursor.getStringOrDefault("type"));
        model.setSortid(cursor.getIntOrDefault("sortid"));
        model.setVersion(cursor.getIntOrDefault("version"));
        model.setRemark(cursor.getStringOrDefault("remark"));
        model.setVideosize(cursor.getStringOrDefault("videosize"));
        model.setVideomd5(cursor.getStringOrDefault("videomd5"));
        model.setVideourl(cursor.getStringOrDefault("videourl"));
        model.setVideostoragetype(cursor.getIntOrDefault("videostoragetype"));
        model.setVideotype(cursor.getIntOrDefault("videotype"));
        model.setImgname(cursor.getStringOrDefault("imgname"));
        model.setImgpath(cursor.getStringOrDefault("imgpath"));
        model.setImgurl(cursor.getStringOrDefault("imgurl"));
        model.setImgstoragetype(cursor.getIntOrDefault("imgstoragetype"));
    }

    @Override
    public final boolean exists(CfgAR model, DatabaseWrapper wrapper) {
        // Runs a count over rows matching the id clause and reports whether any exist.
        return SQLite.selectCountOf()
                .from(CfgAR.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(CfgAR model) {
        OperatorGroup clause = OperatorGroup.clause();
        // One condition on id alone, matching the table's primary key.
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Fourteen placeholders, one per column, filled by bindToInsertStatement in this order.
        return "INSERT INTO `cfg_ar`(`id`,`type`,`sortid`,`version`,`remark`,`videosize`,`videomd5`,`videourl`,`videostoragetype`,`videotype`,`imgname`,`imgpath`,`imgurl`,`imgstoragetype`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing cfg_ar table untouched, so a column added here does not
        // reach a table created earlier.
        return "CREATE TABLE IF NOT EXISTS `cfg_ar`(`id` TEXT, `type` TEXT, `sortid` INTEGER, `version` INTEGER, `remark` TEXT, `videosize` TEXT, `videomd5` TEXT, `videourl` TEXT, `videostoragetype` INTEGER, `videotype` INTEGER, `imgname` TEXT, `imgpath` TEXT, `imgurl` TEXT, `imgstoragetype` INTEGER, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `cfg_ar` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        // Returned already quoted, like every column name in the SQL here.
        return "`cfg_ar`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Fifteen placeholders: the fourteen SET values and then the WHERE id, in the order
        // bindToUpdateStatement binds them.
        return "UPDATE `cfg_ar` SET `id`=?,`type`=?,`sortid`=?,`version`=?,`remark`=?,`videosize`=?,`videomd5`=?,`videourl`=?,`videostoragetype`=?,`videotype`=?,`imgname`=?,`imgpath`=?,`imgurl`=?,`imgstoragetype`=? WHERE `id`=?";
    }
}

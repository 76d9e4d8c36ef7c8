/*
 * Maps CfgSelect objects to rows of the SQLite table cfg_select for DBFlow, which calls each
 * method here through its ModelAdapter contract. Writes take one of two paths: bindToInsertValues
 * fills ContentValues, or the bind methods fill the placeholders of the precompiled INSERT, UPDATE
 * and DELETE strings returned below. Because of that, each bind method must follow its query's
 * column order exactly. Reads go the other way through loadFromCursor. The single key column id
 * decides identity in exists, in the primary condition clause and in the WHERE of update and
 * delete.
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

public final class CfgSelect_Table extends ModelAdapter<CfgSelect> {
  /**
   * Primary Key
   */
  public static final Property<String> id = new Property<>(CfgSelect.class, "id");

  public static final Property<String> type = new Property<>(CfgSelect.class, "type");

  public static final Property<String> typekey = new Property<>(CfgSelect.class, "typekey");

  public static final Property<String> typevalue = new Property<>(CfgSelect.class, "typevalue");

  public static final Property<Integer> sortid = new Property<>(CfgSelect.class, "sortid");

  public static final Property<Integer> version = new Property<>(CfgSelect.class, "version");

  public static final Property<Integer> loginrequest = new Property<>(CfgSelect.class, "loginrequest");

  public static final Property<String> remark = new Property<>(CfgSelect.class, "remark");

  public static final Property<String> key1 = new Property<>(CfgSelect.class, "key1");

  public static final Property<String> key2 = new Property<>(CfgSelect.class, "key2");

  public static final Property<String> key3 = new Property<>(CfgSelect.class, "key3");

  public static final Property<String> key4 = new Property<>(CfgSelect.class, "key4");

  /**
   * Lists the twelve columns in the same order as the INSERT and CREATE strings below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, type, typekey, typevalue, sortid, version, loginrequest, remark, key1, key2, key3, key4};

  /**
   * The database definition is handed to the base adapter, which ties this table to that database.
   */
  public CfgSelect_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CfgSelect> getModelClass() {
    return CfgSelect.class;
  }

  @Override
  public final CfgSelect newInstance() {
    return new CfgSelect();
  }

  @Override
  public final Property getProperty(String name) {
    // Wraps a bare name in backticks, so both "id" and "`id`" reach the same case; the switch
    // lists only quoted names.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`": {
        return id;
      }
      case "`type`": {
        return type;
      }
      case "`typekey`": {
        return typekey;
      }
      case "`typevalue`": {
        return typevalue;
      }
      case "`sortid`": {
        return sortid;
      }
      case "`version`": {
        return version;
      }
      case "`loginrequest`": {
        return loginrequest;
      }
      case "`remark`": {
        return remark;
      }
      case "`key1`": {
        return key1;
      }
      case "`key2`": {
        return key2;
      }
      case "`key3`": {
        return key3;
      }
      case "`key4`": {
        return key4;
      }
      // Any name outside the twelve columns, including a column of another table, fails here
      // instead of returning null.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Keys are the backtick-quoted column names; the integer getters go in as numbers and the string
   * ones as text, and a null string is stored as SQL NULL.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues, CfgSelect cfgSelect) {
    contentValues.put("`id`", cfgSelect.getId());
    contentValues.put("`type`", cfgSelect.getType());
    contentValues.put("`typekey`", cfgSelect.getTypekey());
    contentValues.put("`typevalue`", cfgSelect.getTypevalue());
    contentValues.put("`sortid`", cfgSelect.getSortid());
    contentValues.put("`version`", cfgSelect.getVersion());
    contentValues.put("`loginrequest`", cfgSelect.getLoginrequest());
    contentValues.put("`remark`", cfgSelect.getRemark());
    contentValues.put("`key1`", cfgSelect.getKey1());
    contentValues.put("`key2`", cfgSelect.getKey2());
    contentValues.put("`key3`", cfgSelect.getKey3());
    contentValues.put("`key4`", cfgSelect.getKey4());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      CfgSelect cfgSelect, int start) {
    // Placeholder positions run from start + 1 to start + 12 with no gap: the next line is start +
    // 2, the one after is 2 + start + 1 = start + 3, and so on up to 11 + start + 1 = start + 12.
    // With start 0 this fills all twelve ? of the INSERT string in column order, so a new column
    // needs a binding at start + 13 and one more ? there.
    databaseStatement.bindStringOrNull(1 + start, cfgSelect.getId());
    databaseStatement.bindStringOrNull(1 + start + 1, cfgSelect.getType());
    databaseStatement.bindStringOrNull(2 + start + 1, cfgSelect.getTypekey());
    databaseStatement.bindStringOrNull(3 + start + 1, cfgSelect.getTypevalue());
    // The integer columns sortid, version and loginrequest use bindLong, so they are written as
    // whole numbers rather than text.
    databaseStatement.bindLong(4 + start + 1, cfgSelect.getSortid());
    databaseStatement.bindLong(5 + start + 1, cfgSelect.getVersion());
    databaseStatement.bindLong(6 + start + 1, cfgSelect.getLoginrequest());
    databaseStatement.bindStringOrNull(7 + start + 1, cfgSelect.getRemark());
    databaseStatement.bindStringOrNull(8 + start + 1, cfgSelect.getKey1());
    databaseStatement.bindStringOrNull(9 + start + 1, cfgSelect.getKey2());
    databaseStatement.bindStringOrNull(10 + start + 1, cfgSelect.getKey3());
    databaseStatement.bindStringOrNull(11 + start + 1, cfgSelect.getKey4());
  }

  /**
   * Positions 1 to 12 fill the SET list in the column order of the UPDATE string, and 13 fills its
   * WHERE clause.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
      CfgSelect cfgSelect) {
    databaseStatement.bindStringOrNull(1, cfgSelect.getId());
    databaseStatement.bindStringOrNull(2, cfgSelect.getType());
    databaseStatement.bindStringOrNull(3, cfgSelect.getTypekey());
    databaseStatement.bindStringOrNull(4, cfgSelect.getTypevalue());
    databaseStatement.bindLong(5, cfgSelect.getSortid());
    databaseStatement.bindLong(6, cfgSelect.getVersion());
    databaseStatement.bindLong(7, cfgSelect.getLoginrequest());
    databaseStatement.bindStringOrNull(8, cfgSelect.getRemark());
    databaseStatement.bindStringOrNull(9, cfgSelect.getKey1());
    databaseStatement.bindStringOrNull(10, cfgSelect.getKey2());
    databaseStatement.bindStringOrNull(11, cfgSelect.getKey3());
    databaseStatement.bindStringOrNull(12, cfgSelect.getKey4());
    // The id is bound a second time for WHERE `id`=?, so the row whose key equals the object's id
    // is rewritten; setting id to that same value leaves the key unchanged.
    databaseStatement.bindStringOrNull(13, cfgSelect.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
      CfgSelect cfgSelect) {
    // Only the key is bound, matching the single ? of the DELETE string.
    databaseStatement.bindStringOrNull(1, cfgSelect.getId());
  }

  /**
   * Reads by column name rather than position, so the column order of the cursor does not matter;
   * a column that is absent or NULL yields the cursor's default value instead of an error.
   */
  @Override
  public final void loadFromCursor(FlowCursor flowCursor, CfgSelect cfgSelect) {
    cfgSelect.setId(flowCursor.getStringOrDefault("id"));
    cfgSelect.setType(flowCursor.getStringOrDefault("type"));
    cfgSelect.setTypekey(flowCursor.getStringOrDefault("typekey"));
    cfgSelect.setTypevalue(flowCursor.getStringOrDefault("typevalue"));
    cfgSelect.setSortid(flowCursor.getIntOrDefault("sortid"));
    cfgSelect.setVersion(flowCursor.getIntOrDefault("version"));
    cfgSelect.setLoginrequest(flowCursor.getIntOrDefault("loginrequest"));
    cfgSelect.setRemark(flowCursor.getStringOrDefault("remark"));
    cfgSelect.setKey1(flowCursor.getStringOrDefault("key1"));
    cfgSelect.setKey2(flowCursor.getStringOrDefault("key2"));
    cfgSelect.setKey3(flowCursor.getStringOrDefault("key3"));
    cfgSelect.setKey4(flowCursor.getStringOrDefault("key4"));
  }

  @Override
  public final boolean exists(CfgSelect cfgSelect, DatabaseWrapper databaseWrapper) {
    // Counts rows of cfg_select whose id equals the object's id and reports whether the count is
    // above zero, so an object whose id is not stored gives false.
    return SQLite.selectCountOf()
            .from(CfgSelect.class).where(getPrimaryConditionClause(cfgSelect)).hasData(databaseWrapper);
  }

  /**
   * The condition holds only id because id is the table's sole primary key; exists relies on it,
   * and a composite key would need more and() terms here.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(CfgSelect cfgSelect) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(cfgSelect.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `cfg_select`(`id`,`type`,`typekey`,`typevalue`,`sortid`,`version`,`loginrequest`,`remark`,`key1`,`key2`,`key3`,`key4`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // id is the primary key, but no column is marked NOT NULL; IF NOT EXISTS lets this run again
    // without failing when the table already exists.
    return "CREATE TABLE IF NOT EXISTS `cfg_select`(`id` TEXT, `type` TEXT, `typekey` TEXT, `typevalue` TEXT, `sortid` INTEGER, `version` INTEGER, `loginrequest` INTEGER, `remark` TEXT, `key1` TEXT, `key2` TEXT, `key3` TEXT, `key4` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `cfg_select` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    // Returns the name with backticks, the same quoting the query strings use.
    return "`cfg_select`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `cfg_select` SET `id`=?,`type`=?,`typekey`=?,`typevalue`=?,`sortid`=?,`version`=?,`loginrequest`=?,`remark`=?,`key1`=?,`key2`=?,`key3`=?,`key4`=? WHERE `id`=?";
  }
}

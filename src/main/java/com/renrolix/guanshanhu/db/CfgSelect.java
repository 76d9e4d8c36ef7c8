/*
 * DBFlow model for one configured entry of a type. It holds the type, key and value strings, a
 * sort key, the config version, an int login-request field, a remark and four extra string
 * columns. There are only accessors. SplashActivity hands the typevalue of each "splashimage" row
 * to its banner as an image source. HomeTest checks that the latest stored version for a type
 * matches the server's to know a refresh landed.
 */
package com.renrolix.guanshanhu.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A configured entry of a type (banner image, splash image, app update...), stored in `cfg_select`.
 */
public class CfgSelect extends BaseModel {
    private String id;
    private String type;
    private String typekey;
    /**
     * For splash rows, this is the image source handed to the banner in SplashActivity.
     */
    private String typevalue;
    private int sortid;
    /**
     * Version of the config this row came with; compared per type with the server's to decide
     * whether to refetch.
     */
    private int version;
    private int loginrequest;
    private String remark;
    private String key1;
    private String key2;
    private String key3;
    private String key4;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypekey() {
        return typekey;
    }

    public void setTypekey(String typekey) {
        this.typekey = typekey;
    }

    public String getTypevalue() {
        return typevalue;
    }

    public void setTypevalue(String typevalue) {
        this.typevalue = typevalue;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getLoginrequest() {
        return loginrequest;
    }

    public void setLoginrequest(int loginrequest) {
        this.loginrequest = loginrequest;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getKey1() {
        return key1;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public String getKey2() {
        return key2;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }

    public String getKey3() {
        return key3;
    }

    public void setKey3(String key3) {
        this.key3 = key3;
    }

    public String getKey4() {
        return key4;
    }

    public void setKey4(String key4) {
        this.key4 = key4;
    }
}

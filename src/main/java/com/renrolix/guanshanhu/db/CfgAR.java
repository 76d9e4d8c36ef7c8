/*
 * DBFlow model for one AR entry of a type. It holds the entry's image (name, path, URL, storage
 * type), its video (size, MD5 text, URL, storage type, video type), a sort key, a remark, and the
 * config version it arrived with. There are only accessors. CfgARActivity shows imgname, remark
 * and videosize per row. CfgARService stores these rows per type and reports the latest version
 * for a type, which CfgARActivity compares with the server's before refetching.
 */
package com.renrolix.guanshanhu.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * An AR entry (its image and video), stored in `cfg_ar`.
 */
public class CfgAR extends BaseModel {
    private String id;
    /**
     * The type the row is stored and looked up under, e.g. "ar" in CfgARActivity.
     */
    private String type;
    private int sortid;
    /**
     * Config version this row came with; the latest stored version per type decides whether
     * CfgARActivity downloads the list again.
     */
    private int version;
    private String remark;
    /**
     * Kept as text and shown as is in the AR list, with no parsing.
     */
    private String videosize;
    private String videomd5;
    private String videourl;
    private int videostoragetype;
    private int videotype;
    private String imgname;
    private String imgpath;
    private String imgurl;
    private int imgstoragetype;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVideosize() {
        return videosize;
    }

    public void setVideosize(String videosize) {
        this.videosize = videosize;
    }

    public String getVideomd5() {
        return videomd5;
    }

    public void setVideomd5(String videomd5) {
        this.videomd5 = videomd5;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public int getVideostoragetype() {
        return videostoragetype;
    }

    public void setVideostoragetype(int videostoragetype) {
        this.videostoragetype = videostoragetype;
    }

    public int getVideotype() {
        return videotype;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }

    public String getImgname() {
        return imgname;
    }

    public void setImgname(String imgname) {
        this.imgname = imgname;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getImgstoragetype() {
        return imgstoragetype;
    }

    public void setImgstoragetype(int imgstoragetype) {
        this.imgstoragetype = imgstoragetype;
    }
}

// Stand-in for ezy.boost.update: an available app update.
package ezy.boost.update;

public class UpdateInfo {
    public boolean hasUpdate;
    public String url;
    public String versionName;
    public String md5;
    public long size;
    public String updateContent;
    public int versionCode;
}

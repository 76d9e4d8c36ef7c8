/*
 * Turns a JSON config response into an UpdateInfo, mapping CfgSelect fields to the download url,
 * version name, md5, size, notes and version code. Empty input, a failed response or missing data
 * returns an UpdateInfo with default values.
 */
package com.renrolix.guanshanhu.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrolix.backbone.network.HttpResult;
import com.renrolix.backbone.utils.AppInfoUtils;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.guanshanhu.db.CfgSelect;

import ezy.boost.update.UpdateInfo;

public class UpdateInfoUtils {
    public static UpdateInfo parseCfgSelect(Context context, String json) {
        UpdateInfo info = new UpdateInfo();
        if (StrKit.notEmpty(json)) {
            Gson gson = new Gson();
            try {
                HttpResult<CfgSelect> result = gson.fromJson(json, new TypeToken<HttpResult<CfgSelect>>() {
                }.getType());
                if (result.isSuccess() && result.getData() != null) {
                    // Update is flagged only when the installed version code is lower; for
                    // example, installed 5 and server 6 gives true, while 6 and 6 gives false.
                    info.hasUpdate = AppInfoUtils.getVersionCode(context) < result.getData().getVersion();
                    info.url = result.getData().getTypevalue();
                    info.versionName = result.getData().getKey1();
                    info.md5 = result.getData().getKey2();
                    // Long.valueOf throws on a null or non-numeric key3. The catch then returns
                    // info with the fields already assigned above still set.
                    info.size = Long.valueOf(result.getData().getKey3());
                    info.updateContent = result.getData().getRemark();
                    info.versionCode = result.getData().getVersion();
                }
            } catch (Exception e) {
                return info;
            }
        }

        return info;
    }
}

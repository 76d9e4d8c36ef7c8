// Stand-in for AdvancedLuban: callbacks for compressing one image.
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable error);
}

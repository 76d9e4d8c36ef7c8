// Stand-in for PhotoPicker's preview: opens the plain preview screen.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import java.util.ArrayList;

public class PhotoPreview {
    public static final int REQUEST_CODE = 666;
    static final String PHOTOS = "PHOTOS";
    static final String CURRENT_ITEM = "CURRENT_ITEM";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Intent intent = new Intent();

        public Builder setPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(PHOTOS, photos);
            return this;
        }

        public Builder setCurrentItem(int index) {
            intent.putExtra(CURRENT_ITEM, index);
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(intent.setClass(activity, PhotoPagerActivity.class), REQUEST_CODE);
        }
    }
}

// Stand-in for PhotoPicker's preview screen: shows one photo at a time and can drop it.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Unlike the library's swipeable pager, nothing here moves to another photo: only the starting
 * index from the intent and deleting a photo change which one is shown.
 */
public class PhotoPagerActivity extends Activity {
    private ArrayList<String> photos;
    private int current;
    private ImageView image;
    private TextView index;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        ArrayList<String> given = getIntent().getStringArrayListExtra(PhotoPreview.PHOTOS);
        photos = given == null ? new ArrayList<>() : new ArrayList<>(given);
        current = getIntent().getIntExtra(PhotoPreview.CURRENT_ITEM, 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(index = new TextView(this));
        root.addView(image = new ImageView(this), new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button delete = new Button(this);
        delete.setText("删除");
        Button done = new Button(this);
        done.setText("完成");
        buttons.addView(delete, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(done, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(buttons);
        setContentView(root);
        delete.setOnClickListener(view -> {
            if (current < photos.size()) photos.remove(current);
            show();
        });
        done.setOnClickListener(view -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
            finish();
        });
        show();
    }

    private void show() {
        current = Math.max(0, Math.min(current, photos.size() - 1));
        index.setText((photos.isEmpty() ? 0 : current + 1) + "/" + photos.size());
        if (photos.isEmpty()) {
            image.setImageDrawable(null);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) options.inSampleSize *= 2;
        image.setImageBitmap(decode(options));
    }

    // A stream, not decodeFile: Robolectric's native graphics fails closing decodeFile's descriptor on Java 17.
    private Bitmap decode(BitmapFactory.Options options) {
        try (InputStream input = new FileInputStream(photos.get(current))) {
            return BitmapFactory.decodeStream(input, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}

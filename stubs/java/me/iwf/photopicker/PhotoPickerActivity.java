// Stand-in for PhotoPicker's gallery screen: a check list of the device's image files.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.util.ArrayList;

/**
 * In this stub the gallery is a checked list of file paths, where the library shows a thumbnail
 * grid that can be split by folder.
 */
public class PhotoPickerActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        maxCount = getIntent().getIntExtra(PhotoPicker.MAX_COUNT, 9);
        ArrayList<String> original = getIntent().getStringArrayListExtra(PhotoPicker.ORIGINAL_PHOTOS);
        if (original != null) selected.addAll(original);
        try (Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{Media.DATA}, null, null, Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) if (cursor.getString(0) != null) paths.add(cursor.getString(0));
        } catch (RuntimeException e) {
            // No media provider or no permission: the pictures folder below.
        }
        if (paths.isEmpty()) collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        // Pre-selected photos stay choosable even when the gallery does not list them.
        for (int i = selected.size() - 1; i >= 0; i--) if (!paths.contains(selected.get(i))) paths.add(0, selected.get(i));

        ListView list = new ListView(this);
        list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        list.setEmptyView(empty);
        Button done = new Button(this);
        done.setText("完成");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(empty);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(done);
        setContentView(root);
        for (int i = 0; i < paths.size(); i++) list.setItemChecked(i, selected.contains(paths.get(i)));
        list.setOnItemClickListener((parent, view, position, id) -> {
            String path = paths.get(position);
            if (selected.contains(path)) selected.remove(path);
            else if (selected.size() < maxCount) selected.add(path);
            else Toast.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            list.setItemChecked(position, selected.contains(path));
            updateTitle();
        });
        done.setOnClickListener(view -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected));
            finish();
        });
        updateTitle();
    }

    private void updateTitle() {
        setTitle("选择图片 (" + selected.size() + "/" + maxCount + ")");
    }

    private void collect(File directory) {
        File[] files = directory == null ? null : directory.listFiles();
        if (files != null) for (File file : files) {
            if (file.isDirectory()) collect(file);
            else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) paths.add(file.getPath());
        }
    }
}

// Stand-in for renrolix picky: a grid of photo thumbnails, then an add cell (view type 1) while under 9.
package com.renrolix.picky;

import android.content.Context;
import android.graphics.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;
import java.io.*;
import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<String> paths;

    public PhotoAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        return paths.size() < 9 ? paths.size() + 1 : paths.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == paths.size() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A square cell.
        FrameLayout cell = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                super.onMeasure(widthSpec, widthSpec);
            }
        };
        cell.setPadding(4, 4, 4, 4);
        if (viewType == 1) {
            TextView add = new TextView(context);
            add.setText("+");
            add.setTextSize(32);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(0xFFCCCCCC);
            cell.addView(add);
        } else {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image);
        }
        cell.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == paths.size()) return;
        String path = paths.get(position);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        decode(path, opts);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (Math.min(opts.outWidth, opts.outHeight) / (opts.inSampleSize * 2) >= 256) opts.inSampleSize *= 2;
        ((ImageView) ((ViewGroup) holder.itemView).getChildAt(0)).setImageBitmap(decode(path, opts));
    }

    // A stream, not decodeFile: Robolectric's native graphics fails closing decodeFile's descriptor on Java 17.
    private static Bitmap decode(String path, BitmapFactory.Options opts) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException e) {
            return null;
        }
    }
}

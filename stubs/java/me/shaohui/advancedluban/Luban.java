// Stand-in for AdvancedLuban (not served by any registry): scales images to at most 1280 px and re-encodes them as JPEG in the cache folder, off the main thread.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final File cacheDir;
    private final List<File> files;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Luban(Context context, List<File> files) {
        this.cacheDir = new File(context.getCacheDir(), "luban");
        this.files = new ArrayList<>(files);
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, Collections.singletonList(file));
    }

    public static Luban compress(Context context, List<File> files) {
        return new Luban(context, files);
    }

    public void launch(final OnCompressListener listener) {
        listener.onStart();
        new Thread(() -> {
            try {
                File out = compressOne(files.get(0));
                mainHandler.post(() -> listener.onSuccess(out));
            } catch (Throwable e) {
                mainHandler.post(() -> listener.onError(e));
            }
        }, "luban").start();
    }

    public void launch(final OnMultiCompressListener listener) {
        listener.onStart();
        new Thread(() -> {
            try {
                List<File> out = new ArrayList<>();
                for (File f : files) {
                    out.add(compressOne(f));
                }
                mainHandler.post(() -> listener.onSuccess(out));
            } catch (Throwable e) {
                mainHandler.post(() -> listener.onError(e));
            }
        }, "luban").start();
    }

    private File compressOne(File source) throws IOException {
        if (source == null || !source.isFile()) {
            throw new IOException("image not found: " + source);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            throw new IOException("cannot decode image: " + source);
        }
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), opts);
        if (bitmap == null) {
            throw new IOException("cannot decode image: " + source);
        }
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        File target = new File(cacheDir, UUID.randomUUID().toString() + ".jpg");
        try (OutputStream os = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                throw new IOException("cannot encode image: " + source);
            }
        } finally {
            bitmap.recycle();
        }
        return target;
    }
}

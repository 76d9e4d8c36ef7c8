// Stand-in for AdvancedLuban: scales images to at most 1280 px and re-encodes them as JPEG in the cache folder, off the main thread.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Luban {
    private final File directory;
    private final List<File> files;

    private Luban(Context context, List<File> files) {
        directory = new File(context.getCacheDir(), "luban");
        this.files = files;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, Collections.singletonList(file));
    }

    public static Luban compress(Context context, List<File> files) {
        return new Luban(context, new ArrayList<>(files));
    }

    public void launch(OnCompressListener listener) {
        listener.onStart();
        run(compressed -> listener.onSuccess(compressed.get(0)), listener::onError);
    }

    public void launch(OnMultiCompressListener listener) {
        listener.onStart();
        run(listener::onSuccess, listener::onError);
    }

    private void run(Consumer<List<File>> success, Consumer<Throwable> error) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                List<File> compressed = new ArrayList<>();
                for (File file : files) compressed.add(compress(file));
                mainHandler.post(() -> success.accept(compressed));
            } catch (Throwable e) {
                mainHandler.post(() -> error.accept(e));
            }
        }).start();
    }

    private File compress(File source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) options.inSampleSize *= 2;
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) throw new IOException("cannot decode image: " + source);
        directory.mkdirs();
        File target = new File(directory, UUID.randomUUID() + ".jpg");
        try (OutputStream output = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 60, output)) throw new IOException("cannot encode image: " + source);
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    // A stream, not decodeFile: Robolectric's native graphics fails closing decodeFile's descriptor on Java 17.
    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        try (InputStream input = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(input, null, options);
        }
    }

    private interface Consumer<T> {
        void accept(T value);
    }
}

// Stand-in for AdvancedLuban: scales images to at most 1280 px and re-encodes them as JPEG in the cache folder, off the main thread.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.*;
import android.os.*;
import java.io.*;
import java.util.*;

public class Luban {
    private final File dir;
    private final List<File> files;

    private Luban(Context context, List<File> files) {
        dir = new File(context.getCacheDir(), "luban");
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
        run(out -> listener.onSuccess(out.get(0)), listener::onError);
    }

    public void launch(OnMultiCompressListener listener) {
        listener.onStart();
        run(listener::onSuccess, listener::onError);
    }

    private void run(Consumer<List<File>> success, Consumer<Throwable> error) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                List<File> out = new ArrayList<>();
                for (File f : files) out.add(compress(f));
                main.post(() -> success.accept(out));
            } catch (Throwable e) {
                main.post(() -> error.accept(e));
            }
        }).start();
    }

    private File compress(File source) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        decode(source, opts);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > 1280) opts.inSampleSize *= 2;
        Bitmap bitmap = decode(source, opts);
        if (bitmap == null) throw new IOException("cannot decode image: " + source);
        dir.mkdirs();
        File target = new File(dir, UUID.randomUUID() + ".jpg");
        try (OutputStream os = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os)) throw new IOException("cannot encode image: " + source);
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    // A stream, not decodeFile: Robolectric's native graphics fails closing decodeFile's descriptor on Java 17.
    private static Bitmap decode(File file, BitmapFactory.Options opts) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, opts);
        }
    }

    private interface Consumer<T> {
        void accept(T t);
    }
}

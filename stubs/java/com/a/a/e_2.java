// Stand-in for the shrunk image loader the adapters call: e_2.a(ctx)/b(ctx) give a loader, a(model)
// a request for a drawable id, a file path, a File or an http(s) URL, and a(ImageView) shows it.
// URLs are fetched off the main thread; this stand-in keeps no cache.
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.a.a.d.b.b_2;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class e_2 {
    private static final Map<ImageView, Object> pending = new WeakHashMap<>();

    public static e_2 a(Context context) {
        return new e_2();
    }

    public static e_2 b(Context context) {
        return new e_2();
    }

    /** Memory category. */
    public e_2 a(g_2 category) {
        return this;
    }

    public Request a(Object model) {
        return new Request(model);
    }

    public static final class Request {
        private final Object model;
        private int size;
        private float thumbnail = 1f;

        Request(Object model) {
            this.model = model;
        }

        /** Disk cache strategy. */
        public Request a(b_2 strategy) {
            return this;
        }

        /** Largest side, in pixels, to decode at. */
        public Request a(int size) {
            this.size = size;
            return this;
        }

        /** Decodes at this share of the full size. */
        public Request a(float thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public void a(final ImageView view) {
            pending.put(view, model);
            if (model instanceof Integer) {
                view.setImageResource((Integer) model);
                return;
            }
            final String source = model instanceof File ? ((File) model).getPath() : String.valueOf(model);
            if (!source.startsWith("http://") && !source.startsWith("https://")) {
                view.setImageBitmap(decodeFile(source));
                return;
            }
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap fetched = null;
                    try (InputStream in = new URL(source).openStream()) {
                        fetched = BitmapFactory.decodeStream(in, null, options(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final Bitmap bitmap = fetched;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // A recycled view may have been given another model meanwhile.
                            if (bitmap != null && pending.get(view) == model) view.setImageBitmap(bitmap);
                        }
                    });
                }
            }).start();
        }

        private Bitmap decodeFile(String path) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int sample = Math.max(1, (int) (1 / thumbnail));
            int largest = Math.max(bounds.outWidth, bounds.outHeight);
            while (size > 0 && largest / (sample * 2) >= size) sample *= 2;
            return BitmapFactory.decodeFile(path, options(sample));
        }

        private static BitmapFactory.Options options(int sample) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return options;
        }
    }
}

// Stand-in for Glide's RequestBuilder: reads a URL, file or Uri off the main thread and decodes it.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class RequestBuilder<T> {

    // Daemon threads, so a pending load never keeps the process alive.
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "glide-load");
            thread.setDaemon(true);
            return thread;
        }
    });
    // The latest request per view, so a recycled row never gets an older image.
    private static final Map<ImageView, RequestBuilder<?>> lastRequest = new WeakHashMap<>();

    private final Context context;
    private final boolean asBitmap;
    private Object model;
    private int placeholder;
    private RequestListener<T> listener;

    RequestBuilder(Context context, boolean asBitmap) {
        this.context = context;
        this.asBitmap = asBitmap;
    }

    public RequestBuilder<T> load(String path) {
        model = path;
        return this;
    }

    public RequestBuilder<T> load(File file) {
        model = file;
        return this;
    }

    public RequestBuilder<T> load(Uri uri) {
        model = uri;
        return this;
    }

    public RequestBuilder<T> placeholder(int resourceId) {
        placeholder = resourceId;
        return this;
    }

    // Nothing is cached anyway, so every strategy behaves like NONE.
    public RequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestBuilder<T> addListener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns a plain Future and never calls the listener, unlike Glide, whose submit gives a
     * FutureTarget and notifies listeners.
     */
    public Future<T> submit() {
        return executor.submit(new Callable<T>() {
            public T call() throws Exception {
                return decode();
            }
        });
    }

    public void into(final ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        lastRequest.put(view, this);
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            public void run() {
                T resource = null;
                Exception error = null;
                try {
                    // The bitmap is decoded at the image's full size, where Glide scales it down
                    // to the view's size.
                    resource = decode();
                } catch (Exception e) {
                    error = e;
                }
                final T finalResource = resource;
                final Exception finalError = error;
                handler.post(new Runnable() {
                    public void run() {
                        if (lastRequest.get(view) != RequestBuilder.this) {
                            return;
                        }
                        lastRequest.remove(view);
                        if (finalError != null) {
                            if (listener != null) {
                                // Target is null here, unlike Glide, which passes the view's
                                // target. The returned flag is ignored, and the view keeps its
                                // placeholder.
                                listener.onLoadFailed(new GlideException("Failed to load " + model, finalError), model, null, true);
                            }
                        } else if (listener == null || !listener.onResourceReady(finalResource, model, null, isRemote() ? DataSource.REMOTE : DataSource.LOCAL, true)) {
                            if (finalResource instanceof Bitmap) {
                                view.setImageBitmap((Bitmap) finalResource);
                            } else {
                                view.setImageDrawable((BitmapDrawable) finalResource);
                            }
                        }
                    }
                });
            }
        });
    }

    private boolean isRemote() {
        return model instanceof String && (((String) model).startsWith("http://") || ((String) model).startsWith("https://"));
    }

    @SuppressWarnings("unchecked")
    private T decode() throws IOException {
        InputStream in;
        HttpURLConnection connection = null;
        if (model instanceof Uri) {
            in = context.getContentResolver().openInputStream((Uri) model);
        } else if (isRemote()) {
            connection = (HttpURLConnection) new URL((String) model).openConnection();
            in = connection.getInputStream();
        } else {
            // A String path or a File; File.toString() is its path.
            in = new FileInputStream(String.valueOf(model));
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + model);
        }
        return (T) (asBitmap ? bitmap : new BitmapDrawable(context.getResources(), bitmap));
    }
}

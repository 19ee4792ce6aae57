// Stand-in for Glide's RequestManager: starts bitmap or drawable requests.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<Bitmap>(context, true);
    }

    /**
     * Any image, including a GIF, becomes a still BitmapDrawable.
     */
    public RequestBuilder<Drawable> load(String path) {
        return new RequestBuilder<Drawable>(context, false).load(path);
    }
}

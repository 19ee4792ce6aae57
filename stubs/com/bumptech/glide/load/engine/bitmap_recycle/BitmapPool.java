// Stand-in for Glide's BitmapPool: only a parameter type here.
package com.bumptech.glide.load.engine.bitmap_recycle;

public interface BitmapPool {
}

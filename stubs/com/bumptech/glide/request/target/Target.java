// Stand-in for Glide's Target: only a parameter type here (the loader passes null).
package com.bumptech.glide.request.target;

public interface Target<R> {
}

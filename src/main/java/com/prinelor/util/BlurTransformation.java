/*
 * Blurs images loaded through Glide. Each transform call copies the incoming bitmap into a mutable
 * ARGB_8888 bitmap, runs RenderScript's intrinsic blur over it, writes the result back into that
 * copy and returns it.
 */
package com.prinelor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Suppresses lint's API-level check for the RenderScript calls below.
 */
@SuppressLint("NewApi")
public class BlurTransformation extends BitmapTransformation {

    /**
     * Created once per transformation instance and reused by every transform call.
     */
    private RenderScript rs;

    public BlurTransformation(Context context) {
        rs = RenderScript.create(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The copy is mutable so the blurred pixels can be written back into it. ARGB_8888 gives
        // four 8-bit channels per pixel, which matches the U8_4 element the script is created
        // with.
        Bitmap blurredBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);
        Allocation inputAllocation = Allocation.createFromBitmap(rs, blurredBitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
        // The output allocation has the same type as the input, so it also has the same size and
        // element.
        Allocation outputAllocation = Allocation.createTyped(rs, inputAllocation.getType());
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        scriptIntrinsicBlur.setInput(inputAllocation);
        // ScriptIntrinsicBlur accepts radii greater than 0 and up to 25 pixels.
        scriptIntrinsicBlur.setRadius(10); // Adjust blur radius as needed
        scriptIntrinsicBlur.forEach(outputAllocation);
        outputAllocation.copyTo(blurredBitmap);
        // The allocations and the script are freed once the pixels are copied out. The source
        // bitmap stays Glide's, which recycles or reuses it itself.
        inputAllocation.destroy();
        outputAllocation.destroy();
        scriptIntrinsicBlur.destroy();
        return blurredBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Required for Glide caching
    }
}

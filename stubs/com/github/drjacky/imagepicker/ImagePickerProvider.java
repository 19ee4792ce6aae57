// Stand-in for the file provider the drjacky ImagePicker declares: hands the camera a content:// Uri through which it
// writes the picture into the app's cache (a file:// Uri may not leave the app).
package com.github.drjacky.imagepicker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class ImagePickerProvider extends ContentProvider {

    // The one picture the camera writes, cache/camera/picture.jpg, and its Uri.
    static File cameraFile(Context context) {
        return new File(context.getCacheDir(), "camera/picture.jpg");
    }

    static Uri cameraUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".imagepicker.provider/picture.jpg");
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(cameraFile(getContext()), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

// Stand-in for the drjacky ImagePicker: builds the intent of its camera screen or of the gallery; no cropping is done.
package com.github.drjacky.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {

    public static final int RESULT_ERROR = 64;
    public static final String EXTRA_ERROR = "extra.error";
    public static final Companion Companion = new Companion();

    public static final class Companion {

        public Builder with(Activity activity) {
            return new Builder(activity);
        }

        public String getError(Intent data) {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            return error != null ? error : "Unknown Error!";
        }
    }

    public static class Builder {

        private final Activity activity;

        // Kept as asked for; the stand-in does not crop or scale.
        private boolean crop;
        private boolean cropOval;
        private int maxWidth;
        private int maxHeight;
        private boolean keepRatio;
        private boolean camera;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder crop() {
            crop = true;
            return this;
        }

        public Builder cropOval() {
            cropOval = true;
            return this;
        }

        public Builder maxResultSize(int width, int height, boolean keepRatio) {
            maxWidth = width;
            maxHeight = height;
            this.keepRatio = keepRatio;
            return this;
        }

        public Builder galleryOnly() {
            camera = false;
            return this;
        }

        public Builder cameraOnly() {
            camera = true;
            return this;
        }

        /**
         * Gallery requests go straight to the system picker, whose result has no EXTRA_ERROR, so
         * getError returns "Unknown Error!". The library sends both cases through its own screen.
         */
        public Intent createIntent() {
            if (camera) {
                return new Intent(activity, ImagePickerActivity.class);
            }
            return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
    }
}

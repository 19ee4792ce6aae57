// Stand-in for the drjacky ImagePicker: builds a camera or gallery intent; no cropping is done.
package com.github.drjacky.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class ImagePicker {

    public static final int RESULT_ERROR = 64;
    public static final String EXTRA_ERROR = "extra.error";
    public static final Companion Companion = new Companion();

    public static final class Companion {

        public Builder with(Activity activity) {
            return new Builder();
        }

        public String getError(Intent data) {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            return error != null ? error : "Unknown Error!";
        }
    }

    public static class Builder {

        // Kept as asked for; the stand-in does not crop or scale.
        private boolean crop;
        private boolean cropOval;
        private int maxWidth;
        private int maxHeight;
        private boolean keepRatio;
        private boolean camera;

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

        public Intent createIntent() {
            if (camera) {
                return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            }
            return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
    }
}

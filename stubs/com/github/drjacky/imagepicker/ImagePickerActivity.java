// Stand-in for the drjacky ImagePicker's camera screen: asks for the camera permission the app declares, has the camera
// write its picture into a cache file and hands back that file's content Uri (RESULT_OK), RESULT_CANCELED, or RESULT_ERROR with its text.
package com.github.drjacky.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.provider.MediaStore;

import java.io.File;

public class ImagePickerActivity extends Activity {

    private static final int CAMERA = 1;
    private File picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picture = ImagePickerProvider.cameraFile(this);
        // Recreated while the camera is open: the camera's answer is still to come.
        if (savedInstanceState != null) {
            return;
        }
        // The camera refuses an app that declares the camera permission and does not hold it.
        if (checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            finishWithError("Camera permission denied");
        }
    }

    private void openCamera() {
        picture.getParentFile().mkdirs();
        picture.delete();
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, ImagePickerProvider.cameraUri(this))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(camera, CAMERA);
        } catch (ActivityNotFoundException | SecurityException e) {
            finishWithError("No camera app: " + e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (picture.length() == 0) {
            finishWithError("The camera saved no picture");
        } else {
            setResult(RESULT_OK, new Intent().setData(ImagePickerProvider.cameraUri(this)));
            finish();
        }
    }

    private void finishWithError(String error) {
        setResult(ImagePicker.RESULT_ERROR, new Intent().putExtra(ImagePicker.EXTRA_ERROR, error));
        finish();
    }
}

/*
 * Starts the camera app through ACTION_IMAGE_CAPTURE, pointing it at a temporary file from the
 * image selector's FileUtils, and returns that file so the caller can read it in onActivityResult
 * under the same request code. When no camera app resolves or the file is missing, a toast is
 * shown and nothing is started.
 */
package com.lorrevo.mobile.bahelper.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.lorrevo.mobile.bahelper.R;

import java.io.File;
import java.io.IOException;

import me.nereo.multi_image_selector.utils.FileUtils;

public class SystemUtil {

    private SystemUtil() {

    }

    public static final File captureImage(Activity activity, int captureRequestCode) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFile = null;
        if(captureIntent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                imageFile = FileUtils.createTmpFile(activity);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(imageFile!=null && imageFile.exists()) {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                activity.startActivityForResult(captureIntent,captureRequestCode);
            } else {
                Toast.makeText(activity,R.string.error_image_not_exist,Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity,R.string.msg_no_camera,Toast.LENGTH_SHORT).show();
        }
        // Null when no camera app resolves or file creation throws. A non-null file does not mean
        // the camera was started.
        return imageFile;
    }

}

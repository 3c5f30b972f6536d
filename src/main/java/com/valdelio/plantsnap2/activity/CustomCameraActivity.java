/*
 * The camera is held only while the screen is in the foreground. onResume opens it when permission
 * is granted, and onPause releases it. The preview starts only when both the camera and the
 * surface exist. openCamera starts it if the surface is already there, otherwise surfaceChanged
 * does. The shutter disables itself and takes a picture. onPictureTaken writes the bytes to the
 * fixed file and finishes with RESULT_OK, or with RESULT_CANCELED if writing fails. A refused
 * permission or a missing camera also finishes with RESULT_CANCELED.
 */
package com.valdelio.plantsnap2.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera preview with a shutter. The JPEG is written to the app's external Pictures folder as
 * picture.jpg, the fixed path SnapFragment reads back for request 1001.
 */
public class CustomCameraActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PictureCallback, View.OnClickListener {

    private Camera camera;
    private SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_camera);

        SurfaceView preview = findViewById(R.id.cameraPreview);
        preview.getHolder().addCallback(this);
        findViewById(R.id.btnShutter).setOnClickListener(this);

        // The answer arrives in onRequestPermissionsResult. Until then onResume skips openCamera
        // and camera stays null.
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, Constant.CAMERA_REQUEST);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasCameraPermission()) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing frees the camera for other apps. Setting it to null makes startPreview and
        // onClick treat the camera as absent until onResume opens it again.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant is picked up by onResume, which follows the permission prompt.
        if (requestCode == Constant.CAMERA_REQUEST
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            // An empty grantResults means the prompt was interrupted with no answer. That is
            // treated like a refusal, so the screen closes instead of waiting with no camera.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void openCamera() {
        try {
            // Throws a RuntimeException when the camera is in use elsewhere or cannot be reached.
            // The catch folds that into the same null path as a device with no camera.
            camera = Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
            camera = null;
        }
        // Camera.open() gives null on a device without a back-facing camera.
        if (camera == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // A null holder means the surface is not ready yet. The preview then starts later from
        // surfaceChanged.
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    private void startPreview() {
        // surfaceChanged can arrive while the permission prompt is still open, or after a failed
        // open, when there is no camera to attach.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only stores the holder; the preview waits for surfaceChanged, when the surface has its
        // size.
        surfaceHolder = holder;
    }

    /**
     * Always follows surfaceCreated, so the preview starts here once the surface has its size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later openCamera does not attach the camera to a surface that no longer
        // exists.
        surfaceHolder = null;
    }

    @Override
    public void onClick(View v) {
        // With no camera (permission pending, open failed, or released in onPause) a tap does
        // nothing.
        if (v.getId() == R.id.btnShutter && camera != null) {
            // Stops a second tap from starting another capture before this one's callback. The
            // button is never enabled again because onPictureTaken always finishes.
            v.setEnabled(false);
            camera.takePicture(null, null, this);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The same file is overwritten on every capture, so the caller always finds the latest
        // picture at one fixed path.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), Constant.IMAGE_FILE_NAME);
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            // RESULT_OK is set only after the whole JPEG has been written and the stream closed.
            setResult(RESULT_OK);
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

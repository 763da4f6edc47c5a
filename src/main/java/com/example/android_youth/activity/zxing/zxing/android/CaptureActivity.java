/*
 * Opens the camera in onResume and releases it in onPause. The preview starts only when both the
 * camera and the surface exist, whichever comes last. Every preview frame goes to ZXing's
 * MultiFormatReader; frames without a code are dropped, and the first decoded code ends the
 * activity with RESULT_OK.
 */
package com.example.android_youth.activity.zxing.zxing.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.gyf.barlibrary.ImmersionBar;

import java.io.IOException;

/**
 * Scans a code from the camera preview and returns its text under "codedContent" and a thumbnail
 * under "codedBitmap".
 */
public class CaptureActivity extends AppCompatActivity implements View.OnClickListener, SurfaceHolder.Callback, Camera.PreviewCallback {

    private ImmersionBar immersionBar;
    private ImageButton mCaptureBack;
    private SurfaceView mCaptureSurface;
    private Camera camera;
    /**
     * Set by the surface callbacks. It tells onResume whether to start the preview now or wait for
     * surfaceCreated.
     */
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        initView();
    }

    private void initView() {
        mCaptureBack = findViewById(R.id.mCapture_back);
        mCaptureBack.setOnClickListener(this);
        mCaptureSurface = findViewById(R.id.mCapture_surface);
        mCaptureSurface.getHolder().addCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCapture_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new camera is opened on each resume because onPause releases it. The frame callback is
        // attached before the preview starts, so the first frames reach onPreviewFrame.
        camera = Camera.open();
        camera.setPreviewCallback(this);
        // If the surface is not ready yet, surfaceCreated starts the preview once it is.
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The callback is cleared before the camera stops and is released, so no frame arrives for
        // a released camera. The field is then nulled, so surfaceCreated does not start a preview
        // while paused.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(mCaptureSurface.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        // camera is null between onPause and onResume; in that case onResume starts the preview
        // later.
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later onResume waits for a new surface instead of using a destroyed holder.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Scans the whole frame: offset 0,0 at the full preview size, without mirroring. ZXing
        // reads only the luminance plane at the start of the preview bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return;
        }
        // The thumbnail is a reduced grayscale copy of the frame, built only after a successful
        // decode.
        Bitmap bitmap = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        Intent intent = new Intent();
        intent.putExtra("codedContent", result.getText());
        intent.putExtra("codedBitmap", bitmap);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}

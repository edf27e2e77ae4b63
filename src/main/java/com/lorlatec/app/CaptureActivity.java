/*
 * Runs a camera preview and decodes QR or bar codes from its frames; subclasses supply the layout
 * and decide what to do with each result. onResume first makes sure the camera permission is
 * granted, then opens the camera once the preview surface exists, either at once or from
 * surfaceCreated. initCamera creates a CaptureHandler, which starts the preview and requests one
 * frame. Frames are decoded on a separate thread and the answers come back to the main thread: a
 * miss requests the next frame and a hit goes to handleDecode. onPause quits the handler and
 * closes the camera, so each resume builds a new handler.
 */
package com.lorlatec.app;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.device.zxing.CameraManager;
import com.lorlatec.device.zxing.ViewfinderView;
import com.lorlatec.utils.ToastUtils;

/**
 * Base of the QR/bar-code scan screens. A subclass sets its layout in onCreate (after super),
 * gives the preview surface (getSurfaceHolder) and the viewfinder drawn over it
 * (getViewfinderView), and gets each decoded code in handleDecode. Decoding stops after a code
 * is read; captureHandler.restartDecode() reads the next one.
 */
public abstract class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Lets onRequestPermissionsResult recognise the answer to this screen's camera request.
     */
    private static final int REQUEST_CAMERA = 0x3301;

    /**
     * Null while the camera is closed. It is protected so a subclass can call restartDecode after
     * handling a result.
     */
    protected CaptureHandler captureHandler;
    /**
     * True while the preview surface exists; surfaceCreated sets it and surfaceDestroyed clears
     * it, and onResume uses it to decide whether to open the camera now or wait.
     */
    private boolean hasSurface;
    /**
     * Keeps later onResume calls from asking again after a refusal. Nothing here resets it while
     * this activity instance lives.
     */
    private boolean cameraPermissionRequested;

    protected abstract SurfaceHolder getSurfaceHolder();

    public abstract ViewfinderView getViewfinderView();

    /** A code was read: obj is the result; barcode the captured image, or null. */
    protected abstract void handleDecode(Result obj, Bitmap barcode);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised here, before any onResume can reach CameraManager.get().
        CameraManager.init(getApplication());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // onResume runs again once the user has answered.
            if (!cameraPermissionRequested) {
                cameraPermissionRequested = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
            return;
        }
        SurfaceHolder holder = getSurfaceHolder();
        // When a subclass has no surface to give, the camera is not opened.
        if (holder == null) {
            return;
        }
        if (hasSurface) {
            // The surface outlived the pause, so no surfaceCreated call will come and the camera
            // must be opened now.
            initCamera(holder);
        } else {
            // The camera opens later, when surfaceCreated is called.
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The handler is quit before the driver is closed, so the preview is stopped and no more
        // frames are requested from a closed camera.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            ToastUtils.show(this, R.string.capture_camera_unavailable);
        }
    }

    private void initCamera(SurfaceHolder holder) {
        // Guards against opening the camera twice when both onResume and surfaceCreated reach this
        // method.
        if (captureHandler != null) {
            return;
        }
        try {
            CameraManager.get().openDriver(holder);
        } catch (Exception e) {
            ToastUtils.show(this, R.string.capture_camera_unavailable);
            return;
        }
        captureHandler = new CaptureHandler();
        // Requests the first frame and draws the viewfinder.
        captureHandler.restartDecode();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Ignores a repeated callback while the surface is already known.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Runs the preview and decodes its frames on a background thread until a code is read, then
     * hands it to handleDecode on the main thread.
     */
    public class CaptureHandler extends Handler {

        /**
         * DECODE goes to the decode thread; DECODED and NOT_FOUND come back to this main-thread
         * handler.
         */
        private static final int DECODE = 1;
        private static final int DECODED = 2;
        private static final int NOT_FOUND = 3;

        private final HandlerThread decodeThread;
        private final Handler decodeHandler;
        /**
         * Used only on the decode thread, one frame at a time.
         */
        private final MultiFormatReader reader = new MultiFormatReader();
        /**
         * Cleared by quit. Once false, late replies and restartDecode calls do nothing.
         */
        private boolean running = true;

        CaptureHandler() {
            // Binds this handler to the main looper, so handleDecode and the frame requests run on
            // the main thread.
            super(Looper.getMainLooper());
            decodeThread = new HandlerThread("decode");
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == DECODE) {
                        decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                    }
                }
            };
            // The preview starts as soon as the handler is built, before the first frame is
            // requested.
            CameraManager.get().startPreview();
        }

        /**
         * Runs on the decode thread. Each frame gives one reply: DECODED with the result, or
         * NOT_FOUND.
         */
        private void decode(byte[] data, int width, int height) {
            Result result = null;
            try {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                        CameraManager.get().buildLuminanceSource(data, width, height)));
                result = reader.decodeWithState(bitmap);
            } catch (ReaderException e) {
                // Nothing readable in this frame.
            } catch (RuntimeException e) {
                // A frame that does not match the preview size.
            } finally {
                // Resets the reader after every frame, whether or not a code was found.
                reader.reset();
            }
            if (result != null) {
                obtainMessage(DECODED, result).sendToTarget();
            } else {
                sendEmptyMessage(NOT_FOUND);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (!running) {
                return;
            }
            if (msg.what == DECODED) {
                // No further frame is requested after a hit, so decoding stays stopped until
                // restartDecode; the image argument is always null here.
                handleDecode((Result) msg.obj, null);
            } else if (msg.what == NOT_FOUND) {
                // A miss asks for another frame at once, so scanning loops until a hit or until
                // quit.
                CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
            }
        }

        /** Reads the next code. */
        public void restartDecode() {
            if (!running) {
                return;
            }
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
            ViewfinderView viewfinderView = getViewfinderView();
            if (viewfinderView != null) {
                viewfinderView.drawViewfinder();
            }
        }

        void quit() {
            // Cleared before the thread stops, so a reply already queued for this handler is
            // dropped by handleMessage.
            running = false;
            CameraManager.get().stopPreview();
            // HandlerThread.quit ends the looper without handling messages still queued, so a
            // pending DECODE frame is discarded.
            decodeThread.quit();
            removeMessages(DECODED);
            removeMessages(NOT_FOUND);
        }
    }
}

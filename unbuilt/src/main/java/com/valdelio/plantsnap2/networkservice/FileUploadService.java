/*
 * Uploads a local file to S3 from a background service. Callers use upload(), which packs the path
 * and object key into an intent carrying ACTION_UPLOAD. onHandleIntent runs on the IntentService
 * worker thread, ignores any other action, fetches a TransferUtility from S3Util and passes the
 * extras to handleUpload. That method starts the transfer to the "user-snaps" bucket and attaches
 * a listener that only writes to the log.
 */
package com.valdelio.plantsnap2.networkservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.valdelio.plantsnap2.utils.S3Util;

import java.io.File;

public class FileUploadService extends IntentService {
    /**
     * onHandleIntent ignores intents that carry any other action, as well as null intents.
     */
    private static final String ACTION_UPLOAD = "com.valdelio.plantsnap.networkservice.action.UPLOAD";

    /**
     * These extra keys are shared by upload() and onHandleIntent, so renaming one side breaks the
     * hand-off.
     */
    private static final String EXTRA_FILE_PATH = "com.valdelio.plantsnap.networkservice.extra.FILE_URLS";
    private static final String EXTRA_FILE_NAME = "com.valdelio.plantsnap.networkservice.extra.FILE_NAME";
    private static final String TAG = "UploadService";
    /**
     * Assigned for each intent in onHandleIntent before handleUpload reads it.
     */
    private TransferUtility transferUtility;
    public FileUploadService() {
        super("FileUploadService");
    }

    /**
     * filePath is the local file to upload; fileName becomes the object key.
     */
    public static void upload(Context context, String filePath, String fileName) {
        Intent intent = new Intent(context, FileUploadService.class);
        intent.setAction(ACTION_UPLOAD);
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        // Each call queues one intent, and the IntentService handles queued intents one after
        // another on its single worker thread.
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPLOAD.equals(action)) {

                transferUtility = S3Util.getTransferUtility(this);
                final String filepath = intent.getStringExtra(EXTRA_FILE_PATH);
                final String fileName = intent.getStringExtra(EXTRA_FILE_NAME);
                handleUpload(filepath, fileName);
            }
        }
    }

    private void handleUpload(String filepath, String fileName) {
        // A missing path extra ends here with a toast, and no transfer is started.
        if (null == filepath) {
            // Runs on the worker thread, so the toast has to be shown from the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(FileUploadService.this, "Could not find the filepath of the selected file",
                            Toast.LENGTH_LONG).show();
                }
            });
            return;
        }

        File file = new File(filepath);
        // Returns an observer for the transfer at once; state, progress and errors arrive later
        // through the listener attached below.
        TransferObserver observer = transferUtility.upload(
                "user-snaps",     /* The bucket to upload to */
                fileName,    /* The key for the uploaded object */
                file        /* The file where the data to upload exists */
        );
        observer.setTransferListener(new UploadListener());
    }

    /*
     * Logs errors, progress and state changes of the transfer.
     */
    private class UploadListener implements TransferListener {
        @Override
        public void onError(int id, Exception e) {
            Log.e(TAG, "Error during upload: " + id, e);
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // Arguments are passed as id, total, current, so transfer 3 of a 2048-byte file at the
            // halfway point logs "onProgressChanged: 3, total: 2048, current: 1024".
            Log.d(TAG, String.format("onProgressChanged: %d, total: %d, current: %d", id, bytesTotal,
                    bytesCurrent));
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            Log.d(TAG, "onStateChanged: " + id + ", " + newState);
        }
    }

}

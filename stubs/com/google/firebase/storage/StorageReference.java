// Stand-in for Firebase Storage's StorageReference: a path under the app's files dir
// (files/storage/<path>) where putFile keeps a copy of the file.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StandInApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        // A null or empty name is accepted here, while Firebase Storage's child throws
        // IllegalArgumentException for one.
        return new StorageReference(path.isEmpty() ? name : path + "/" + name);
    }

    /**
     * Copies the file at once. The download URL is the file:// Uri of the copy, with the upload time
     * as a query so that each upload gets a new URL (as real download URLs do), which keeps image
     * caches from showing an older upload.
     */
    public UploadTask putFile(Uri uri) {
        Context context = StandInApp.context();
        File copy = new File(new File(context.getFilesDir(), "storage"), path);
        try {
            copy.getParentFile().mkdirs();
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            try (InputStream input = in; OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException | RuntimeException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
        Uri downloadUrl = Uri.fromFile(copy).buildUpon()
                .appendQueryParameter("v", String.valueOf(System.currentTimeMillis())).build();
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(downloadUrl)));
    }
}

/*
 * Stateless static helpers shared by the screens: dialogs, a tooltip popup, permission checks,
 * intents for gallery, camera and cropper, image files, a connectivity test and event logging. The
 * custom dialogs share createDialog for a title-less Dialog and dismissThen for buttons that close
 * the dialog before forwarding the click. The image helpers write into the app's external Pictures
 * folder and copy streams through copy, which closes its output. The permission-gated launchers
 * return early after requesting a permission, and launch nothing until the caller calls them
 * again.
 */
package com.valdelio.plantsnap2.utils;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.auth.FirebaseAuth;
import com.theartofdev.edmodo.cropper.CropImage;
import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.activity.HomeActivity;
import com.valdelio.plantsnap2.activity.LoginActivity;
import com.valdelio.plantsnap2.databinding.DialogForceLoginBinding;
import com.valdelio.plantsnap2.databinding.DialogImageChooserBinding;
import com.valdelio.plantsnap2.databinding.DialogSnapAcceptedBinding;
import com.valdelio.plantsnap2.databinding.LayoutSubscribeNoticeBinding;
import com.valdelio.plantsnap2.databinding.LayoutSubscriptionTypeBinding;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import okhttp3.ResponseBody;

/**
 * Static helpers shared by the screens: dialogs, permissions, camera/gallery/cropper intents,
 * image files, network state and analytics.
 */
public class Utility {

    /**
     * The longer side of an image sent for analysis.
     */
    private static final int MAX_IMAGE_SIDE = 1024;

    public static boolean hasUserLoggedIn(Context context) {
        // Depends only on whether FirebaseAuth holds a current user.
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    /**
     * Asks the user to sign in. LoginActivity is started from the activity for request code 100,
     * which HomeActivity.onActivityResult handles.
     */
    public static void showLoginDialog(final HomeActivity activity) {
        DialogForceLoginBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_force_login, null, false);
        final Dialog dialog = createDialog(activity, binding.getRoot());
        binding.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismissing first means the dialog is not left on screen when LoginActivity
                // returns.
                activity.startActivityForResult(new Intent(activity, LoginActivity.class), Constant.LOGIN_REQUEST);
            }
        });
        dialog.show();
    }

    /**
     * The free-snap limit notice; a tap on btnSubscribe or btnFreeSnap closes it and goes to the
     * listener with that button.
     */
    public static void showSubscriptionNoticeDialog(Context context, View.OnClickListener listener) {
        LayoutSubscribeNoticeBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_subscribe_notice, null, false);
        Dialog dialog = createDialog(context, binding.getRoot());
        // One wrapper serves both buttons; the listener tells them apart by v.getId().
        View.OnClickListener clickListener = dismissThen(dialog, listener);
        binding.btnSubscribe.setOnClickListener(clickListener);
        binding.btnFreeSnap.setOnClickListener(clickListener);
        dialog.show();
    }

    /**
     * The plan chooser; a tap on btnForYear or btnForMonth closes it and goes to the listener
     * with that button.
     */
    public static void showSubscriptionTypeDialog(Context context, View.OnClickListener listener) {
        LayoutSubscriptionTypeBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_subscription_type, null, false);
        Dialog dialog = createDialog(context, binding.getRoot());
        View.OnClickListener clickListener = dismissThen(dialog, listener);
        binding.btnForYear.setOnClickListener(clickListener);
        binding.btnForMonth.setOnClickListener(clickListener);
        dialog.show();
    }

    /**
     * Shows the camera/gallery chooser. Its btnCamera and btnGallery go straight to the listener,
     * which closes the returned dialog itself.
     */
    public static Dialog showImageChooserDialog(Context context, View.OnClickListener listener) {
        DialogImageChooserBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_image_chooser, null, false);
        Dialog dialog = createDialog(context, binding.getRoot());
        binding.btnCamera.setOnClickListener(listener);
        binding.btnGallery.setOnClickListener(listener);
        dialog.show();
        return dialog;
    }

    public static void showSnapAcceptedDialog(Context context) {
        DialogSnapAcceptedBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_snap_accepted, null, false);
        final Dialog dialog = createDialog(context, binding.getRoot());
        binding.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static Dialog createDialog(Context context, View view) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView; Dialog throws AndroidRuntimeException for a feature
        // requested after its content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return dialog;
    }

    private static View.OnClickListener dismissThen(final Dialog dialog, final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is closed even when the listener opens another
                // dialog or starts an activity.
                dialog.dismiss();
                listener.onClick(v);
            }
        };
    }

    /**
     * Shows a message with an OK button; the title may be null.
     */
    public static void buildAlertDialog(Context context, String title, String message) {
        // A null listener on the positive button still closes the dialog when the button is
        // tapped.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.alert_ok, null)
                .show();
    }

    /**
     * A yes/no question; only the positive button has a listener, the negative one just closes.
     */
    public static void showAlertDialog(Context context, String title, String message, String positiveText, String negativeText,
                                       DialogInterface.OnClickListener positiveListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, null)
                .show();
    }

    /**
     * A list of the string-array items under a title and a message; the listener gets the index
     * of the tapped item. The message sits in the title area, because an AlertDialog message
     * would take the place of the list.
     */
    public static void showAlertListDialog(Context context, String title, String message, int itemsArrayRes,
                                           DialogInterface.OnClickListener listener) {
        // 24 dp in pixels: at density 2.0 that is 48 px, and at 2.625 it is 63 px after rounding.
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        // No bottom padding, so the list starts right under the message.
        header.setPadding(padding, padding, padding, 0);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        // setTextSize with one argument takes sp.
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        header.addView(titleView);
        header.addView(messageView);

        // setItems passes the tapped index as the listener's which argument, and a tap closes the
        // dialog.
        new AlertDialog.Builder(context)
                .setCustomTitle(header)
                .setItems(itemsArrayRes, listener)
                .show();
    }

    public static void showNetworkAlertDialog(Context context) {
        buildAlertDialog(context, context.getString(R.string.network_error_title), context.getString(R.string.network_error_msg));
    }

    /**
     * Creates and shows a progress dialog; the caller dismisses it.
     */
    public static ProgressDialog getProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
        return progressDialog;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the text in a small popup over (Gravity.TOP) or under the anchor; a tap anywhere
     * closes it.
     */
    public static void showToolTipView(Context context, View anchor, String text, int gravity) {
        // 12 dp in pixels, for example 36 px at density 3.0.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.app_color));
        textView.setPadding(padding, padding, padding, padding);
        // Measured with unspecified specs so that its natural size is known before showing; the
        // offsets below need it.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        final PopupWindow popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // platform versions; a transparent one keeps the text's own colour.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Centres the popup on the anchor: an anchor 300 px wide and text 200 px wide give 50.
        // Text wider than the anchor gives a negative offset.
        int xOffset = (anchor.getWidth() - textView.getMeasuredWidth()) / 2;
        // showAsDropDown places the popup under the anchor. Moving it up by the anchor's height
        // plus its own puts it above: 100 plus 60 gives -160. Any other gravity keeps it below.
        int yOffset = gravity == Gravity.TOP ? -(anchor.getHeight() + textView.getMeasuredHeight()) : 0;
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }

    /**
     * Asks for the camera permission with request code 1001 when it is missing.
     */
    public static boolean checkCameraPermission(Fragment fragment) {
        return checkPermission(fragment, Manifest.permission.CAMERA, Constant.CAMERA_REQUEST);
    }

    /**
     * Asks for the storage permission with request code 1005 when it is missing.
     */
    public static boolean checkReadStoragePermission(Fragment fragment) {
        return checkPermission(fragment, Manifest.permission.READ_EXTERNAL_STORAGE, Constant.REQUEST_READ_STORAGE);
    }

    private static boolean checkPermission(Fragment fragment, String permission, int requestCode) {
        // Gives true at once when the permission is granted. Otherwise it starts the request and
        // gives false; the answer reaches the fragment's onRequestPermissionsResult with
        // requestCode.
        if (ContextCompat.checkSelfPermission(fragment.getContext(), permission) == PackageManager.PERMISSION_GRANTED)
            return true;
        // Requesting through the fragment routes the result to the fragment, not only to the
        // activity.
        fragment.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    public static boolean hasLocationPermissionEnabled(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is tested, so network location alone counts as off.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Opens the image picker for request code 1002, after the storage permission (1005).
     */
    public static void openGallery(Fragment fragment) {
        if (!checkReadStoragePermission(fragment))
            return;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any image MIME type is offered; the picked uri comes back in the result intent's data.
        intent.setType("image/*");
        fragment.startActivityForResult(intent, Constant.GALLERY_REQUEST);
    }

    /**
     * Opens the system camera for request code 1001, after the storage permission (1005). The
     * photo goes to picture.jpg in the app's external Pictures folder.
     */
    public static void openCamera(Fragment fragment) {
        if (!checkReadStoragePermission(fragment))
            return;
        Context context = fragment.getContext();
        // The same file name is reused, so each capture overwrites the previous one.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), Constant.IMAGE_FILE_NAME);
        // The authority must match a FileProvider declared with a path covering this folder, or
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, "com.valdelio.plantsnap2.fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full-size photo to this file, and the result
        // intent may carry no data, so the caller reads the file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write through the content uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, Constant.CAMERA_REQUEST);
    }

    /**
     * Starts the cropper; its result comes back to the fragment with
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public static void openImageCropper(Fragment fragment, Uri uri) {
        // Passing the fragment routes the result to the fragment's onActivityResult rather than
        // the activity's.
        CropImage.activity(uri).start(fragment.getContext(), fragment);
    }

    /**
     * The file path behind a file or content uri. Content that has no file path of its own is
     * copied to the app's external Pictures folder first.
     */
    public static String getImagePathFromURI(Context context, Uri uri) throws IOException {
        // A file uri already carries the path.
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            // getColumnIndex returns -1 when the provider has no DATA column, which the check
            // covers; an empty cursor also leaves path null.
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column >= 0 && cursor.moveToFirst())
                path = cursor.getString(column);
            cursor.close();
        }
        if (path == null) {
            // The same name is reused, so each fallback copy overwrites the last. The input stream
            // is closed by try-with-resources and the output by copy.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked_image.jpg");
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                if (inputStream == null)
                    throw new IOException("Cannot read " + uri);
                copy(inputStream, new FileOutputStream(file));
            }
            path = file.getAbsolutePath();
        }
        return path;
    }

    /**
     * Keeps a copy of a captured photo in the app's external Pictures folder.
     */
    public static File storeImageInAppFolder(Context context, Bitmap bitmap) {
        // The millisecond time stamp keeps names distinct for images saved more than a millisecond
        // apart.
        return saveBitmap(context, bitmap, "snap_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Writes the image to be uploaded to the app's external Pictures folder; null on failure.
     */
    public static File storeImageBitap(Context context, Bitmap bitmap) {
        return saveBitmap(context, bitmap, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private static File saveBitmap(Context context, Bitmap bitmap, String fileName) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // JPEG at quality 90 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // A write error gives null, so callers must check the result.
            return null;
        }
    }

    /**
     * Scales the image down so its longer side is at most MAX_IMAGE_SIDE, keeping the aspect.
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap) {
        int longerSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // An image already within the limit is returned as the same object, not a copy.
        if (longerSide <= MAX_IMAGE_SIDE)
            return bitmap;
        // Example: 4000 x 3000 gives a scale of 0.256 and 1024 x 768, and 3000 x 4000 gives 768 x
        // 1024.
        float scale = (float) MAX_IMAGE_SIDE / longerSide;
        // The final true turns on bilinear filtering for a smoother downscale.
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * The file's bytes as base64 without line breaks; null if it cannot be read.
     */
    public static String getEncodedImage(Context context, String path) {
        try (FileInputStream inputStream = new FileInputStream(path)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            copy(inputStream, outputStream);
            // NO_WRAP leaves out the line breaks that the default flags insert every 76
            // characters.
            return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean writeResponseBodyToDisk(ResponseBody body, File file) {
        try (InputStream inputStream = body.byteStream()) {
            // The body stream is closed by try-with-resources and the file stream by copy.
            copy(inputStream, new FileOutputStream(file));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the stream into the output and closes the output.
     */
    private static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        try {
            // An 8 KB buffer; read returns -1 only at end of stream, so the loop ends there.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } finally {
            // Closed in finally, so the output is released even when reading fails; the input
            // stream stays open for the caller to close.
            outputStream.close();
        }
    }

    public static boolean checkNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; being connected does not prove
        // that a server can be reached.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Makes a PopupMenu show its items' icons, through its helper's setForceShowIcon.
     */
    public static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            // PopupMenu keeps its helper in the private field mPopup, reached here by reflection.
            // If the field or method is missing, the exception is printed and the icons stay
            // hidden.
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(popupMenu);
            menuPopupHelper.getClass().getMethod("setForceShowIcon", boolean.class).invoke(menuPopupHelper, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs an app event through the Facebook app events logger.
     */
    public static void trackEvent(Context context, String eventName) {
        // A new logger is made on each call, and the event name is logged exactly as given, such
        // as "Explore Tap " followed by a plant title.
        AppEventsLogger.newLogger(context).logEvent(eventName);
    }
}

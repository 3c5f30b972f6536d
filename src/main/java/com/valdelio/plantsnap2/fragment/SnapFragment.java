/*
 * Runs the snap screen: the user takes a photo or picks one from the gallery, crops it and uploads
 * it, and the screen lists the user's most recent snaps. Camera and gallery taps are gated by paid
 * status, subscription status and the stored snap count. When a tap is blocked, a notice dialog
 * offers an ad or a subscription, and a completed ad or subscription replays the remembered tap
 * through isGalleryRequest. Images return through onActivityResult in order: camera or gallery
 * result, then the cropper (after a one-time demo video), then scaling, storing and upload, whose
 * response opens the categorization screen. imagePath and imageName carry the current image
 * between these steps, and tapping a recent snap either shares its image, downloading it first if
 * needed, or opens its details.
 */
package com.valdelio.plantsnap2.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.appevents.AppEventsLogger;
import com.valdelio.plantsnap2.APIService;
import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.ServiceGenerator;
import com.valdelio.plantsnap2.activity.CustomCameraActivity;
import com.valdelio.plantsnap2.activity.HomeActivity;
import com.valdelio.plantsnap2.adapter.MyFeedAdapter;
import com.valdelio.plantsnap2.databinding.FragmentSnapBinding;
import com.valdelio.plantsnap2.model.MyFeedModel;
import com.valdelio.plantsnap2.model.NewUploadResponse;
import com.valdelio.plantsnap2.purchaseUtils.SubscriptionUtil;
import com.valdelio.plantsnap2.utils.Constant;
import com.valdelio.plantsnap2.utils.Events;
import com.valdelio.plantsnap2.utils.FragmentHelper;
import com.valdelio.plantsnap2.utils.PreferenceManager;
import com.valdelio.plantsnap2.utils.Utility;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onClick also has cases for ids that onActivityCreated does not bind, such as btnSubscribe and
 * btnForYear; the fragment is handed to the Utility subscription dialogs as their listener.
 */
public class SnapFragment extends Fragment implements View.OnClickListener, Events.RecyclerViewClickListener<MyFeedModel>, Events.IAdSubscriptionResponseListener {

    /**
     * Set in onCreateView; every other method that touches views assumes it is already inflated.
     */
    public FragmentSnapBinding binding;
    /**
     * imagePath is rewritten at each stage: the camera file, then the gallery file path, then the
     * cropped file, then the stored scaled copy that is uploaded. imageName is set only after
     * cropping, from the stored file's name.
     */
    private String imagePath, imageName;
    /**
     * Remembers which source the last camera or gallery tap targeted, so a permission grant or a
     * finished ad or subscription reopens the same one.
     */
    private boolean isGalleryRequest;
    /**
     * The host activity, cast in onActivityCreated; the ad and subscribe buttons call it, so it
     * must be set before they are tapped.
     */
    private Events.IAdSubscriptionRequestListener adSubscriptionRequestListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_snap, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must implement Events.TitleChangeListner, or this cast throws.
        if (getActivity() != null)
            ((Events.TitleChangeListner) getActivity()).onTitleChanged("Snap");

        // Throws ClassCastException if the host activity does not implement the request listener.
        adSubscriptionRequestListener = (Events.IAdSubscriptionRequestListener) getActivity();


        binding.ivCamIcon.setOnClickListener(this);
        binding.btnGallery.setOnClickListener(this);
        binding.btnWatchDemo.setOnClickListener(this);
        Utility.trackEvent(getActivity(), "Tap Snap");
        // Starts the recent-snaps request now; its response may set instructionMessage again.
        getRecentSnaps();
        // SNAP_TAKEN picks between the two instruction texts; getRecentSnaps applies the same rule
        // when the list comes back empty.
        if (PreferenceManager.getBoolean(getContext(), PreferenceManager.SNAP_TAKEN)) {
            binding.instructionMessage.setText(getString(R.string.not_saved));
        } else {
            binding.instructionMessage.setText(getString(R.string.not_snapped));
        }

        /* resume the subscription dialog after a login that was requested for it */
        if (((HomeActivity) getActivity()).isLoginRequestForSubscription()) {
            // A paid user gets no dialog, an unpaid logged-in user gets the subscription type
            // dialog, and the flag is cleared either way so the next onActivityCreated does not
            // reopen it.
            boolean isPaidUser = PreferenceManager.getBoolean(getContext(), PreferenceManager.IS_PAID_USER);
            if (isPaidUser) {
            } else if (Utility.hasUserLoggedIn(getContext()))
                Utility.showSubscriptionTypeDialog(getContext(), this);

            ((HomeActivity) getActivity()).setLoginRequestForSubscription(false);
        }
    }

    /**
     * Shows the tooltip at most once: initWelcome is stored before the tooltip is shown, so every
     * later call skips it.
     */
    public void showToolTip() {
        if (getContext() != null)
            if (!PreferenceManager.getBoolean(getActivity(), PreferenceManager.initWelcome)) {
                PreferenceManager.putBoolean(getActivity(), PreferenceManager.initWelcome, true);
                Utility.showToolTipView(getContext(), binding.ivCamIcon, getString(R.string.tooltip_span_text), Gravity.TOP);
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGallery:
                // Set before the gate runs, so the replay after an ad or subscription opens the
                // gallery again.
                isGalleryRequest = true;
                if (getActivity() != null) {
                    SubscriptionUtil.Status status = ((HomeActivity) getActivity()).SUBSCRIPTION_STATUS;
                    boolean isPaidUser = PreferenceManager.getBoolean(getContext(), PreferenceManager.IS_PAID_USER);
                    // The gate blocks only an unpaid, unsubscribed user with 2 or more counted
                    // snaps. For example, snap count 2 shows the notice dialog, while count 1, or
                    // any count for a paid or SUBSCRIBED user, opens the gallery.
                    if (!isPaidUser && status != SubscriptionUtil.Status.SUBSCRIBED && PreferenceManager.getSnapCount(getContext()) >= 2)
                        Utility.showSubscriptionNoticeDialog(getContext(), this);
                    else {
                        Utility.openGallery(this);
                        Utility.trackEvent(getActivity(), "Tap Gallery Button");
                    }
                }
                break;
            case R.id.btnSubscribe:
                // When the user is not logged in, the HomeActivity flag is set so
                // onActivityCreated resumes the subscription dialog after login.
                if (Utility.hasUserLoggedIn(getContext()))
                    Utility.showSubscriptionTypeDialog(getContext(), this);
                else {
                    ((HomeActivity) getActivity()).setLoginRequestForSubscription(true);
                    Utility.showLoginDialog((HomeActivity) getActivity());
                }
                break;
            case R.id.btnFreeSnap:
                // The ad outcome comes back through onAdResult.
                adSubscriptionRequestListener.showAd(this);
                break;

            case R.id.ivCamIcon:
                // Cleared so a replay or permission grant reopens the camera rather than the
                // gallery.
                isGalleryRequest = false;
                if (getActivity() != null) {
                    SubscriptionUtil.Status status = ((HomeActivity) getActivity()).SUBSCRIPTION_STATUS;
                    boolean isPaidUser = PreferenceManager.getBoolean(getContext(), PreferenceManager.IS_PAID_USER);
                    // Same gate as the gallery button.
                    if (!isPaidUser && status != SubscriptionUtil.Status.SUBSCRIBED && PreferenceManager.getSnapCount(getContext()) >= 2)
                        Utility.showSubscriptionNoticeDialog(getContext(), this);
                    else {
                        openCustomCamera();
                        Utility.trackEvent(getActivity(), "Tap Camera Button");
                    }
                }


                // Logged for every camera tap, whether or not the gate blocked it.
                AppEventsLogger.newLogger(getContext()).logEvent("Snap button tap.");
                break;
            case R.id.btnWatchDemo:
                if (getActivity() != null) {
                    // Opens the demo dialog over the drawer with "video" set to false; the
                    // first-image demo in onActivityResult passes true.
                    DemoVideoDialogFragment demoVideo = new DemoVideoDialogFragment();
                    Bundle b = new Bundle();
                    b.putBoolean("video", false);
                    b.putString("video_id", "nPfpy5fJpvM");
                    demoVideo.setArguments(b);
                    FragmentHelper.addFragment(getActivity(),
                            R.id.drawerLayout, demoVideo, true);
                }
                break;

            case R.id.btnForYear:
                // Plan argument 1 here and 0 for the month button; the outcome returns through
                // subscriptionResult.
                adSubscriptionRequestListener.requestSubscribe(SnapFragment.this, 1);
                break;

            case R.id.btnForMonth:
                adSubscriptionRequestListener.requestSubscribe(SnapFragment.this, 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera, gallery or crop leaves imagePath and
        // the screen unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // CAMERA_REQUEST is the request code openCustomCamera uses. The camera activity is
                // expected to have written IMAGE_FILE_NAME to the app's Pictures folder, and the
                // image is read back from that fixed path.
                if (requestCode == Constant.CAMERA_REQUEST) {
                    try {
                        imagePath = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + Constant.IMAGE_FILE_NAME;
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                        // A copy of the snap is stored in the app folder before either the demo or
                        // the cropper opens.
                        Utility.storeImageInAppFolder(getActivity(), bitmap);
                        // Only the very first image shows the demo video instead of the cropper.
                        // SnapView is stored before the dialog opens, so it shows once, and
                        // imagePath stays set for openImgCropper.
                        if (!PreferenceManager.getBoolean(getActivity(), PreferenceManager.SnapView)) {
                            PreferenceManager.putBoolean(getActivity(), PreferenceManager.SnapView, true);
                            DemoVideoDialogFragment demoVideo = new DemoVideoDialogFragment();
                            Bundle b = new Bundle();
                            b.putBoolean("video", true);
                            b.putString("video_id", "i943onD3ca0");
                            demoVideo.setArguments(b);
                            FragmentHelper.addFragment(getActivity(),
                                    R.id.drawerLayout, demoVideo, true);
                        } else {
                            Utility.openImageCropper(this, Uri.fromFile(new File(imagePath)));
                        }
                    } catch (Exception e) {
                        // Any failure here, such as an unreadable file or a missing external files
                        // directory, ends in the same toast.
                        e.printStackTrace();
                        Utility.showToast(getActivity(), "Invalid image file");
                    }
                } else if (requestCode == Constant.GALLERY_REQUEST) {
                    Uri uri = data.getData();
                    try {
                        // Turns the gallery content URI into a file path, because the cropper is
                        // given a file URI.
                        imagePath = Utility.getImagePathFromURI(getActivity(), uri);
                        // The SnapView flag is shared with the camera branch, so the demo shows
                        // only for the first image from either source.
                        if (!PreferenceManager.getBoolean(getActivity(), PreferenceManager.SnapView) && getActivity() != null) {
                            PreferenceManager.putBoolean(getActivity(), PreferenceManager.SnapView, true);
                            DemoVideoDialogFragment demoVideo = new DemoVideoDialogFragment();
                            Bundle b = new Bundle();
                            b.putBoolean("video", true);
                            b.putString("video_id", "i943onD3ca0");
                            demoVideo.setArguments(b);
                            FragmentHelper.addFragment(getActivity(),
                                    R.id.drawerLayout, demoVideo, true);
                        } else {
                            Utility.openImageCropper(this, Uri.fromFile(new File(imagePath)));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Utility.showToast(getActivity(), "Invalid image file");
                    }
                } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                    try {
                        // The cropper's output URI is resolved to a path and decoded again before
                        // scaling.
                        CropImage.ActivityResult result = CropImage.getActivityResult(data);
                        Uri resultUri = result.getUri();
                        imagePath = Utility.getImagePathFromURI(getActivity(), resultUri);
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                        // The scaled bitmap is written out and that stored file becomes the upload
                        // source.
                        Bitmap compressedImage = Utility.getScaledBitmap(bitmap);
                        File file = Utility.storeImageBitap(getActivity(), compressedImage);
                        if (file != null) {
                            // imagePath must point at the stored file, because uploadFile encodes
                            // from imagePath and launchSuggestionDialog passes it on.
                            imagePath = file.getAbsolutePath();
                            // Name without extension: "snap_12.jpg" gives pos 7 and imageName
                            // "snap_12". With no dot, or only a leading one, pos is 0 or less and
                            // imageName keeps its previous value.
                            int pos = file.getName().lastIndexOf(".");
                            if (pos > 0) {
                                imageName = file.getName().substring(0, pos);
                            }
                            uploadFile(file);
                        } else {
                            Utility.showToast(getActivity(), "Invalid image file");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utility.showToast(getActivity(), "Invalid image file");
                    }
                }
                break;
        }
    }

    /**
     * Public entry that crops the current imagePath from outside this class; with no image yet it
     * shows the error toast instead.
     */
    public void openImgCropper() {
        if (imagePath != null && getContext() != null)
            Utility.openImageCropper(this, Uri.fromFile(new File(imagePath)));
        else {
            if (getContext() != null)
                Utility.showToast(getContext(), "Some error has been occurred. Please try again.");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // REQUEST_READ_STORAGE is treated as the storage permission request. Any other code,
        // including denial, shows the "not granted" toast.
        if (requestCode == Constant.REQUEST_READ_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The permission grant resumes whichever source the user last tapped.
            if (isGalleryRequest)
                Utility.openGallery(this);
            else
                openCustomCamera();
        } else {
            Utility.showToast(getActivity(), "Storage permission not granted");
        }
    }

    private void openCustomCamera() {
        // When the check fails nothing starts here; the camera opens only later, from
        // onRequestPermissionsResult after a granted REQUEST_READ_STORAGE result.
        boolean isStoragePermissionAvailable = Utility.checkReadStoragePermission(this);
        if (isStoragePermissionAvailable) {
            Intent in = new Intent(getActivity(), CustomCameraActivity.class);
            // The result returns to onActivityResult under CAMERA_REQUEST.
            startActivityForResult(in, Constant.CAMERA_REQUEST);
            Utility.trackEvent(getActivity(), "Tap Camera Button");
        }
    }

    /**
     * Uploads the current image and, on success, opens the categorization screen. Without a
     * network connection it only shows the network alert and sends nothing.
     */
    private void uploadFile(File file) {
        if (getActivity() != null) {
            boolean isNetworkConnected = Utility.checkNetworkConnected(getActivity());
            if (!isNetworkConnected) {
                Utility.showNetworkAlertDialog(getActivity());
            } else {
                // Dismissed in every callback path, including when parsing the response throws.
                final ProgressDialog progressDialog = Utility.getProgressDialog(getActivity(), "Please wait...", false);

                // The image is encoded from imagePath, which onActivityResult set to the stored
                // file's path just before calling this.
                String encodedImage = Utility.getEncodedImage(getContext(), imagePath);

                // Uses the signed-in account's uid when there is one, and otherwise the UserId
                // saved in preferences.
                String UserId = "";
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user != null)
                    UserId = user.getUid();
                else
                    UserId = PreferenceManager.getString(getContext(), PreferenceManager.UserId);

                APIService apiService = ServiceGenerator.createService(APIService.class);

                Call<NewUploadResponse> call = apiService.newUploadImage(UserId, encodedImage);
                call.enqueue(new Callback<NewUploadResponse>() {
                    @Override
                    public void onResponse(Call<NewUploadResponse> call, Response<NewUploadResponse> response) {
                        try {
                            // An unsuccessful HTTP code only dismisses the progress dialog, with
                            // no message to the user.
                            if (response.isSuccessful()) {
                                launchSuggestionDialog(response.body().results.image_id, response.body().results.aws_url);
                            }
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<NewUploadResponse> call, Throwable t) {
                        try {
                            progressDialog.dismiss();
                            // A transport failure shows an alert with the throwable's message.
                            Utility.buildAlertDialog(getActivity(), "Request Failed", t.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the categorization screen in home_container with the stored file's path and name plus
     * the server's image id and URL. It does nothing if the fragment is detached.
     */
    private void launchSuggestionDialog(String imageId, String awsUrl) {
        if (getActivity() != null) {
            CategorizedDialogFragment categorizedDialogFragment = new CategorizedDialogFragment();
            Bundle args = new Bundle();
            args.putString("file_path", imagePath);
            args.putString("file_name", imageName);
            args.putString("image_id", imageId);
            args.putString("s3_url", awsUrl);
            categorizedDialogFragment.setArguments(args);
            FragmentHelper.replaceAndAddFragment(getActivity(),
                    R.id.home_container, categorizedDialogFragment);
        }
    }

    /**
     * Reads the user id only from preferences, unlike uploadFile. An empty id shows the
     * empty-snaps message and sends no request.
     */
    public void getRecentSnaps() {
        String userId = PreferenceManager.getString(getContext(), PreferenceManager.UserId);
        if (userId.isEmpty()) {
            binding.emptySnapsMessageLayout.setVisibility(View.VISIBLE);
        } else {
            final ProgressDialog progressDialog = Utility.getProgressDialog(getActivity(), "Please wait...", false);
            APIService apiService = ServiceGenerator.createService(APIService.class);

            Call<List<MyFeedModel>> call = apiService.myFeeds(userId);
            call.enqueue(new Callback<List<MyFeedModel>>() {
                @Override
                public void onResponse(Call<List<MyFeedModel>> call, Response<List<MyFeedModel>> response) {
                    try {
                        if (response.isSuccessful()) {
                            List<MyFeedModel> lists = new ArrayList<>();
                            if (response.body() != null) {
                                // Keeps at most the first two snaps: the loop breaks after index
                                // 1, so five results give items 0 and 1, and one result gives just
                                // item 0.
                                for (int i = 0; i < response.body().size(); i++) {
                                    lists.add(response.body().get(i));
                                    if (i == 1)
                                        break;
                                }
                            }
                            // An empty list re-applies the SNAP_TAKEN instruction text, as
                            // onActivityCreated does.
                            if (lists.isEmpty()) {
                                binding.emptySnapsMessageLayout.setVisibility(View.VISIBLE);
                                if (PreferenceManager.getBoolean(getContext(), PreferenceManager.SNAP_TAKEN)) {
                                    binding.instructionMessage.setText(getString(R.string.not_saved));
                                } else {
                                    binding.instructionMessage.setText(getString(R.string.not_snapped));
                                }
                            } else {
                                binding.emptySnapsMessageLayout.setVisibility(View.GONE);
                            }
                            // The adapter is replaced even when the list is empty, and this
                            // fragment receives its item clicks through onItemClick.
                            binding.snapRecyclerView.setAdapter(new MyFeedAdapter(getActivity(), lists, R.layout.adapter_recent_snaps, SnapFragment.this));
                        }
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<MyFeedModel>> call, Throwable t) {
                    try {
                        progressDialog.dismiss();
                        Utility.buildAlertDialog(getActivity(), "Request Failed", t.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(View view, MyFeedModel item, int pos) {
        // The share button shares the snap; a tap anywhere else on the item opens its details.
        if (view.getId() == R.id.ibShare) {
            shareToOtherApps(item);
        } else {
            if (getActivity() != null) {
                String plantName = item.name;
                // Takes the text inside the first parentheses, e.g. "Rose (Rosa)" becomes "Rosa".
                // A "(" with no ")" after it keeps the whole name.
                if (item.name.contains("(") && item.name.indexOf(")") > item.name.indexOf("(")) {
                    // For example, "Rose (Rosa)" gives indexOf("(") 5 and indexOf(")") 10, so
                    // plantName is "Rosa".
                    plantName = item.name.substring(item.name.indexOf("(") + 1, item.name.indexOf(")"));
                }
                PlantDetailsDialogFragment plantDetailsDialogFragment = new PlantDetailsDialogFragment();
                Bundle args = new Bundle();
                args.putString("plant_name", plantName);
                args.putString("s3_url", item.aws_url);
                args.putString("snap_id", item.id);
                plantDetailsDialogFragment.setArguments(args);
                FragmentHelper.replaceAndAddFragment(getActivity(),
                        R.id.home_container, plantDetailsDialogFragment);
            }
        }
    }

    private void shareToOtherApps(MyFeedModel item) {
        if (getContext() != null) {
            File storageDirectory = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The local copy is named after the last path segment of aws_url plus ".jpg"; for
            // example, a URL ending in "/abc123" maps to abc123.jpg in the Pictures directory.
            String imgID = item.aws_url.substring(item.aws_url.lastIndexOf("/") + 1);
            File file = new File(storageDirectory, imgID + ".jpg");

            if (file.exists()) {
                // The file is shared as a FileProvider content URI with a read grant, so the
                // receiving app can read it without access to this app's storage.
                Uri fileUri = FileProvider.getUriForFile(getContext(), "com.valdelio.plantsnap2.fileprovider", file);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "#PlantSnap");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "#" + item.name);
                sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                sendIntent.setType("image/jpeg");
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sendIntent, "send"));
            } else {
                // With no local copy, the image is downloaded first, and downloadImage then calls
                // this method again.
                downloadImage(item, file);
            }
        }
    }

    /**
     * On a successful response that is written to disk, sharing is retried and now finds the file.
     * A failed request or write only dismisses the progress dialog.
     */
    private void downloadImage(final MyFeedModel item, final File file) {
        ProgressDialog progressDialog = Utility.getProgressDialog(getContext(), "Please wait...", false);
        APIService apiService = ServiceGenerator.createService(APIService.class);

        Call<ResponseBody> call = apiService.downloadImage(item.aws_url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    boolean isImageDownloaded = Utility.writeResponseBodyToDisk(response.body(), file);
                    if (isImageDownloaded)
                        shareToOtherApps(item);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }


    @Override
    public void onAdResult(boolean isCompleted) {
        // Only a completed ad replays the pending tap; a skipped ad leaves the screen as it was.
        if (isCompleted) {
            invokePendingClick();
        }
    }

    @Override
    public void subscriptionResult(boolean isSubscribed) {
        // A successful subscription replays the tap the gate blocked.
        if (isSubscribed) invokePendingClick();
    }

    /**
     * performClick sends the same view through onClick, so the gate is checked again on replay.
     */
    private void invokePendingClick() {
        if (isGalleryRequest) binding.btnGallery.performClick();
        else binding.ivCamIcon.performClick();
    }
}

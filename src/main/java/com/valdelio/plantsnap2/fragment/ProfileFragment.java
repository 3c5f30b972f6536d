/*
 * Shows and edits the signed-in user's profile. onActivityCreated fills the name, email and
 * picture from PreferenceManager, and every tap, including those in the image chooser dialog, is
 * routed through the one onClick switch. Saving goes through update, which writes the display name
 * and photo to the Firebase user, copies the result into preferences, and hands off to updateEmail
 * when an email is passed. A new picture arrives in onActivityResult from the camera or gallery,
 * uploadImage stores it in Firebase Storage, and its download URL is passed to update. Deleting
 * the account ends in logout, which rebuilds preferences and opens LoginActivity; mProgressDialog
 * is reassigned by each flow that starts remote work.
 */
package com.valdelio.plantsnap2.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdelio.plantsnap2.APIService;
import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.ServiceGenerator;
import com.valdelio.plantsnap2.activity.LoginActivity;
import com.valdelio.plantsnap2.databinding.FragmentProfileBinding;
import com.valdelio.plantsnap2.utils.Constant;
import com.valdelio.plantsnap2.utils.PreferenceManager;
import com.valdelio.plantsnap2.utils.Utility;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and used for every view access, so nothing that touches views may run
     * before the view is inflated.
     */
    private FragmentProfileBinding binding;
    private FirebaseAuth auth;
    /**
     * Assigned when the profile image is tapped; the btnCamera and btnGallery cases dismiss it, so
     * those buttons are only reachable while this dialog exists.
     */
    private Dialog imageChooserDialog;
    /**
     * Local file path of the last captured or picked image, passed to uploadImage.
     */
    private String imagePath;
    /**
     * Remembers which source the user picked so that a storage permission grant in
     * onRequestPermissionsResult reopens the same one, camera when true and gallery when false.
     */
    private boolean isCameraRequest = false;
    /**
     * Callbacks read this field when they fire, not the value it held when their request started.
     */
    private ProgressDialog mProgressDialog;

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned root view to container
     * itself.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // auth is first set here, so every method that calls it relies on onActivityCreated having
        // run.
        auth = FirebaseAuth.getInstance();

        binding.etEmail.setText(PreferenceManager.getString(getActivity(), PreferenceManager.Email));

        // UserName is one stored string, and only its first two space-separated words are shown:
        // "Ana Maria Silva" gives first name "Ana" and last name "Maria" and drops "Silva". An
        // empty stored name splits to [""], so nameParts[0] exists and the last name becomes "".
        String[] nameParts = PreferenceManager.getString(getActivity(), PreferenceManager.UserName).split(" ");
        binding.etFirstName.setText(nameParts[0]);
        binding.etLastName.setText(nameParts.length > 1 ? nameParts[1] : "");

        binding.ivProfile.setOnClickListener(this);
        binding.btnChangePwd.setOnClickListener(this);
        binding.btnFgtPwd.setOnClickListener(this);
        binding.btnUpdate.setOnClickListener(this);
        binding.deleteAcnt.setOnClickListener(this);

        String url = PreferenceManager.getString(getActivity(), PreferenceManager.ProfilePicUrl);
        // Picasso runs only when a URL was saved; otherwise the layout's own image stays.
        if(!url.isEmpty()) {
            // A zero width in resize keeps the aspect ratio while scaling to 400 px tall;
            // placeholder shows while loading and the plant drawable on a load error.
            Picasso.with(getActivity()).load(url).resize(0, 400)
                    .placeholder(R.drawable.placeholder).error(R.drawable.plant).into(binding.ivProfile);
        }
        Utility.trackEvent(getActivity(),"Tap Edit Profile");
    }

    @Override
    public void onClick(View v) {
        // The chooser dialog is built with this fragment as its listener, so its btnCamera and
        // btnGallery clicks arrive here as well as the profile screen's own buttons.
        switch (v.getId()) {
            case R.id.btnCamera:
                isCameraRequest = true;
                imageChooserDialog.dismiss();
                // The camera opens here only when checkCameraPermission returns true; a grant
                // reported later to onRequestPermissionsResult opens it there instead.
                if (Utility.checkCameraPermission(this))
                    Utility.openCamera(this);
                break;
            case R.id.btnChangePwd:
                openChangePwdDialog(getString(R.string.reset_password));
                break;
            case R.id.btnFgtPwd:
                forgotPassword();
                break;
            case R.id.btnGallery:
                isCameraRequest = false;
                imageChooserDialog.dismiss();
                Utility.openGallery(this);
                break;
            case R.id.btnUpdate:
                String firstName = binding.etFirstName.getText().toString().trim();
                String lastName = binding.etLastName.getText().toString().trim();
                String email = binding.etEmail.getText().toString().trim();

                // All three trimmed fields must be non-empty. The two names are joined with a
                // single space, the same separator onActivityCreated splits on, and the empty path
                // tells update to keep the current photo.
                if (!firstName.isEmpty() && !lastName.isEmpty() && !email.isEmpty()) {
                    mProgressDialog = Utility.getProgressDialog(getActivity(), getString(R.string.please_wait), false);
                    update(firstName + " " + lastName, email, "", mProgressDialog);
                } else {
                    Utility.showToast(getActivity(), getString(R.string.fields_empty));
                }
                break;
            case R.id.ivProfile:
                imageChooserDialog = Utility.showImageChooserDialog(getActivity(), this);
                break;
            case R.id.deleteAcnt:
                // The listener passed here calls deleteUser, so nothing is deleted until the user
                // confirms in this alert.
                Utility.showAlertDialog(getActivity(), "Delete User",
                        "Are you sure you want to delete your Account?", "Yes", "No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteUser();
                            }
                        });
                break;
        }
    }

    /**
     * Deletes the signed-in Firebase account. On success it shows an alert, sends the email to
     * doMailchipDelete and calls logout; on failure it shows delete_account_fail and the user
     * stays signed in. When no user is signed in, no request is made.
     */
    private void deleteUser() {
        mProgressDialog = Utility.getProgressDialog(getActivity(), getString(R.string.please_wait), false);
        mProgressDialog.show();
        FirebaseUser user = auth.getCurrentUser();
        if (user != null) {
            // Read before delete so the address is still at hand for doMailchipDelete once the
            // account is gone.
            final String email = user.getEmail();
            user.delete()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            mProgressDialog.dismiss();
                            if (task.isSuccessful()) {
                                Utility.buildAlertDialog(getActivity(), getString(R.string.edit_profile),
                                        getString(R.string.delete_account_success));

                                doMailchipDelete(email);
                                logout();
                            } else {
                                Utility.buildAlertDialog(getActivity(), getString(R.string.edit_profile),
                                        getString(R.string.delete_account_fail));
                            }
                        }
                    });
        }
    }

    /**
     * Sends the email to APIService.mailchimpDelete through Retrofit's asynchronous enqueue, so
     * the result arrives later in onResponse or onFailure. A successful body is read line by line,
     * printed to standard output and joined into responseStr. A response with an unsuccessful
     * status only dismisses the dialog, while a transport failure also shows an alert with the
     * throwable's message.
     */
    private void doMailchipDelete(String email) {
        final ProgressDialog progressDialog = Utility.getProgressDialog(getActivity(), getString(R.string.sign_up), false);

        APIService apiService = ServiceGenerator.createService(APIService.class);
        Call<ResponseBody> call = apiService.mailchimpDelete(email);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // bytes() reads the whole body into memory and closes it, so the body can
                        // be read only this once.
                        ByteArrayInputStream bais = new ByteArrayInputStream(response.body().bytes());
                        InputStreamReader reader = new InputStreamReader(bais);
                        BufferedReader in = new BufferedReader(reader);

                        String readed;
                        String responseStr = "";
                        while ((readed = in.readLine()) != null) {
                            System.out.println(readed);
                            responseStr += readed;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Utility.buildAlertDialog(getActivity(),"Request Failed", t.getMessage());
            }
        });
    }

    /**
     * Wipes all preferences but keeps the onboarding flags, the snap flags and the free-snap
     * count, writes HAS_LOGGED_OUT as true, then signs out of Firebase and opens LoginActivity.
     */
    private void logout(){
        boolean initWelcome = PreferenceManager.getBoolean(getActivity(), PreferenceManager.initWelcome);
        boolean initLaunch = PreferenceManager.getBoolean(getActivity(), PreferenceManager.initLaunch);
        boolean snapView = PreferenceManager.getBoolean(getActivity(), PreferenceManager.SnapView);
        boolean snapTaken = PreferenceManager.getBoolean(getActivity(), PreferenceManager.SNAP_TAKEN);
        int freeSnapCount = PreferenceManager.getSnapCount(getActivity());

        // The flags and the free-snap count must be read before clearData, because reading them
        // afterwards would return the defaults.
        PreferenceManager.clearData(getActivity());

        PreferenceManager.putBoolean(getActivity(), PreferenceManager.initWelcome, initWelcome);
        PreferenceManager.putBoolean(getActivity(), PreferenceManager.initLaunch, initLaunch);
        PreferenceManager.putBoolean(getActivity(), PreferenceManager.SnapView, snapView);
        PreferenceManager.putBoolean(getActivity(), PreferenceManager.SNAP_TAKEN, snapTaken);
        PreferenceManager.putInt(getActivity(), PreferenceManager.FREE_SNAP_COUNT, freeSnapCount);
        PreferenceManager.putBoolean(getActivity(), PreferenceManager.HAS_LOGGED_OUT, true);

        auth.signOut();

        Utility.trackEvent(getActivity(), "Tap Logout");
        startActivity(new Intent(getActivity(), LoginActivity.class));
        // Finishing the host activity keeps Back from returning to this profile screen after
        // logout.
        if(getActivity() !=null ){
            getActivity().finish();
        }
    }

    /**
     * Sends Firebase's password reset email to the signed-in account's own address, not a typed
     * one. Success shows email_sent and any failure shows invalid_user. The try/catch covers
     * getString, which throws IllegalStateException if the fragment was detached before Firebase
     * answered.
     */
    private void forgotPassword() {
        mProgressDialog = Utility.getProgressDialog(getActivity(), getString(R.string.please_wait), false);
        mProgressDialog.show();
        FirebaseUser user = auth.getCurrentUser();
        if (user != null) {
            auth.sendPasswordResetEmail(user.getEmail())
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            try {
                                mProgressDialog.dismiss();
                                if (task.isSuccessful()) {
                                    Utility.buildAlertDialog(getActivity(), getString(R.string.sign_in), getString(R.string.email_sent));
                                } else {
                                    Utility.buildAlertDialog(getActivity(), getString(R.string.sign_in), getString(R.string.invalid_user));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * tag is used as the fragment tag, not as content for the dialog.
     */
    private void openChangePwdDialog(String tag) {
        // The child fragment manager ties the dialog to this fragment's lifecycle rather than to
        // the activity's.
        ResetPasswordDialogFragment resetPasswordDialog = new ResetPasswordDialogFragment();
        resetPasswordDialog.show(getChildFragmentManager(), tag);
    }

    /**
     * Uploads the file at imagePath to Firebase Storage at "Profile Pictures/" plus the user's
     * uid, so each upload replaces that user's previous picture. On success the download URL goes
     * to update with the current display name and an empty email, so only the photo changes and
     * updateEmail is skipped. On failure the dialog is dismissed and update_fail is shown.
     */
    private void uploadImage(String imagePath) {
        mProgressDialog = Utility.getProgressDialog(getActivity(), getString(R.string.please_wait), false);

        FirebaseStorage storage = FirebaseStorage.getInstance("gs://YOUR_PROJECT_ID.appspot.com");
        final FirebaseUser user = auth.getCurrentUser();
        if (user != null) {
            StorageReference imagesRef = storage.getReference()
                    .child("Profile Pictures/" + user.getUid());
            try {
                // If imagePath is null, new File throws NullPointerException, and the catch below
                // only logs it.
                UploadTask uploadTask = imagesRef.putFile(Uri.fromFile(new File(imagePath)));
                uploadTask.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        exception.printStackTrace();
                        mProgressDialog.dismiss();
                        Utility.buildAlertDialog(getActivity(), getString(R.string.edit_profile), getString(R.string.update_fail));
                    }
                }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        Uri downloadUrl = taskSnapshot.getDownloadUrl();
                        update(user.getDisplayName(), "", downloadUrl.toString(), mProgressDialog);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void update(String name, String email, String path, final ProgressDialog progressDialog) {

        FirebaseUser user = auth.getCurrentUser();

        if (user != null) {

            // Keeping the existing URI when path is empty stops a name-only save from clearing the
            // picture.
            Uri uri = path.isEmpty() ? user.getPhotoUrl() : Uri.parse(path);

            UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                    .setDisplayName(name)
                    .setPhotoUri(uri)
                    .build();

            user.updateProfile(profileUpdates)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {

                            try {
                                if (task.isSuccessful()) {
                                    FirebaseUser user = auth.getCurrentUser();
                                    PreferenceManager.putString(getActivity(), PreferenceManager.UserName, user.getDisplayName());
                                    if (user.getPhotoUrl() != null) {
                                        PreferenceManager.putString(getActivity(), PreferenceManager.ProfilePicUrl, user.getPhotoUrl().toString());
                                    }
                                    if (email.isEmpty()) {
                                        progressDialog.dismiss();
                                        Utility.buildAlertDialog(getActivity(), getString(R.string.edit_profile), getString(R.string.update_success));
                                    } else {
                                        // The display name is already saved at this point, so if
                                        // the email change fails the new name stays.
                                        updateEmail(user, email);
                                    }
                                    Utility.trackEvent(getActivity(), "Edit Profile - Change Password Tap Update Profile");
                                } else {
                                    progressDialog.dismiss();
                                    Utility.buildAlertDialog(getActivity(), getString(R.string.edit_profile), getString(R.string.update_fail));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Changes the Firebase account email and stores it under PreferenceManager.Email only when
     * that succeeds; any failure shows update_fail. It dismisses the dialog held in
     * mProgressDialog, which in the update-button flow is the same one passed to update.
     */
    private void updateEmail(FirebaseUser user, String email) {
        user.updateEmail(email)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        mProgressDialog.dismiss();
                        if (task.isSuccessful()) {
                            PreferenceManager.putString(getActivity(), PreferenceManager.Email, email);
                            Utility.buildAlertDialog(getActivity(), getString(R.string.edit_profile), getString(R.string.update_success));
                        } else {
                            Utility.buildAlertDialog(getActivity(), getString(R.string.edit_profile), getString(R.string.update_fail));
                        }
                    }
                });
    }

    /**
     * Acts only on RESULT_OK; a cancelled camera or gallery matches no case and does nothing. The
     * camera path is rebuilt as the app's external Pictures directory plus IMAGE_FILE_NAME rather
     * than taken from data, so it must match where the camera wrote the photo. A gallery URI is
     * turned into a file path for the upload, while the preview uses the URI directly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == Constant.CAMERA_REQUEST) {
                    try {
                        // getExternalFilesDir returns null when shared storage is unavailable; the
                        // resulting exception is caught and logged, and no upload starts.
                        imagePath = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + Constant.IMAGE_FILE_NAME;
                        binding.ivProfile.setImageURI(Uri.fromFile(new File(imagePath)));
                        uploadImage(imagePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == Constant.GALLERY_REQUEST) {
                    Uri uri = data.getData();
                    try {
                        imagePath = Utility.getImagePathFromURI(getActivity(), uri);
                        binding.ivProfile.setImageURI(uri);
                        uploadImage(imagePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utility.showToast(getActivity(), "Invalid image file");
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // CAMERA_REQUEST is also the camera permission request, and a grant opens the camera right
        // away.
        if (requestCode == Constant.CAMERA_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Utility.openCamera(this);
            } else {
                Utility.showToast(getActivity(), "Cameras permission not granted");
            }
        } else if (requestCode == Constant.REQUEST_READ_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (isCameraRequest) {
                    Utility.openCamera(this);
                } else {
                    Utility.openGallery(this);
                }
            } else {
                Utility.showToast(getActivity(), "Storage permission not granted");
            }
        }
    }
}

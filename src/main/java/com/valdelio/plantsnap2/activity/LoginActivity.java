/*
 * Both forms are inflated once in onCreate and kept. Switching with setContentView therefore keeps
 * what was typed in each. signIn and signUp check the fields locally, show a progress dialog and
 * call FirebaseAuth. On failure they show an alert with the Firebase message. On success both
 * reach onLoggedIn, which saves the account to preferences. It then returns RESULT_OK to a caller
 * waiting for a result, or opens HomeActivity when there is none.
 */
package com.valdelio.plantsnap2.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.databinding.FragmentSignInBinding;
import com.valdelio.plantsnap2.databinding.FragmentSignUpBinding;
import com.valdelio.plantsnap2.utils.PreferenceManager;
import com.valdelio.plantsnap2.utils.Utility;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Signs in or signs up by e-mail and password. Both forms live in this activity and the links
 * swap one for the other. Started for result 100 by the login gates, and plainly after logout.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private FragmentSignInBinding signInBinding;
    private FragmentSignUpBinding signUpBinding;
    private FirebaseAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        auth = FirebaseAuth.getInstance();

        // Inflated with no parent so each root can become the content view in turn. Creating both
        // up front lets the four click listeners be attached once.
        signInBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_sign_in, null, false);
        signUpBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_sign_up, null, false);

        signInBinding.btnSignIn.setOnClickListener(this);
        signInBinding.tvGoSignUp.setOnClickListener(this);
        signUpBinding.btnSignUp.setOnClickListener(this);
        signUpBinding.tvGoSignIn.setOnClickListener(this);

        setContentView(signInBinding.getRoot());
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four views, and the view id picks the action.
        switch (v.getId()) {
            case R.id.btnSignIn:
                signIn();
                break;
            case R.id.btnSignUp:
                signUp();
                break;
            case R.id.tvGoSignUp:
                setContentView(signUpBinding.getRoot());
                break;
            case R.id.tvGoSignIn:
                setContentView(signInBinding.getRoot());
                break;
        }
    }

    private void signIn() {
        // The e-mail is trimmed but the password is not, so leading or trailing spaces count as
        // part of the password.
        String email = signInBinding.etEmail.getText().toString().trim();
        String password = signInBinding.etPassword.getText().toString();
        // Blank fields stop here with a toast, before any network call or progress dialog.
        if (email.isEmpty() || password.isEmpty()) {
            Utility.showToast(this, getString(R.string.fields_empty));
            return;
        }

        final ProgressDialog progressDialog = Utility.getProgressDialog(this, getString(R.string.please_wait), false);
        // Task listeners added without an executor run on the main thread, so the callback can
        // touch the dialog and the views directly.
        auth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        progressDialog.dismiss();
                        if (task.isSuccessful()) {
                            FirebaseUser user = task.getResult().getUser();
                            // The account's display name can be null, for example when no name was
                            // ever set. onLoggedIn then stores an empty string.
                            onLoggedIn(user, user.getDisplayName());
                        } else {
                            Utility.buildAlertDialog(LoginActivity.this, getString(R.string.sign_in), task.getException().getMessage());
                        }
                    }
                });
    }

    private void signUp() {
        // final because the nested profile callback reads it after signUp has returned.
        final String name = signUpBinding.etName.getText().toString().trim();
        String email = signUpBinding.etEmail.getText().toString().trim();
        String password = signUpBinding.etPassword.getText().toString();
        String confirmPassword = signUpBinding.etConfirmPassword.getText().toString();
        if (name.isEmpty() || email.isEmpty() || password.isEmpty() || confirmPassword.isEmpty()) {
            Utility.showToast(this, getString(R.string.fields_empty));
            return;
        }
        // The confirmation is checked only here; Firebase receives just the one password.
        if (!password.equals(confirmPassword)) {
            Utility.showToast(this, getString(R.string.password_missmatch));
            return;
        }

        final ProgressDialog progressDialog = Utility.getProgressDialog(this, getString(R.string.please_wait), false);
        // Two steps run in sequence: create the account, then set its display name. The dialog
        // stays up across both and is dismissed on every path that ends the flow.
        auth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            progressDialog.dismiss();
                            Utility.buildAlertDialog(LoginActivity.this, getString(R.string.sign_up), task.getException().getMessage());
                            return;
                        }
                        final FirebaseUser user = task.getResult().getUser();
                        UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                                .setDisplayName(name)
                                .build();
                        // Runs only after the account exists, because it needs the FirebaseUser
                        // that the first task returned.
                        user.updateProfile(profileUpdates)
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        // The account exists either way, so a failed name update
                                        // still counts as signed up.
                                        progressDialog.dismiss();
                                        // Passes the typed name rather than user.getDisplayName(),
                                        // so preferences hold the name even if the profile update
                                        // failed.
                                        onLoggedIn(user, name);
                                    }
                                });
                    }
                });
    }

    /**
     * UserId must be the Firebase uid, because uploads use the uid and the feeds use UserId.
     */
    private void onLoggedIn(FirebaseUser user, String name) {
        // Each value overwrites what an earlier login stored under the same key.
        PreferenceManager.putString(this, PreferenceManager.UserId, user.getUid());
        PreferenceManager.putString(this, PreferenceManager.Email, user.getEmail());
        PreferenceManager.putString(this, PreferenceManager.UserName, name != null ? name : "");
        // A user with no photo is stored as an empty string rather than null.
        PreferenceManager.putString(this, PreferenceManager.ProfilePicUrl, user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "");
        // Reads whatever token FirebaseInstanceId holds at this moment.
        PreferenceManager.putString(this, PreferenceManager.DeviceToken, FirebaseInstanceId.getInstance().getToken());

        // Started for result by a login gate: the caller resumes its action. Otherwise (after
        // logout) the home screen is opened again.
        if (getCallingActivity() != null) {
            // RESULT_OK tells the waiting caller that a user is now signed in.
            setResult(RESULT_OK);
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
        // Finishing on both paths removes the login screen from the back stack, so Back does not
        // return to it.
        finish();
    }
}

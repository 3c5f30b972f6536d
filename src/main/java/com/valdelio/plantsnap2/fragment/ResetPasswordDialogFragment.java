/*
 * Dialog that lets the signed-in user set a new password directly on the Firebase account;
 * ProfileFragment opens it from its change-password button. onCreateDialog removes the title bar,
 * and onActivityCreated widens the window and routes the reset and close buttons to onClick.
 * resetPassword checks the two inputs before calling updatePassword, and the dialog closes itself
 * only after Firebase reports success.
 */
package com.valdelio.plantsnap2.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.databinding.FragmentResetPasswordDialogBinding;
import com.valdelio.plantsnap2.utils.Utility;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class ResetPasswordDialogFragment extends DialogFragment implements View.OnClickListener {

    private FragmentResetPasswordDialogBinding binding;
    /**
     * Created for each reset attempt that passes validation and dismissed in its completion
     * callback.
     */
    ProgressDialog mProgressDialog;
    FirebaseAuth auth;

    public ResetPasswordDialogFragment() {
        // Required empty public constructor
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must be called before the dialog's content is set, which is why it runs
        // here rather than after the view is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_reset_password_dialog, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getDialog() is null when this fragment is shown as an embedded view instead of a dialog;
        // otherwise its window is stretched to full width and content height.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        auth = FirebaseAuth.getInstance();

        binding.btnResetPwd.setOnClickListener(this);
        binding.ibClose.setOnClickListener(this);
        Utility.trackEvent(getActivity(), "Edit Profile - Change Password Tap Change Password");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnResetPwd:
                resetPassword();
                break;
            case R.id.ibClose:
                dismiss();
                break;
        }
    }

    /**
     * Checks run in order: empty, mismatch, then length. "abc12" typed in both fields passes the
     * match check but fails with minimum_password because 5 is less than 6. Both inputs are
     * trimmed, so leading or trailing spaces never become part of the password.
     */
    private void resetPassword() {

        String newPassword = binding.inputNewPassword.getText().toString().trim();
        String confirmPassword = binding.inputConfirmPassword.getText().toString().trim();

        if (newPassword.isEmpty() || confirmPassword.isEmpty()) {
            Utility.buildAlertDialog(getActivity(), getString(R.string.reset_password), getString(R.string.fields_empty));
        } else {
            if (!newPassword.equals(confirmPassword)) {
                Utility.buildAlertDialog(getActivity(), getString(R.string.reset_password), getString(R.string.password_missmatch));
            } else if (newPassword.length() < 6) {
                Utility.buildAlertDialog(getActivity(), getString(R.string.reset_password), getString(R.string.minimum_password));
            } else {
                mProgressDialog = Utility.getProgressDialog(getActivity(), getString(R.string.please_wait), false);
                mProgressDialog.show();
                FirebaseUser user = auth.getCurrentUser();
                // Any failure from Firebase leads to password_update_fail, and the dialog stays
                // open for another try.
                user.updatePassword(newPassword)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                // The try/catch covers getString and dismiss, which can throw if
                                // the fragment was detached before Firebase answered.
                                try {
                                    mProgressDialog.dismiss();
                                    if (task.isSuccessful()) {
                                        Utility.buildAlertDialog(getActivity(), getString(R.string.reset_password), getString(R.string.password_update_success));
                                        Utility.trackEvent(getActivity(), "Edit Profile - Change Password Tap Reset Password");
                                        dismiss();
                                    } else {
                                        Utility.buildAlertDialog(getActivity(), getString(R.string.reset_password), getString(R.string.password_update_fail));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

            }
        }
    }
}

/*
 * Shows one of four text screens in a title-less dialog: privacy policy, terms of use, FAQ or
 * welcome. The choice comes from the "pivacy" argument, where "Privacy", "Terms" and "Faq" pick
 * their screens and any other value picks the welcome text. The close button logs an analytics
 * event chosen from the title on screen, then dismisses the dialog.
 */
package com.valdelio.plantsnap2.fragment;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.databinding.FragmentPrivacyDialogBinding;
import com.valdelio.plantsnap2.utils.Utility;

/**
 * Dialog showing the privacy policy, terms of use, FAQ or welcome content.
 */
public class PrivacyDialogFragment extends DialogFragment implements View.OnClickListener {

    private FragmentPrivacyDialogBinding binding;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar must be removed here, before the dialog gets its content view.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_privacy_dialog, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getDialog() != null) {
            // Widens the dialog to the full screen width while its height follows the content.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        String privacyVal = "";
        if (getArguments() != null) {
            privacyVal = getArguments().getString("pivacy");
        }
        binding.ibClose.setOnClickListener(this);

        // Each body is an HTML string resource, so Html.fromHtml turns its markup into styled
        // text.
        if (privacyVal.equals("Privacy")) {
            binding.privacyTittle.setText("Privacy Policy");
            binding.privacyText.setText(Html.fromHtml(getString(R.string.privacy_policy)));
        } else if (privacyVal.equals("Terms")) {
            binding.privacyTittle.setText("Terms of Use");
            binding.privacyText.setText(Html.fromHtml(getString(R.string.terms)));

        } else if (privacyVal.equals("Faq")) {
            binding.privacyTittle.setText("Frequently Asked Questions");
            binding.privacyText.setText(Html.fromHtml(getString(R.string.faq)));

        } else {
            binding.privacyTittle.setText("Welcome to PlantSnap");
            binding.privacyText.setText(Html.fromHtml(getString(R.string.firebase)));

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibClose:
                // The event is chosen by the displayed title, so these strings must stay identical
                // to the titles set in onActivityCreated, or every close is logged as the welcome
                // event.
                String title = binding.privacyTittle.getText().toString();
                if (title.equals("Privacy Policy"))
                    Utility.trackEvent(getActivity(), "About - Privacy Policy Tap X");
                else if (title.equals("Terms of Use"))
                    Utility.trackEvent(getActivity(), "About - Terms of Use Tap X");
                else if (title.equals("Frequently Asked Questions"))
                    Utility.trackEvent(getActivity(), "About - Frequently Asked Questions Tap X");
                else
                    Utility.trackEvent(getActivity(), "About - Welcome to Plantsnap! Tap X");
                dismiss();
                break;
            default:
                break;
        }
    }
}

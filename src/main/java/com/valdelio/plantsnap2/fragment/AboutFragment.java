/*
 * Sets the host's title, then lets four buttons open the same PrivacyDialogFragment with a
 * different text key. onCreateView inflates the layout and keeps the binding, which
 * onActivityCreated uses afterwards, so the listeners are wired only once the view exists. onClick
 * turns the tapped button's id into the key passed in the dialog's arguments.
 */
package com.valdelio.plantsnap2.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.databinding.FragmentAboutBinding;
import com.valdelio.plantsnap2.utils.Constant;
import com.valdelio.plantsnap2.utils.Events;
import com.valdelio.plantsnap2.utils.Utility;

/**
 * Opens the welcome, FAQ, privacy and terms texts in PrivacyDialogFragment.
 */
public class AboutFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and read in onActivityCreated, which runs after it.
     */
    private FragmentAboutBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_about, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The host activity must implement Events.TitleChangeListner; the cast after this call
        // throws ClassCastException otherwise.
        super.onActivityCreated(savedInstanceState);
        ((Events.TitleChangeListner) getActivity()).onTitleChanged("About");

        binding.btnWelcome.setOnClickListener(this);
        binding.btnFaq.setOnClickListener(this);
        binding.btnPrivacy.setOnClickListener(this);
        binding.btnTerms.setOnClickListener(this);

        // Logged each time onActivityCreated runs.
        Utility.trackEvent(getActivity(), "Tap About");
    }

    @Override
    public void onClick(View v) {
        // PrivacyDialogFragment shows the welcome text for any value it does not know.
        String privacyVal = "Welcome";
        // btnWelcome has no case and keeps the default key.
        switch (v.getId()) {
            case R.id.btnFaq:
                privacyVal = "Faq";
                break;
            case R.id.btnPrivacy:
                privacyVal = "Privacy";
                break;
            case R.id.btnTerms:
                privacyVal = "Terms";
                break;
        }
        PrivacyDialogFragment dialogFragment = new PrivacyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constant.Privacy, privacyVal);
        dialogFragment.setArguments(bundle);
        // The key also serves as the fragment tag, and the child manager ties the dialog to this
        // fragment.
        dialogFragment.show(getChildFragmentManager(), privacyVal);
    }
}

/*
 * Runs a full-screen, title-less dialog with a ViewPager of intro slides and one button. The
 * button moves forward one slide or, on the last slide, closes the dialog and asks HomeActivity
 * for the welcome instruction. updateButton relabels the button from the pager's position. It runs
 * once at setup and again on every page change, so swiping and tapping both keep the label in
 * step. isLastPage needs the adapter, which onActivityCreated sets before the first updateButton.
 */
package com.valdelio.plantsnap2.fragment;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.activity.HomeActivity;
import com.valdelio.plantsnap2.adapter.IntroAdapter;
import com.valdelio.plantsnap2.databinding.FragmentWalkthroughDialogBinding;

/**
 * First-run walkthrough: the IntroAdapter slides with a Next button that turns into Done on the
 * last slide. Done closes it and goes on to the welcome video. It cannot be cancelled, so the
 * welcome chain is not cut short.
 */
public class WalkthroughDialogFragment extends DialogFragment implements View.OnClickListener {

    private FragmentWalkthroughDialogBinding binding;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must come before the dialog's content is set, so it is done here, ahead
        // of the view being attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_walkthrough_dialog, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Not cancelable: Back and outside taps do nothing, and only the last-page button ends the
        // dialog.
        setCancelable(false);
        if (getDialog() != null) {
            // The window exists only after the dialog is created, so the size is set here.
            // getDialog() is null when the fragment is shown embedded rather than as a dialog.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        binding.viewPager.setAdapter(new IntroAdapter(getActivity()));
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButton();
            }
        });
        binding.btnNext.setOnClickListener(this);
        // Sets the first label, since onPageSelected fires only on changes and not for the
        // starting page.
        updateButton();
    }

    private boolean isLastPage() {
        // With three slides, Done shows at index 2. With a single slide, 0 == 1 - 1 holds, so the
        // first label is already Done.
        return binding.viewPager.getCurrentItem() == binding.viewPager.getAdapter().getCount() - 1;
    }

    private void updateButton() {
        binding.btnNext.setText(isLastPage() ? R.string.walkthrough_done : R.string.walkthrough_next);
    }

    @Override
    public void onClick(View v) {
        if (!isLastPage()) {
            // Moving forward fires onPageSelected, which relabels the button.
            binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1);
            return;
        }
        // The activity is kept in a local so that the welcome step can be asked for after the
        // dialog is dismissed.
        HomeActivity activity = (HomeActivity) getActivity();
        dismiss();
        activity.showWelcomeInstruction();
    }
}

/*
 * Shows an overlay that offers a how-to video and hands playback to whatever app handles a watch
 * link for the chosen id. onActivityCreated reads the arguments into videoId and showToolTip,
 * wires both buttons to onClick, and may start playback at once. onClick then either plays again
 * through playVideo, or pops the overlay and asks HomeActivity for the tooltip and the cropper,
 * depending on the stored fields. The fields are always set before any click can arrive, because
 * the listeners are attached only after the arguments are read.
 */
package com.valdelio.plantsnap2.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.activity.HomeActivity;
import com.valdelio.plantsnap2.databinding.FragmentDemoVideoDialogBinding;
import com.valdelio.plantsnap2.utils.Constant;
import com.valdelio.plantsnap2.utils.FragmentHelper;

/**
 * Full-screen overlay for a how-to video, added into R.id.drawerLayout with back stack. The video
 * itself plays in the YouTube app or browser. Arguments: video (true opens the video at once),
 * video_id, and tooltip (true shows the camera tooltip on close). Closing the first-snap video
 * goes on to the cropper.
 */
public class DemoVideoDialogFragment extends Fragment implements View.OnClickListener {

    private FragmentDemoVideoDialogBinding binding;
    /**
     * Kept when there are no arguments or the id key is missing; comparing it with
     * Constant.snapVideo decides whether closing opens the cropper.
     */
    private String videoId = Constant.Instruction;
    /**
     * Comes from the "tooltip" argument; a missing key reads as false, since Bundle.getBoolean
     * defaults to false.
     */
    private boolean showToolTip = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_demo_video_dialog, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean playNow = false;
        if (getArguments() != null) {
            // A missing Constant.Video key also reads as false, so the overlay then waits for
            // btnWatch.
            playNow = getArguments().getBoolean(Constant.Video);
            videoId = getArguments().getString(Constant.VideoID, Constant.Instruction);
            showToolTip = getArguments().getBoolean("tooltip");
        }
        binding.btnWatch.setOnClickListener(this);
        binding.ibClose.setOnClickListener(this);

        // Only on the first creation, so coming back from the player does not start it again.
        if (playNow && savedInstanceState == null) {
            playVideo();
        }
    }

    private void playVideo() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW with an https watch link lets the system pick the YouTube app or a browser;
        // startActivity throws ActivityNotFoundException if nothing can handle it.
        intent.setData(Uri.parse("https://www.youtube.com/watch?v=" + videoId));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnWatch:
                playVideo();
                break;
            case R.id.ibClose:
                // The activity is kept before popping, since the removed fragment loses it.
                HomeActivity activity = (HomeActivity) getActivity();
                // The pop runs synchronously, so the removal is complete before showToolTip or
                // openImgCropper act on the screen beneath.
                FragmentHelper.popBackStackImmediate(activity);
                if (showToolTip)
                    activity.showToolTip();
                // The constant is the receiver, so a null videoId gives false instead of throwing.
                // When both conditions hold, the tooltip is shown first and then the cropper
                // opens.
                if (Constant.snapVideo.equals(videoId))
                    activity.openImgCropper();
                break;
        }
    }
}

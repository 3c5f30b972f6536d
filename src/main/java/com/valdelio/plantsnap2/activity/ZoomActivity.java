/*
 * Shows one image full-screen from the "file_path" extra, loaded with Picasso into the zoomable
 * image view, with the "plant_name" label and a close button over it. Tapping the image shows or
 * hides the label and the button together.
 */
package com.valdelio.plantsnap2.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.databinding.ActivityZoomBinding;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ZoomActivity extends AppCompatActivity {

    private ActivityZoomBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_zoom);

        Intent intent = getIntent();

        String imageAddress = intent.getStringExtra("file_path");
        String imageLabel = intent.getStringExtra("plant_name");

        // A missing or empty path is replaced by a non-empty string, so Picasso gets something to
        // load, and a string that can't be loaded ends in the error drawable.
        if (imageAddress == null || imageAddress.isEmpty())
            imageAddress = "url";

        Picasso.with(this).load(imageAddress).placeholder(R.drawable.placeholder).error(R.drawable.plant).into(binding.imageView);

        binding.textView.setText(imageLabel);
        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // The label's visibility decides the toggle, and the button always follows the
                // label.
                if (binding.textView.isShown()) {
                    binding.textView.setVisibility(View.GONE);
                    binding.button.setVisibility(View.GONE);
                } else {
                    binding.textView.setVisibility(View.VISIBLE);
                    binding.button.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}

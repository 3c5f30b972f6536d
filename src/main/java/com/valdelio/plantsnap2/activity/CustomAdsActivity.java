/*
 * Drives the countdown with a main-thread Handler. onCreate shows the starting value and posts the
 * first tick one second later. Each tick lowers secondsLeft and posts itself again until the count
 * reaches zero. It then replaces the preset cancelled result with the rewarded one and finishes.
 * onDestroy removes any pending tick, so none runs after the screen is gone.
 */
package com.valdelio.plantsnap2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.valdelio.plantsnap2.R;

/**
 * The app's own house ad, shown when no network ad is loaded. It counts down AD_SECONDS on screen;
 * the result Intent always carries the boolean extra "rewarded": true when the ad ran to its end,
 * false when it was closed early (close button or Back).
 */
public class CustomAdsActivity extends AppCompatActivity {

    private static final int AD_SECONDS = 5;

    private Handler handler = new Handler();
    private TextView tvCountdown;
    /**
     * Changed only by tick; showCountdown reads it for the on-screen text.
     */
    private int secondsLeft = AD_SECONDS;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Closed early (close button or Back): keep the "rewarded"=false result.
            if (isFinishing()) return;
            // With AD_SECONDS at 5, the text shows 5 at start, then 4, 3, 2 and 1 after the first
            // four ticks. The fifth tick, five seconds in, reaches 0 and takes the else branch.
            secondsLeft--;
            if (secondsLeft > 0) {
                showCountdown();
                handler.postDelayed(this, 1000);
            } else {
                // Overwrites the cancelled result preset in onCreate; this is the only path that
                // reports true.
                setResult(RESULT_OK, new Intent().putExtra("rewarded", true));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ads);
        // Closed early until the countdown ends; Back and the close button return this result.
        setResult(RESULT_CANCELED, new Intent().putExtra("rewarded", false));

        tvCountdown = findViewById(R.id.tvCountdown);
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        showCountdown();
        // The first decrement happens a full second after the starting value is shown.
        handler.postDelayed(tick, 1000);
    }

    private void showCountdown() {
        tvCountdown.setText(getString(R.string.custom_ad_countdown, secondsLeft));
    }

    @Override
    protected void onDestroy() {
        // Without this, a tick still queued when the screen closes would run against a destroyed
        // activity.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}

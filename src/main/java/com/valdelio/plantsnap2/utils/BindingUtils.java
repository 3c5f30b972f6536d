/*
 * Data-binding adapters for image views and text views. Image adapters load through Picasso with
 * placeholder and error drawables, scaled to a 400 pixel height. Date adapters take a Unix time in
 * seconds as a string and format it in the device locale and time zone. Title adapters split a
 * string of the form "Rosaceae (Rose)": setTitle shows "Rose", setFamilyName shows "Rosaceae".
 */
package com.valdelio.plantsnap2.utils;

import android.databinding.BindingAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdelio.plantsnap2.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BindingUtils {

    @BindingAdapter({"android:src"})
    public static void loadImages(ImageView imageView, String url) {
        // Picasso rejects an empty path, so a non-empty string that cannot load is substituted;
        // the request then ends on the plant error drawable.
        if (url == null || url.isEmpty())
            url = "url";

        Picasso.with(imageView.getContext())
                .load(url)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.plant)
                .resize(0, 400)
                .into(imageView);
    }


    @BindingAdapter({"bind:text"})
    public static void formatDate(TextView textView, String timeStamp) {
        // A null or non-numeric string throws NumberFormatException here, and nothing catches it.
        long stamp = Long.parseLong(timeStamp);
        Date date = new Date(stamp * 1000L); // *1000 is to convert seconds to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        // the format of your date
        String formattedDate = sdf.format(date);
        textView.setText(formattedDate);
    }

    @BindingAdapter({"bind:recentSnap"})
    public static void recentSnapDate(TextView textView, String timeStamp) {
        long stamp = Long.parseLong(timeStamp);
        Date date = new Date(stamp * 1000L); // *1000 is to convert seconds to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        // 12-hour clock with the AM/PM marker, so 15:04 prints as "03:04:05 PM".
        SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());
        // the format of your date
        String formattedDate = sdf.format(date);
        String currentTime = df.format(date);

        textView.setText(formattedDate + " at " + currentTime);
    }


    @BindingAdapter({"bind:url"})
    public static void loadImage(ImageView view, String imageUrl) {
        // With no URL the plant drawable is loaded directly; with a URL a failed load shows the
        // placeholder, unlike loadImages, which falls back to the plant drawable.
        if (imageUrl == null || imageUrl.isEmpty())
            Picasso.with(view.getContext())
                    .load(R.drawable.plant)
                    .placeholder(R.drawable.plant)
                    .error(R.drawable.plant)
                    .resize(0, 400)
                    .into(view);
        else {
            Picasso.with(view.getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .resize(0, 400)
                    .into(view);
        }
    }

    /**
     * Both attributes must be bound on the view for this adapter to run.
     */
    @BindingAdapter({"bind:title", "bind:recentSnap"})
    public static void setTitle(TextView view, String title, boolean isRecentSnap) {
        try {
            if (title.contains("(") & (title.contains(")"))) {
                // Takes the text between the first "(" and the first ")": "Rosaceae (Rose)" gives
                // "Rose"; if ")" comes before "(", substring throws and the catch shows the whole
                // title.
                String output = title.substring(title.indexOf("(") + 1, title.indexOf(")"));
                title = output.trim();
                // A recycled recent-snap row goes back to the layout's black.
                if (isRecentSnap)
                    view.setTextColor(view.getResources().getColor(android.R.color.black));
            } else if (isRecentSnap) {
                // A recent-snap title with no parentheses is colored with the app color.
                view.setTextColor(view.getResources().getColor(R.color.app_color));
            }

            view.setText(title);

        } catch (Exception e) {
            // A null title also lands here, through contains, and the view shows null text.
            view.setText(title);
        }
    }

    @BindingAdapter({"bind:family"})
    public static void setFamilyName(TextView view, String title) {
        try {
            if (title.contains("(") & (title.contains(")"))) {
                // Keeps the text before the first "(", so "Rosaceae (Rose)" gives "Rosaceae".
                String output = title.substring(0, title.indexOf("("));
                view.setText(output.trim());
                view.setVisibility(View.VISIBLE);
            } else {
                // Cleared and hidden so a recycled row keeps no earlier family name.
                view.setText("");
                view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A null title throws at contains, and the view is hidden rather than left stale.
            view.setText("");
            view.setVisibility(View.GONE);
        }
    }


}

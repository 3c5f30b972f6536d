/*
 * Supplies the pages of an intro ViewPager; each page is an intro_layout view with a slide image,
 * an instruction string and a good or bad marker. The page count comes from images, but
 * instantiateItem indexes both images and instruction by position, so the two arrays must stay the
 * same length. Each page's view is itself the key object returned to the pager. isViewFromObject
 * compares that key by identity, and destroyItem removes it.
 */
package com.valdelio.plantsnap2.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdelio.plantsnap2.R;

public class IntroAdapter extends PagerAdapter {


    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Parallel to instruction: entry i is the picture for page i, and the array's length sets
     * getCount.
     */
    private Integer[] images = {R.drawable.slide_1, R.drawable.slide_6, R.drawable.slide_2, R.drawable.slide_3, R.drawable.slide_4, R.drawable.slide_1};
    private Integer[] instruction = {R.string.slide1_text,R.string.slide6_text, R.string.slide2_text, R.string.slide3_text, R.string.slide4_text, R.string.slide5_text};

    public IntroAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.intro_layout, null);

        ImageView snapImg = (ImageView) view.findViewById(R.id.snap_img);
        ImageView snapType = (ImageView) view.findViewById(R.id.snap_type);
        ImageView snapTick = (ImageView) view.findViewById(R.id.snap_tick);
        TextView snapInstruction = (TextView) view.findViewById(R.id.snap_instruction);

        snapInstruction.setText(context.getString(instruction[position]));
        snapImg.setImageResource(images[position]);

        // Pages 0, 1 and 5 get the good circle and check, while pages 2, 3 and 4 get the bad
        // circle and cross, so reordering the arrays needs this list updated too.
        if (position == 0 || position == 5 || position == 1) {
            snapType.setImageResource(R.drawable.good_circle);
            snapTick.setImageResource(R.drawable.good_check);
        } else {
            snapType.setImageResource(R.drawable.bad_circle);
            snapTick.setImageResource(R.drawable.bad_redx);

        }

        ViewPager vp = (ViewPager) container;
        vp.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }
}

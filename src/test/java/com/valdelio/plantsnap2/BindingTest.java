package com.valdelio.plantsnap2;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdelio.plantsnap2.adapter.MyFeedAdapter;
import com.valdelio.plantsnap2.adapter.SuggestionAdapter;
import com.valdelio.plantsnap2.adapter.TrendingAdapter;
import com.valdelio.plantsnap2.databinding.*;
import com.valdelio.plantsnap2.model.MyFeedModel;
import com.valdelio.plantsnap2.model.SuggestionModel;
import com.valdelio.plantsnap2.model.TrendingModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.function.Function;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The layouts inflate through DataBindingUtil into their binding classes, and the adapters' rows
 * show the item they are bound to.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final FrameLayout parent = new FrameLayout(context);

    @Test
    public void screenLayoutsInflateIntoTheirBindings() {
        check(R.layout.activity_home, ActivityHomeBinding.class, b -> b.navigationList);
        check(R.layout.activity_zoom, ActivityZoomBinding.class, b -> b.imageView);
        check(R.layout.fragment_snap, FragmentSnapBinding.class, b -> b.btnGallery);
        check(R.layout.fragment_explore, FragmentExploreBinding.class, b -> b.recyclerView);
        check(R.layout.fragment_my_feed, FragmentMyFeedBinding.class, b -> b.recyclerView);
        check(R.layout.fragment_trending, FragmentTrendingBinding.class, b -> b.recyclerView);
        check(R.layout.fragment_profile, FragmentProfileBinding.class, b -> b.btnUpdate);
        check(R.layout.fragment_about, FragmentAboutBinding.class, b -> b.btnPrivacy);
        check(R.layout.fragment_categorized_dialog, FragmentCategorizedDialogBinding.class, b -> b.btnDecline);
        check(R.layout.fragment_plant_details_dialog, FragmentPlantDetailsDialogBinding.class, b -> b.tvDescription);
        check(R.layout.fragment_walkthrough_dialog, FragmentWalkthroughDialogBinding.class, b -> b.viewPager);
        check(R.layout.fragment_demo_video_dialog, FragmentDemoVideoDialogBinding.class, b -> b.btnWatch);
        check(R.layout.fragment_privacy_dialog, FragmentPrivacyDialogBinding.class, b -> b.privacyText);
        check(R.layout.fragment_reset_password_dialog, FragmentResetPasswordDialogBinding.class, b -> b.btnResetPwd);
        check(R.layout.fragment_sign_in, FragmentSignInBinding.class, b -> b.btnSignIn);
        check(R.layout.fragment_sign_up, FragmentSignUpBinding.class, b -> b.btnSignUp);
    }

    @Test
    public void adapterRowsShowTheirItem() {
        MyFeedModel snap = new MyFeedModel();
        snap.name = "Quercus robur";
        snap.reviewedName = "";
        snap.timestamp = "1500000000";
        assertTrue(rowText(new MyFeedAdapter(context, Collections.singletonList(snap), R.layout.adapter_my_feed, null))
                .contains("Quercus robur"));

        SuggestionModel suggestion = new SuggestionModel();
        suggestion.name = "Bellis perennis";
        suggestion.percentage = "87";
        assertTrue(rowText(new SuggestionAdapter(context, Collections.singletonList(suggestion), R.layout.adapter_suggestion_list, null))
                .contains("Bellis perennis (87)"));

        TrendingModel trending = new TrendingModel();
        trending.name = "Hedera helix";
        trending.cnt = "12";
        String text = rowText(new TrendingAdapter(context, Collections.singletonList(trending), null));
        assertTrue(text, text.contains("Hedera helix") && text.contains("12"));
    }

    private <T extends ViewDataBinding> void check(int layout, Class<T> type, Function<T, View> keyView) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), layout, parent, false);
        assertSame(type, binding.getClass());
        assertNotNull(type.getSimpleName(), keyView.apply(type.cast(binding)));
    }

    /** Creates and binds the adapter's first row, and returns the text of all its TextViews. */
    @SuppressWarnings("unchecked")
    private String rowText(RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        StringBuilder text = new StringBuilder();
        collect(holder.itemView, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}

/*
 * Builds a three-page onboarding pager and shows it inside a supplied FrameLayout as soon as it is
 * constructed. The pages are two full-size images and an inflated layout holding a start button.
 * Tapping that button slides the whole guide up by its own height over 500 ms, stores GUIDETYPE as
 * 1 in shared preferences and notifies the listener.
 */
package com.melreno.melrenoApp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.adapter.GuideViewAdapter;
import com.melreno.melrenoApp.util.SharedPreferenceUtil;
import com.melreno.melrenoApp.viewinterface.GuideViewListener;

import java.util.ArrayList;

public class GuideView {
    private ViewPager viewpager_guide;
    private View mGuide;
    private Button mImmediately;
    private ArrayList<View> listView = new ArrayList<View>();
    private View view;

    public GuideView(final Context context, FrameLayout guide, final GuideViewListener listener) {
        view = LayoutInflater.from(context).inflate(R.layout.guide_view, null);
        viewpager_guide = view.findViewById(R.id.viewpager_guide);
        ImageView iv1 = new ImageView(context);
        iv1.setAdjustViewBounds(true);
        iv1.setScaleType(ImageView.ScaleType.FIT_XY);
        iv1.setImageResource(R.mipmap.guide_view_page1);

        ImageView iv2 = new ImageView(context);
        iv2.setScaleType(ImageView.ScaleType.FIT_XY);
        iv2.setImageResource(R.mipmap.guide_view_page2);

        mGuide = View.inflate(context, R.layout.guide_view_btn, null);
        mImmediately = mGuide.findViewById(R.id.guide_view_page3_btn);

        // Insertion order fixes the page order: first image, second image, then the button page.
        listView.add(0, iv1);
        listView.add(1, iv2);
        listView.add(2, mGuide);
        GuideViewAdapter adapter = new GuideViewAdapter();
        adapter.setList(listView);
        viewpager_guide.setAdapter(adapter);
        guide.setVisibility(View.VISIBLE);
        guide.addView(view);

        mImmediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Y ends at -1 relative to self, one full view height upward, so the guide slides
                // off the top. The animation neither removes the view nor hides the container, and
                // guideFinish is called at once rather than when the animation ends.
                Animation ani = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                        0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
                ani.setDuration(500);
                view.startAnimation(ani);
                SharedPreferenceUtil.put(context, SharedPreferenceUtil.GUIDETYPE, 1);
                listener.guideFinish();
            }
        });
    }

}

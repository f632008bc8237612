/*
 * Builds an image walkthrough once App.getLT delivers the config: each guide image URL becomes one
 * page of a ViewPager, loaded by Ion, with a SmartTabLayout as the page indicator. With no config,
 * or fewer than two images, it calls the start listener with a null view instead of building
 * pages. If requested, the last page shows a start button that pulses each time that page is
 * selected. After the pages are built it stores the guide's verCode, which SplashFragment compares
 * against to decide whether the guide must appear again.
 */
package com.lt.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cb.tiaoma.wxj.R;
import com.lt.app.App;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import e2.LtConfig;

import java.util.ArrayList;
import java.util.List;

import com.koushikdutta.ion.Ion;

public class GuideFragment extends Fragment {
    /**
     * Preference key for the guide version last built, read by SplashFragment.
     */
    public static final String K_GUIDE_VER = "k_guide_ver";
    /**
     * Must be set before the config callback runs. It also serves as the skip path and is then
     * called with a null view.
     */
    View.OnClickListener onStartClickListener = null;
    boolean showStartButton = false;

    public static GuideFragment newInstance(boolean showStartButton) {
        GuideFragment guideFragment = new GuideFragment();
        guideFragment.showStartButton = showStartButton;
        return guideFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide, container, false);
        // The pages are built inside this callback, which fills the rootView returned below.
        App.getLT(new App.ConfigCallback() {
            @Override
            public void onConfig(LtConfig lt) {
                // A guide with a single image, for example, is skipped exactly like a missing one.
                if (lt == null ||
                        lt.guide == null ||
                        lt.guide.imgs == null ||
                        lt.guide.imgs.size() < 2) {
                    if (onStartClickListener != null) {
                        onStartClickListener.onClick(null);
                    }
                    return;
                }
                // Every page is inflated up front and kept in this list. The adapter only attaches
                // and detaches these same views, so a page keeps its loaded image when it scrolls
                // away and back.
                List<View> pages = new ArrayList<>(lt.guide.imgs.size());
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                for (String url : lt.guide.imgs) {
                    // Inflated with no parent because the adapter adds each page to the pager
                    // itself.
                    View item = inflater.inflate(R.layout.guide_item, null, false);
                    Ion.with(getActivity()).load(url).intoImageView(item.findViewById(R.id.imageView));
                    pages.add(item);
                }
                if (showStartButton) {
                    // Only the last page gets the start button; with three images that is
                    // pages.get(2).
                    ImageView btnStart = pages.get(pages.size() - 1).findViewById(R.id.btnStart);
                    btnStart.setVisibility(View.VISIBLE);
                    if (onStartClickListener != null) {
                        btnStart.setOnClickListener(onStartClickListener);
                    }
                }

                ViewPager viewPager = rootView.findViewById(R.id.viewpager);
                viewPager.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        // Equal to pages.size(), since one page was built per URL.
                        return lt.guide.imgs.size();
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        container.removeView(pages.get(position));
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        View view = pages.get(position);
                        container.addView(view);
                        return view;
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        // Each page's key object is the page view itself, as returned by
                        // instantiateItem.
                        return view == object;
                    }
                });
                SmartTabLayout tabLayout = rootView.findViewById(R.id.viewpagertab);
                tabLayout.setViewPager(viewPager);
                tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Restarts the breathe animation on the last page's start button each time
                        // that page is selected; clearAnimation first stops any run already in
                        // progress.
                        if (showStartButton && position == pages.size() - 1) {
                            View btnStart = pages.get(position).findViewById(R.id.btnStart);
                            btnStart.clearAnimation();
                            btnStart.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.breathe));
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                // The version is saved as soon as the pages exist, not when the user presses
                // start.
                App.getInstance().getSharedPreferences().edit()
                        .putInt(K_GUIDE_VER, lt.guide.verCode)
                        .apply();
            }
        });
        return rootView;
    }

    public void setOnStartClickListener(View.OnClickListener onStartClickListener) {
        this.onStartClickListener = onStartClickListener;
    }
}

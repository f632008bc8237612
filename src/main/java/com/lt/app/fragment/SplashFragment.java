/*
 * Runs the app's splash screen as a full-screen dialog. It shows a default or downloaded image
 * with a countdown skip button, then either dismisses itself or swaps in GuideFragment when the
 * stored guide version differs from the config. setLt must be called before the view is created,
 * because onCreateView, showSplash and showImage read lt, isBasic and delay. The Ion image load is
 * kept in future so that dismissal can cancel it if it is still pending.
 */
package com.lt.app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cb.tiaoma.wxj.R;
import com.lt.app.App;
import com.lt.app.views.ImageViewEx;
import com.lt.app.views.SkipButton;
import com.lt.app.Links;

import e2.LtConfig;
import e2.SplashConfig;

import com.koushikdutta.async.future.Future;

import java.util.List;

import com.koushikdutta.ion.Ion;

public class SplashFragment extends DialogFragment {
    private String adImgUrl = null;
    private String adImgUrlLng = null;
    private boolean isPhoneX = false;
    private boolean denySkip = false;
    /**
     * Pending ad image load; cancelled on dismissal if it has not finished.
     */
    private Future<Bitmap> future = null;
    private boolean showGuide = false;
    /**
     * Countdown length in seconds handed to the skip button.
     */
    private int delay;
    /**
     * Set by setLt. When true, the bottom image fills the whole height and the top image is never
     * shown.
     */
    private boolean isBasic;
    private ImageView top;
    private View waiting;

    private LtConfig lt;

    private void close() {
        if (showGuide) {
            // 首次使用或向导版本变化时，显示向导页
            GuideFragment guideFragment = GuideFragment.newInstance(true);
            // Dismissal is deferred until the guide's start button is pressed, or until the guide
            // reports it has nothing to show.
            guideFragment.setOnStartClickListener(v -> dismissAllowingStateLoss());
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, guideFragment)
                    .commitAllowingStateLoss();
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * A non-empty url wins. Otherwise each URI is tried in order until startUri reports success.
     * With neither, nothing happens.
     */
    private void doClick(String url, List<String> us) {
        if (!TextUtils.isEmpty(url)) {
            Links.openUrl(
                    getContext(),
                    url
            );
            return;
        }
        if (us != null && us.size() > 0) {
            for (String s : us) {
                if (Links.startUri(getContext(), s, null, true)) {
                    return;
                }
            }
        }
    }

    public void setLt(LtConfig lt) {
        this.lt = lt;
        isBasic = true;
        delay = lt.sd;
        // An sd below 1, such as 0, falls back to a 3-second countdown.
        if (delay < 1) {
            delay = 3;
        }
        // Uses the same two-image minimum as GuideFragment. A stored version of 2 against a
        // verCode of 3 shows the guide; a missing entry reads as -1.
        if (lt.guide != null && lt.guide.imgs != null && lt.guide.imgs.size() > 1) {
            showGuide = App.getInstance().getSharedPreferences().getInt(GuideFragment.K_GUIDE_VER, -1) != lt.guide.verCode;
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Stops a still-running image load before the dialog goes away.
        if (future != null && !future.isDone()) {
            future.cancel(true);
        }
        // Any exception from the base dismissal is printed instead of being thrown to the caller.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.SplashTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window dw = dialog.getWindow();
        if (dw != null) {
            dw.setWindowAnimations(R.style.fade);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_splash, container, false);
        top = root.findViewById(R.id.top);
        waiting = root.findViewById(R.id.waiting);
        ImageViewEx bottom = root.findViewById(R.id.bottom);
        bottom.setImageResource(isPhoneX ? R.drawable.splash_bottomx : R.drawable.splash_bottom);
        if (isBasic) {
            ViewGroup.LayoutParams layoutParams = bottom.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            bottom.setLayoutParams(layoutParams);
            // Flags 30 to 34 are checked in order and the first one set wins, mapping to crop
            // align 0 to 4 with crop type 1. If flags 31 and 33 are both set, align 1 is used.
            // With none set, the image is stretched with FIT_XY.
            if (lt.hasFlag(30)) {
                bottom.setCropAlign(0);
                bottom.setCropType(1);
            } else if (lt.hasFlag(31)) {
                bottom.setCropAlign(1);
                bottom.setCropType(1);
            } else if (lt.hasFlag(32)) {
                bottom.setCropAlign(2);
                bottom.setCropType(1);
            } else if (lt.hasFlag(33)) {
                bottom.setCropAlign(3);
                bottom.setCropType(1);
            } else if (lt.hasFlag(34)) {
                bottom.setCropAlign(4);
                bottom.setCropType(1);
            } else {
                bottom.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

        showSplash(root);
        return root;
    }

    /**
     * 有广告图片时先加载再显示，否则直接显示默认启动图
     *
     * @param root root
     */
    private void showSplash(final View root) {
        Context context = getContext();
        // With no ad URL, or no context, the default image is shown at once.
        if (TextUtils.isEmpty(adImgUrl) || context == null) {
            showImage(null, root);
        } else {
            String imgUrl = isPhoneX ? adImgUrlLng : adImgUrl;
            future = Ion.with(context).load(imgUrl).asBitmap();
            // The error argument is ignored, so showImage receives whatever bitmap the load
            // delivered.
            future.setCallback((e, bitmap) -> showImage(bitmap, root));
            SplashConfig sp = lt.splash;
            final String url = sp.url;
            final List<String> us = sp.us;
            // A click handler is attached only when there is a target; it closes the splash first
            // and then opens the link.
            if (!TextUtils.isEmpty(url) || (us != null && us.size() > 0))
                root.setOnClickListener(view -> {
                    dismissAllowingStateLoss();
                    doClick(url, us);
                });
        }
    }

    private void showImage(Bitmap bitmap, View root) {
        waiting.setVisibility(View.GONE);
        // One animation fades both the top image and the skip view from 10% to full opacity over
        // 800 ms.
        Animation anim = new AlphaAnimation(0.1f, 1.0f);
        anim.setDuration(800);
        anim.setInterpolator(getContext(), android.R.anim.accelerate_interpolator);
        // In basic mode only the bottom image is used. Otherwise the top image shows the ad
        // bitmap, or a default drawable chosen by isPhoneX.
        if (!isBasic) {
            if (bitmap != null) {
                top.setImageBitmap(bitmap);
            } else {
                top.setImageResource(isPhoneX ? R.drawable.splash_topx : R.drawable.splash_top);
            }
            top.startAnimation(anim);
            top.setVisibility(View.VISIBLE);
        }
        SkipButton skipButton = new SkipButton(root.getContext(), lt != null ? lt.sp_skip : null)
                .setSeconds(delay)
                .setListener(isClick -> {
                    // A tap is refused while denySkip is set, but when the countdown runs out
                    // (isClick false) the splash always closes.
                    if (isClick && denySkip) {
                        return false;
                    }
                    close();
                    return true;
                });
        View skipView = skipButton.getView();
        skipView.startAnimation(anim);
        ((ViewGroup) root.findViewById(R.id.container)).addView(skipView);
        // The countdown starts only after the skip view has been added to the container.
        skipButton.start();
    }
}

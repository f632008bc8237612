/*
 * Drives SplashFragment directly with configs that Gson parses from inline JSON. Each config is
 * shown in a bare FragmentActivity, and the main looper is drained so the views exist. The tests
 * cover how the countdown ends with and without a guide, a default of three seconds when sd is
 * below one, an immediate tap on skip, and flags 30 to 34 choosing the crop align of the bottom
 * image.
 */
package com.lt.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cb.tiaoma.wxj.R;
import com.google.gson.Gson;

import e2.LtConfig;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashFragmentTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private SplashFragment show(String config) {
        SplashFragment splash = new SplashFragment();
        splash.setLt(new Gson().fromJson(config, LtConfig.class));
        splash.show(activity.getSupportFragmentManager(), null);
        ShadowLooper.idleMainLooper();
        return splash;
    }

    /**
     * Relies on the skip label being the container's first child.
     */
    private static TextView skip(SplashFragment splash) {
        return (TextView) splash.requireView().<ViewGroup>findViewById(R.id.container).getChildAt(0);
    }

    @Test
    public void countdownEndsInDismissalOrGuide() {
        // With sd 2 the label starts at 2 and shows 1 a second later; the next second ends the
        // countdown and closes the dialog.
        SplashFragment plain = show("{sd: 2}");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Skip 1", skip(plain).getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(plain.getDialog());

        SplashFragment guided = show("{sd: 1, sp_skip: 'Go', guide: {verCode: 2, imgs: ['a', 'b']}}");
        assertEquals("Go 1", skip(guided).getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // With a guide, the end of the countdown puts a GuideFragment in the container and keeps
        // the dialog open.
        assertTrue(guided.getChildFragmentManager().findFragmentById(R.id.container) instanceof GuideFragment);
        assertTrue(guided.requireDialog().isShowing());
    }

    @Test
    public void sdBelowOneCountsThree() {
        assertEquals("Skip 3", skip(show("{sd: 0}")).getText().toString());
    }

    @Test
    public void tapOnSkipEndsAtOnce() {
        SplashFragment splash = show("{sd: 5}");
        skip(splash).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(splash.getDialog());
    }

    @Test
    public void flagsSelectCropAlign() {
        // Overflow placed before the view, as a share of it, for flags 30 to 34: top, bottom, left, right, centre.
        float[][] shares = {{0.5f, 0}, {0.5f, 1}, {0, 0.5f}, {1, 0.5f}, {0.5f, 0.5f}};
        for (int n = 30; n <= 34; n++) {
            ImageView bottom = show("{flags: [" + n + "]}").requireView().findViewById(R.id.bottom);
            assertEquals(ImageView.ScaleType.MATRIX, bottom.getScaleType());
            int dw = bottom.getDrawable().getIntrinsicWidth();
            int dh = bottom.getDrawable().getIntrinsicHeight();
            float[] m = new float[9];
            bottom.layout(0, 0, 1000, 100);
            bottom.getImageMatrix().getValues(m);
            // A 1000 by 100 view is expected to scale the image to its width, 1000/dw, so the
            // height overflows by 100 - dh*1000/dw, a negative number. The share then places all,
            // half or none of that overflow above the view, within one pixel for rounding.
            assertEquals("flag " + n, Math.round(shares[n - 30][1] * (100 - dh * 1000f / dw)), m[Matrix.MTRANS_Y], 1);
            // A 100 by 1000 view makes the width overflow instead, which tests the horizontal
            // share.
            bottom.layout(0, 0, 100, 1000);
            bottom.getImageMatrix().getValues(m);
            assertEquals("flag " + n, Math.round(shares[n - 30][0] * (100 - dw * 1000f / dh)), m[Matrix.MTRANS_X], 1);
        }
        ImageView plain = show("{flags: [29]}").requireView().findViewById(R.id.bottom);
        // A flag outside 30 to 34 leaves the bottom image at FIT_XY.
        assertEquals(ImageView.ScaleType.FIT_XY, plain.getScaleType());
    }
}

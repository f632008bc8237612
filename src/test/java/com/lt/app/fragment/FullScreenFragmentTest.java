/*
 * Shows a plain view through FullScreenFragment twice, first in landscape and then in portrait.
 * While it is shown, the test checks for the black keep-screen-on frame, the forced orientation
 * and the hidden bars. After dismiss, it checks that the sensor orientation is back, the bars are
 * shown and the dismiss callback got the same fragment.
 */
package com.lt.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.lt.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FullScreenFragmentTest {
    /**
     * Only these two bits are compared, since the other flags set alongside them aren't asserted.
     */
    private static final int BARS_HIDDEN = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    @Test
    public void showsViewFullScreenAndRestoresOnDismiss() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A known starting orientation lets each pass check that dismiss restores it.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        for (boolean portrait : new boolean[]{false, true}) {
            View content = new View(activity);
            DialogFragment[] dismissed = {null};
            FullScreenFragment fullScreen = new FullScreenFragment();
            fullScreen.portrait = portrait;
            fullScreen.show(activity.getSupportFragmentManager(), content, f -> dismissed[0] = f);
            ShadowLooper.idleMainLooper();

            // The fragment wraps the content in a parent frame, which carries the background and
            // keep-screen-on.
            View frame = (View) content.getParent();
            assertEquals(Color.BLACK, ((ColorDrawable) frame.getBackground()).getColor());
            assertTrue(frame.getKeepScreenOn());
            assertEquals(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                    activity.getRequestedOrientation());
            View decor = fullScreen.requireDialog().getWindow().getDecorView();
            assertEquals(BARS_HIDDEN, decor.getSystemUiVisibility() & BARS_HIDDEN);

            fullScreen.dismiss();
            ShadowLooper.idleMainLooper();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
            assertEquals(0, decor.getSystemUiVisibility() & BARS_HIDDEN);
            assertSame(fullScreen, dismissed[0]);
        }
    }
}

/*
 * Runs the launcher under Robolectric against the real lt.json in assets. config() reads the same
 * config that App hands the activity, and launch() starts MainActivity and drains the main looper
 * so the posted callback can show the splash. The first test checks that the skip label counts
 * down from sd. The second waits out the splash and walks every guide page, comparing its centre
 * pixel to the asset that the url names. It then taps start and checks that a second launch skips
 * the guide.
 */
package com.lt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cb.tiaoma.wxj.R;
import com.lt.app.fragment.GuideFragment;
import com.lt.app.fragment.SplashFragment;

import e2.LtConfig;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Launches the app as its launcher does, with the shipped config. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private LtConfig config() {
        LtConfig[] lt = {null};
        App.getLT(c -> lt[0] = c);
        // getLT posts the callback, so lt[0] is only set after the looper runs.
        ShadowLooper.idleMainLooper();
        return lt[0];
    }

    private SplashFragment launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity's config callback is posted, so the splash fragment only exists after this
        // drain.
        ShadowLooper.idleMainLooper();
        return (SplashFragment) activity.getSupportFragmentManager().findFragmentByTag("splash");
    }

    /** The page in view: the one the pager has scrolled to. */
    private static View pageAt(ViewPager pager) {
        // ViewPager lays pages out side by side, so the page in view is the child whose left edge
        // equals the pager's scroll x.
        for (int k = 0; ; k++) {
            if (pager.getChildAt(k).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(k);
            }
        }
    }

    @Test
    public void launchShowsSplashWithSkipCountingDown() {
        // At least one label is checked even when sd is below one.
        int sd = Math.max(config().sd, 1);
        SplashFragment splash = launch();
        assertTrue(splash.requireDialog().isShowing());
        TextView skip = (TextView) splash.requireView().<ViewGroup>findViewById(R.id.container).getChildAt(0);
        for (int left = sd; left > 0; left--) {
            assertTrue(skip.getText() + " shows " + left, skip.getText().toString().endsWith(" " + left));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void guideShowsOnceWithStartOnLastPage() throws Exception {
        LtConfig lt = config();
        SplashFragment splash = launch();
        // Once sd seconds have passed, a config with a guide makes the splash swap in a
        // GuideFragment instead of closing.
        ShadowLooper.idleMainLooper(lt.sd, TimeUnit.SECONDS);
        GuideFragment guide = (GuideFragment) splash.getChildFragmentManager().findFragmentById(R.id.container);
        ViewPager pager = guide.requireView().findViewById(R.id.viewpager);
        int last = lt.guide.imgs.size() - 1;
        assertEquals(last + 1, pager.getAdapter().getCount());
        for (int i = 0; i <= last; i++) {
            pager.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper();
            View page = pageAt(pager);
            ImageView image = page.findViewById(R.id.imageView);
            Bitmap shown = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            // Ion starts a load when its drawable is first drawn, as the screen would.
            for (int tries = 0; tries < 100 && image.getDrawable().getIntrinsicWidth() <= 0; tries++) {
                image.draw(new Canvas(shown));
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            image.draw(new Canvas(shown));
            // The asset is named by the url's last path segment; for example, a url ending in
            // /g1.png reads assets/g1.png.
            Bitmap img = BitmapFactory.decodeStream(
                    App.getInstance().getAssets().open(Uri.parse(lt.guide.imgs.get(i)).getLastPathSegment()));
            assertEquals("page " + i, img.getPixel(img.getWidth() / 2, img.getHeight() / 2),
                    shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
            assertEquals(i == last, page.findViewById(R.id.btnStart).getVisibility() == View.VISIBLE);
        }
        View start = pageAt(pager).findViewById(R.id.btnStart);
        // The start button on the last page is expected to be animating.
        assertNotNull(start.getAnimation());
        start.performClick();
        ShadowLooper.idleMainLooper();
        // Tapping start closes the splash dialog and stores the guide's verCode under K_GUIDE_VER.
        assertNull(splash.getDialog());
        assertEquals(lt.guide.verCode, App.getInstance().getSharedPreferences().getInt(GuideFragment.K_GUIDE_VER, -1));

        // With that version stored, a second launch closes the splash after sd seconds without
        // showing the guide.
        SplashFragment again = launch();
        ShadowLooper.idleMainLooper(lt.sd, TimeUnit.SECONDS);
        assertNull(again.getDialog());
    }
}

/*
 * Asks App for the config and, once that callback runs on the main thread, shows the splash dialog
 * tagged "splash" with it.
 */
package com.lt.app;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.lt.app.fragment.SplashFragment;

/**
 * Launcher: shows the splash with the app's config.
 */
public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getLT(lt -> {
            SplashFragment splashFragment = new SplashFragment();
            // A null config means lt.json couldn't be read, so setLt is skipped and the splash
            // gets no config.
            if (lt != null) {
                splashFragment.setLt(lt);
            }
            splashFragment.show(getSupportFragmentManager(), "splash");
        });
    }
}

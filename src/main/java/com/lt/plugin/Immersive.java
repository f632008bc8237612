/*
 * Switches a window into full screen and back. enter sets the fullscreen window flag and the
 * sticky immersive UI flags; exit clears that flag and resets the UI flags to visible.
 */
package com.lt.plugin;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Immersive full screen for a window.
 */
public class Immersive {
    /**
     * The LAYOUT flags lay content out under the bars, so it doesn't resize when sticky immersive
     * briefly shows them.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    /** Hides the status and navigation bars. */
    public static void enter(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(IMMERSIVE);
    }

    /** Shows the bars again. */
    public static void exit(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}

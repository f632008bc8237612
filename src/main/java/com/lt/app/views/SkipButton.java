/*
 * Counts down a skip label on the main looper. start posts this Runnable one second ahead, and
 * each run lowers the seconds and posts itself again. The done flag makes sure the countdown ends
 * only once, whether by a tap or by the last tick. setListener must be called before start or any
 * tap, since both call the listener with no null check.
 */
package com.lt.app.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Skip button: shows its text and the seconds left, counting down one a second. At zero it calls
 * the listener with false; a tap calls it with true, and a true returned stops the countdown.
 */
public class SkipButton implements Runnable {
    public interface Listener {
        boolean onSkip(boolean isClick);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView view;
    private final String text;
    private int seconds;
    private Listener listener;
    private boolean done = false;

    public SkipButton(Context context, String text) {
        this.text = text != null ? text : "Skip";
        float dp = context.getResources().getDisplayMetrics().density;
        view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x80000000);
        view.setPadding((int) (12 * dp), (int) (6 * dp), (int) (12 * dp), (int) (6 * dp));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.setMargins(0, (int) (24 * dp), (int) (16 * dp), 0);
        view.setLayoutParams(params);
        view.setOnClickListener(v -> {
            // A false return leaves the countdown running, so the listener can ignore a tap.
            if (!done && listener.onSkip(true)) {
                done = true;
                handler.removeCallbacks(this);
            }
        });
    }

    public SkipButton setSeconds(int seconds) {
        this.seconds = seconds;
        view.setText(text + " " + seconds);
        return this;
    }

    public SkipButton setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public View getView() {
        return view;
    }

    /** Starts the countdown. */
    public void start() {
        handler.postDelayed(this, 1000);
    }

    @Override
    public void run() {
        if (done) {
            return;
        }
        // Pre-decrement: after setSeconds(3) the label shows 3, then 2 and 1 a second apart, and
        // the listener gets false one second after 1 shows, three seconds after start; a start at
        // 1 or less ends on the first run.
        if (--seconds > 0) {
            setSeconds(seconds);
            handler.postDelayed(this, 1000);
        } else {
            done = true;
            listener.onSkip(false);
        }
    }
}

/*
 * Shows a caller-supplied view full-screen inside a dialog on a black background. While it is
 * shown, it forces the activity's orientation, keeps the screen on and enters immersive mode.
 * show() stores the view and the dismiss callback before handing off to DialogFragment.show, so
 * both are in place by the time onCreateView builds the layout. onDismiss undoes each change made
 * in onCreateView, using the values recorded there, and then notifies the callback.
 */
package com.lt.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.cb.tiaoma.wxj.R;
import com.lt.plugin.Callback;
import com.lt.plugin.Immersive;

public class FullScreenFragment extends DialogFragment {
    /**
     * When true the activity is locked to portrait, otherwise to landscape. It is read only in
     * onCreateView, so it must be set before the dialog's view is created.
     */
    public boolean portrait = false;
    private View content = null;
    private Callback<DialogFragment> onDismissListener = null;

    /**
     * The frame's keep-screen-on value before it is forced on; onDismiss writes it back to the
     * fragment's view.
     */
    private boolean mKeepScreenOn = false;
    /**
     * SCREEN_ORIENTATION_UNSPECIFIED is restored if no activity was attached at creation time.
     */
    private int mRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the theme in onCreate, before the dialog is built from it.
        setStyle(STYLE_NORMAL, R.style.SplashTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (container != null) {
            container.setBackgroundColor(Color.BLACK);
        }
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        frameLayout.setBackgroundColor(Color.BLACK);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // content is the view passed to show(), stretched to fill the black frame.
        frameLayout.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mKeepScreenOn = frameLayout.getKeepScreenOn();
        frameLayout.setKeepScreenOn(true);

        Activity activity = getActivity();
        if (activity != null) {
            // Records the current orientation before overriding it so onDismiss can put it back;
            // without an activity the field keeps UNSPECIFIED.
            mRequestedOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(
                    portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // 设置沉浸状态栏
        Dialog dialog = getDialog();
        if (dialog != null) {
            Immersive.enter(dialog.getWindow());
        }
        return frameLayout;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Activity activity = getActivity();
        if (activity != null) {
            // Puts back the orientation saved in onCreateView.
            activity.setRequestedOrientation(mRequestedOrientation);
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            Immersive.exit(dialog.getWindow());
        }
        if (getView() != null) {
            getView().setKeepScreenOn(mKeepScreenOn);
        }
        // The callback receives this fragment before the base class finishes the dismissal.
        if (onDismissListener != null) {
            onDismissListener.call(this);
        }
        super.onDismiss(dialogInterface);
    }

    public void show(FragmentManager manager, View content, Callback<DialogFragment> onDismissListener) {
        this.content = content;
        this.onDismissListener = onDismissListener;
        // Every instance is shown under the same "fullscreen" tag.
        super.show(manager, "fullscreen");
    }
}

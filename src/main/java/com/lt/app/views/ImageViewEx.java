package com.lt.app.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with a crop mode: crop type 1 scales the image to fill the view, keeping its aspect
 * ratio, and places what overflows by the crop align (0 top, 1 bottom, 2 left, 3 right, 4 centre).
 * Crop type 0 keeps the ImageView's own scale type.
 */
public class ImageViewEx extends ImageView {
    private int cropType = 0;
    private int cropAlign = 4;

    public ImageViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropType(int cropType) {
        this.cropType = cropType;
        crop();
    }

    public void setCropAlign(int cropAlign) {
        this.cropAlign = cropAlign;
        crop();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Recrops on every layout, since the view's size feeds the scale.
        boolean changed = super.setFrame(l, t, r, b);
        crop();
        return changed;
    }

    private void crop() {
        Drawable drawable = getDrawable();
        // With crop type 0 or no image, the scale type and matrix are left as they are.
        if (cropType != 1 || drawable == null) {
            return;
        }
        setScaleType(ScaleType.MATRIX);
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // Not laid out yet, or the drawable has no intrinsic size. The scale type is already
        // MATRIX here, and the next setFrame tries again.
        if (vw <= 0 || vh <= 0 || dw <= 0 || dh <= 0) {
            return;
        }
        // The larger ratio makes the image cover both sides. For example, a 1000x100 view and a
        // 200x100 image give scale max(5, 1) = 5, so the image is 1000x500 and dy = 100 - 500 =
        // -400.
        float scale = Math.max((float) vw / dw, (float) vh / dh);
        // What overflows, as a negative offset; the align picks how much of it goes before the view.
        float dx = vw - dw * scale;
        float dy = vh - dh * scale;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Any align outside 0 to 3 centres. With the example, align 0 shifts y by 0, align 1 by
        // -400, and centre by -200.
        matrix.postTranslate(Math.round(cropAlign == 2 ? 0 : cropAlign == 3 ? dx : dx / 2),
                Math.round(cropAlign == 0 ? 0 : cropAlign == 1 ? dy : dy / 2));
        setImageMatrix(matrix);
    }
}

package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.garrero.compass.R;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.util.ViewUtil;
import com.garrero.compass.util.animation.AnimUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * A spinning wheel shown while something loads.
 */
public class LoadingWheel extends View {

    private static final int DEFAULT_SIZE_DP = 48;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ObjectAnimator rotation;
    private ObjectAnimator fade;

    public LoadingWheel(Context context) {
        super(context);
        init(context);
    }

    public LoadingWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        paint.setColor(ViewUtil.getColor(context, R.color.app_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Starts spinning. */
    public void rotate() {
        if (fade != null) {
            fade.cancel();
        }
        ViewHelper.setAlpha(this, 1f);
        if (rotation == null) {
            rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            rotation.setDuration(1000);
            rotation.setInterpolator(new LinearInterpolator());
            rotation.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (!rotation.isStarted()) {
            rotation.start();
        }
    }

    /** Fades out and stops; onFaded (may be null) runs at the end. */
    public void fadeOut(long duration, final SimpleCallback onFaded) {
        fade = AnimUtil.animateAlpha(this, 0f, duration);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (fade == animation) {
                    fade = null;
                }
                if (rotation != null) {
                    rotation.cancel();
                }
                if (onFaded != null) {
                    onFaded.call();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float side = Math.min(getWidth(), getHeight());
        float stroke = side / 10f;
        paint.setStrokeWidth(stroke);
        float left = (getWidth() - side) / 2f + stroke;
        float top = (getHeight() - side) / 2f + stroke;
        oval.set(left, top, left + side - 2 * stroke, top + side - 2 * stroke);
        canvas.drawArc(oval, 0, 270, false, paint);
    }
}

/*
 * Draws concentric circles that keep growing from a minimum to a maximum radius while fading out,
 * centred on a point that can be moved to the centre of another view named by the target
 * attribute. The constructors pass the styled attributes to init, which sets the paint colour and
 * may register a layout listener for the target. resetRipples builds the ripple list with
 * staggered start times. onDraw advances every ripple by the frame time, draws it, and requests
 * another frame while animating is true. setTarget and setAnimating both rebuild the list, which
 * restarts the staggered sequence.
 */
package vet.inpulse.android.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

public class RippleView extends View {

    private Paint paint;
    private Interpolator interpolator;
    private int epicenterX;
    private int epicenterY;
    private int rippleColor;
    /**
     * Timestamp of the previous frame from SystemClock.elapsedRealtime, in ms, used by onDraw to
     * work out how far to advance the ripples.
     */
    private long time;
    /**
     * While true, each onDraw schedules the next frame, which keeps the ripples moving.
     */
    private boolean animating;
    private ArrayList<Ripple> ripples;
    /**
     * Gap in ms between the start times of consecutive ripples.
     */
    private int rippleInterval;
    public View target;
    private int rippleDuration;
    private int rippleCount;
    private int rippleMaxRadius = 500;
    private int rippleMinRadius = 50;

    // Shared defaults, applied before every constructor body
    {
        rippleDuration  = 3000;
        rippleCount = 5;
        rippleMaxRadius = 500;
        rippleMinRadius = 50;
        // With the defaults, 3000 / 5 gives 600 ms between ripple starts.
        rippleInterval = rippleDuration / rippleCount;
        epicenterX = 0;
        epicenterY = 0;
        rippleColor = 0xff0000ff;
        ripples = new ArrayList<Ripple>(rippleCount);
        time = SystemClock.elapsedRealtime();
        animating = true;
    }

    public RippleView(Context context) {
        super(context);
        init(null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources.Theme theme = context.getTheme();
        TypedArray attributes = theme.obtainStyledAttributes(attrs, R.styleable.RippleView, 0, 0);
        init(attributes);
        attributes.recycle();
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources.Theme theme = context.getTheme();
        TypedArray attributes = theme.obtainStyledAttributes(attrs, R.styleable.RippleView, defStyleAttr, 0);
        init(attributes);
        attributes.recycle();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RippleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Resources.Theme theme = context.getTheme();
        TypedArray attributes = theme.obtainStyledAttributes(attrs, R.styleable.RippleView, defStyleAttr, defStyleRes);
        init(attributes);
        attributes.recycle();
    }

    /**
     * Runs after the instance initializer, so the count, interval and epicenter defaults are
     * already set when resetRipples builds the list.
     */
    private void init(TypedArray a) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        interpolator = new LinearInterpolator();
        resetRipples();
        if (a != null) {
            // A result of -1 means no target attribute was given. Otherwise a global layout
            // listener calls setTarget on layout passes, because window positions only mean
            // something once views are laid out.
            int targetId = a.getResourceId(R.styleable.RippleView_target, -1);
            // Falls back to the opaque blue set in the initializer when the attribute is absent.
            int rippleColor = a.getColor(R.styleable.RippleView_rippleColor, this.rippleColor);
            paint.setColor(rippleColor);
            if (targetId != -1) {
                getRootView().getViewTreeObserver().addOnGlobalLayoutListener(() -> RippleView.this.setTarget(targetId));
            }
        }
    }

    private void resetRipples() {
        ripples.clear();
        for (int i = 0; i < rippleCount; i++) {
            // Stagger start times so the ripples follow one another
            long time = -rippleInterval * i;
            // With the defaults the start times are 0, -600, -1200, -1800 and -2400 ms, so ripple
            // i first appears 600·i ms after a reset.
            Ripple ripple = new Ripple(time, rippleDuration, rippleMinRadius, rippleMaxRadius,
                    epicenterX, epicenterY, interpolator);
            ripples.add(ripple);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long now = SystemClock.elapsedRealtime();
        long deltaTime = now - time;
        // Caps each step at 16 ms. After a long gap between frames the ripples advance by only one
        // frame's worth instead of jumping, and slow frames slow the animation rather than
        // skipping it.
        if (deltaTime > 16) deltaTime = 16;
        time = now;

        Ripple ripple;
        for (int i = 0; i < ripples.size(); i++) {
            ripple = ripples.get(i);
            ripple.update(deltaTime);
            ripple.draw(canvas, paint);
        }

        // Scheduling a redraw from inside onDraw makes a continuous loop. Once animating is false,
        // drawing stops after the current frame.
        if (animating) {
            invalidate();
        }
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
        if (animating) {
            // Uses postInvalidate so the redraw can be requested from a thread other than the UI
            // thread.
            postInvalidate();
        }
        resetRipples();
    }

    public void setTarget(int targetId) {
        View root = getRootView();
        if (root != null) {
            this.target = root.findViewById(targetId);
            if (target != null) {
                int[] viewLocation = new int[2];
                int[] targetLocation = new int[2];
                getLocationInWindow(viewLocation);
                target.getLocationInWindow(targetLocation);

                // Offset of the target from this view, in window coordinates.
                int dx = targetLocation[0] - viewLocation[0];
                int dy = targetLocation[1] - viewLocation[1];

                Rect rect = new Rect();
                target.getLocalVisibleRect(rect);

                // rect is in the target's own coordinates, so its centre plus the window offset
                // gives the target's centre in this view's coordinates. For example, a target at
                // window (300,400) with an 80×80 visible rect, and this view at (0,100), gives
                // dx=300, dy=300 and an epicenter of (340,340).
                this.epicenterX = rect.centerX() + dx;
                this.epicenterY = rect.centerY() + dy;

                Ripple ripple;
                for (int i = 0; i < ripples.size(); i++) {
                    ripple = ripples.get(i);
                    ripple.setEpicenter(epicenterX, epicenterY);
                    ripple.setMinRadius(targetLocation[1] - targetLocation[0]);
                }
            }
        }

        // Rebuilds every ripple from the epicenter fields and rippleMinRadius, and restarts the
        // stagger.
        resetRipples();
    }

    @Override
    public void setVisibility(int visibility) {

        super.setVisibility(visibility);
    }

    /**
     * One expanding ring. time is its age in ms within a cycle of duration ms, and is negative
     * while it waits to start; draw maps that age to a radius and an opacity.
     */
    static public class Ripple {
        public long time;
        public long duration;
        public int minRadius;
        public int maxRadius;
        public int epicenterX;
        public int epicenterY;
        public Interpolator interpolator;

        public Ripple(long time, long duration,
                      int minRadius, int maxRadius,
                      int epicenterX, int epicenterY,
                      Interpolator interpolator) {
            this.time = time;
            this.duration = duration;
            this.minRadius = minRadius;
            this.maxRadius = maxRadius;
            this.epicenterX = epicenterX;
            this.epicenterY = epicenterY;
            this.interpolator = interpolator;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setMinRadius(int min) {
            this.minRadius = min;
        }

        public void setMaxRadius(int max) {
            this.maxRadius = max;
        }

        public void setEpicenter(int x, int y) {
            this.epicenterX = x;
            this.epicenterY = y;
        }

        public void setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
        }

        public void reset() {
            this.time = 0;
        }

        public void update(long deltaTime) {
            this.time += deltaTime;
            // The ripple loops once its age passes duration. The overshoot is dropped, so 2995 +
            // 16 = 3011 becomes 0 rather than 11.
            if (this.time > duration) {
                reset();
            }
        }

        public void draw(Canvas canvas, Paint paint) {
            // Ripples with a negative time have not started yet
            if (time < 0) return;
            // Example at time 1500 of 3000 with the linear interpolator: position and distance are
            // 0.5, alpha is (int)(0.5·255) = 127, and the radius is 0.5·(500−50)+50 = 275.
            float position = (float) time / duration;
            float distance = interpolator.getInterpolation(position);
            int maxRadius = this.maxRadius;
            int minRadius = this.minRadius;
            paint.setAlpha((int)((1.0f-distance)*255));
            canvas.drawCircle(
                    epicenterX,
                    epicenterY,
                    (int)(distance*(maxRadius - minRadius)) + minRadius,
                    paint);
        }
    }



}

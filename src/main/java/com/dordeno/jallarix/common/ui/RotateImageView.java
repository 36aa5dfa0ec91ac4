/*
 * Draws its drawable rotated about the content centre and animates between angles the shorter way
 * round. It also crops a bitmap into a thumbnail sized to the view and can cross-fade it in.
 * setDegree stores the target, start time and direction; onDraw advances currentDegree from the
 * elapsed time and calls invalidate until the end time passes.
 */
package com.dordeno.jallarix.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dordeno.camdy.R;

public class RotateImageView extends ImageView {
	private static final String TAG = "RotateImageView";
	private static final int HALF_TURN_DEGREES = 180;

	/**
	 * currentDegree is the angle drawn now; startDegree and targetDegree bound the running
	 * animation. All three stay in [0, 360).
	 */
	private int currentDegree = 0;
	private int startDegree = 0;
	private int targetDegree = 0;
	private boolean clockwise = false;
	private boolean animationEnabled = true;
	private long startTime = 0;
	private long endTime = 0;
	private boolean roundCorner = false;
	private float mRadius = 3f;
	/**
	 * Milliseconds for a 180 degree turn. At 0 the end time equals the start time, so a new angle
	 * is drawn at once.
	 */
	private int mDuration = 0;
	
	private Path mPath = new Path();
	private RectF cornerRect = new RectF();
	private Bitmap mThumb;
	
	private Drawable[] drawables;
	private TransitionDrawable transitionDrawable;

	public RotateImageView(Context context) {
		super(context);
	}

	public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.RotateView);
		int degree = array.getInt(1, 0);
		array.recycle();
		setDegree(degree);
	}

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RotateView);
		int degree = array.getInt(1, 0);
		array.recycle();
		setDegree(degree);
	}

	/**
	 * Only setBitmap reads this flag; rotation still animates by mDuration.
	 */
	public void enableAnimation(boolean enable) {
		this.animationEnabled = enable;
	}

	/**
	 * Returns the target angle, which can differ from the drawn angle while an animation runs.
	 */
	protected int getDegree() {
		return targetDegree;
	}
	
	public void setDegree(int degree, int duration) {
		mDuration = duration;
		setDegree(degree);
	}
	
	public void setRoundCorner(boolean round, float raduis){
		roundCorner = round;
		mRadius = raduis;
	}

	public void setDegree(int degree) {
		// Maps any int into [0, 360): -90 becomes 270 and 450 becomes 90.
		degree = (degree >= 0) ? (degree % 360) : ((degree % 360) + 360);
		if (degree != targetDegree) {
			targetDegree = degree;
			startDegree = currentDegree;

			startTime = AnimationUtils.currentAnimationTimeMillis();
			
			// Takes the shorter way round. From 0 to 270 the difference 270 exceeds 180 and
			// becomes -90, so clockwise is false and the end time falls 90 * mDuration / 180, half
			// of mDuration, after the start.
			int diffDegree = targetDegree - currentDegree;
			diffDegree = diffDegree < 0 ? diffDegree + 360 : diffDegree;
			diffDegree = diffDegree > HALF_TURN_DEGREES ? diffDegree - 360 : diffDegree;

			clockwise = diffDegree >= 0;
			endTime = startTime + Math.abs(diffDegree) * mDuration / HALF_TURN_DEGREES;

			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try{
			Drawable drawable = getDrawable();
			if (drawable == null) {
				return;
			}
	
			Rect bounds = drawable.getBounds();
			int w = bounds.right - bounds.left;
			int h = bounds.bottom - bounds.top;
	
			if (w == 0 || h == 0) {
				return;
			}
	
			if (currentDegree != targetDegree) {
				long time = AnimationUtils.currentAnimationTimeMillis();
	
				if (time < endTime) {
					int deltaTime = (int) (time - startTime);
					// The angle moves 180 degrees per mDuration milliseconds of elapsed time in
					// the chosen direction, then is folded back into [0, 360).
					int degree = startDegree + (clockwise ? (deltaTime) : -(deltaTime)) * HALF_TURN_DEGREES / mDuration;
					degree = degree >= 0 ? (degree % 360) : ((degree % 360) + 360);
					currentDegree = degree;
					invalidate();
				} else {
					currentDegree = targetDegree;
				}
			}
			
			int vpaddingLeft = getPaddingLeft();
			int vpaddingTop = getPaddingTop();
			int vpaddingRight = getPaddingRight();
			int vpaddingBottom = getPaddingBottom();
	
			int vwidth = getWidth() - vpaddingLeft - vpaddingRight;
			int vheight = getHeight() - vpaddingTop - vpaddingBottom;
	
			int count = canvas.getSaveCount();
	
			// With FIT_CENTER, a drawable larger than the content area is scaled down by the
			// smaller of the two ratios so both sides fit. Smaller drawables keep their size.
			if (getScaleType() == ScaleType.FIT_CENTER) {
				if (vwidth < w || vheight < h) {
					float scale = Math.min((float) vwidth / (float) w, (float) vheight / (float) h);
					canvas.scale(scale, scale, vwidth / 2.0f, vheight / 2.0f);
				}
			}
			
			// Moves the origin to the content centre and rotates by the negative angle. It then
			// offsets by half the drawable size so the drawable's centre lands on that origin.
			canvas.translate(vpaddingLeft + vwidth / 2, vpaddingTop + vheight / 2);
			canvas.rotate(-currentDegree);
			canvas.translate(-w / 2, -h / 2);
			drawable.draw(canvas);
			canvas.restoreToCount(count);
	
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	
	public void setBitmap(Bitmap src){
		if (src == null){
			mThumb = null;
			drawables = null;
			setImageDrawable(null);
			setVisibility(View.GONE);
		} else {
			ViewGroup.LayoutParams lp = getLayoutParams();
			// Needs layout params with fixed sizes, because the thumbnail is cropped to the layout
			// width and height minus padding. If extraction throws, mThumb keeps its previous
			// bitmap.
			int containerWidth = lp.width - getPaddingLeft() - getPaddingRight();
			int containerHeight = lp.height - getPaddingTop() - getPaddingBottom();
			
			try {
				mThumb = ThumbnailUtils.extractThumbnail(src, 
						containerWidth, 
						containerHeight);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			// Slot 1 holds the newest drawable. With animation on and an earlier image present,
			// the old one moves to slot 0 and a 500 ms cross-fade runs into the new one.
			if (drawables != null && animationEnabled){
				drawables[0] = drawables[1];
				drawables[1] = new BitmapDrawable(getContext().getResources(), mThumb);
				transitionDrawable = new TransitionDrawable(drawables);
				setImageDrawable(transitionDrawable);
				transitionDrawable.startTransition(500);
			} else {
				drawables = new Drawable[2];
				drawables[1] = new BitmapDrawable(getContext().getResources(), mThumb);
				setImageDrawable(drawables[1]);
			}
			
			setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setAlpha(enabled ? 255 : 100);
	}

}

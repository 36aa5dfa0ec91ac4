/*
 * Draws its text itself, rotated by an animated angle, with multi-line vertical centring, an
 * optional shadow and a per-language alignment choice. setDegree and update fix a target angle,
 * start time and direction; onDraw advances the angle from elapsed time, splits the text on
 * newlines and draws each line with its own Paint. Only ROTATE_CENTER and ROTATE_RIGHT draw text;
 * every other location draws nothing.
 */
package com.dordeno.jallarix.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dordeno.camdy.R;

import java.util.ArrayList;

public class RotateTextView extends TextView{
	private static final String	TAG = "RotateTextView";
	private static final int HALF_TURN_DEGREES = 180;
	public static final int ROTATE_CENTER = 0;
	public static final int ROTATE_LEFT = 1;
	public static final int ROTATE_RIGHT = 2;
	public static final int ROTATE_TOP = 3;
	public static final int ROTATE_BOTTOM = 4;
	
	private Context mContext;
	private int rotateLocation = ROTATE_CENTER;
	private int currentDegree = 0;
	private int startDegree = 0;
	private int targetDegree = 0;
	private boolean clockwise = false;
	private long startTime = 0;
	private long endTime = 0;
	/**
	 * Milliseconds for a 180 degree turn, used the same way in update and onDraw.
	 */
	private long rotateDuration = 0L;
	private TextView mTextView = null;
	private int degree = 0;
	private Paint mPaint = new Paint();
	private TextPaint mTextPaint = new TextPaint();
	private boolean shadowEnabled = true;
	/**
	 * Language codes whose lines are trimmed and placed by measured width instead of by CENTER
	 * alignment.
	 */
	private ArrayList<String> leftAlignLanguages;
	
	public RotateTextView(Context context) {
		super(context);
		mContext = context;
		initLanguages();
	}
	
	public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RotateView);
		// Attribute index 0 turns on the shadow, with default true here but false in the
		// two-argument constructor. Index 1 gives the starting angle.
		shadowEnabled = array.getBoolean(0, true);
		initLanguages();
		degree = array.getInt(1, 0);
		array.recycle();
		update();
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RotateView);
		shadowEnabled = array.getBoolean(0, false);
		initLanguages();
		degree = array.getInt(1, 0);
		array.recycle();
		update();
	}

	private void initLanguages(){
		leftAlignLanguages = new ArrayList<String>();
		leftAlignLanguages.add("uk");//Ukrainian
		leftAlignLanguages.add("kk");//Kazakh
		leftAlignLanguages.add("mk");//Macedonian
		leftAlignLanguages.add("fa");//Persian
		leftAlignLanguages.add("el");//Greek
	}
	
	public void setDegree(int degree) {
		// A duration of 1 ms per half turn makes the turn practically instant: a 90 degree change
		// gives an end time 90 * 1 / 180 = 0 ms after the start.
		rotateDuration = 1L;
		this.degree = degree;
		update();
	}
	
	public void setDegree(int roDegree, long timeDur) {
		rotateDuration = timeDur;
		degree = roDegree;
		update();
	}

	private void update() {
		// Normalises the stored degree field into [0, 360) before comparing; an unchanged target
		// starts no new animation.
		degree = (degree >= 0) ? (degree % 360) : ((degree % 360) + 360);
		if (degree != targetDegree) {
			targetDegree = degree;
			startDegree = currentDegree;

			startTime = AnimationUtils.currentAnimationTimeMillis();
			
			// Picks the shorter direction as RotateImageView does. From 350 to 10 the difference
			// -340 becomes 20, so the turn is clockwise.
			int diffDegree = targetDegree - currentDegree;
			diffDegree = diffDegree < 0 ? diffDegree + 360 : diffDegree;
			diffDegree = diffDegree > HALF_TURN_DEGREES ? diffDegree - 360 : diffDegree;

			clockwise = diffDegree >= 0;
			endTime = startTime + (long)(Math.abs(diffDegree) * rotateDuration / HALF_TURN_DEGREES);

			invalidate();
		}
	}
	
	public void setRotateLocation(int rotate){
		this.rotateLocation = rotate;
		// Sets the Paint alignment, but onDraw resets it for the two locations it draws, so
		// rotateLocation alone decides the layout.
		switch(rotateLocation){
		case ROTATE_CENTER:
			mPaint.setTextAlign(Paint.Align.CENTER);
			break;
		case ROTATE_LEFT:
			mPaint.setTextAlign(Paint.Align.LEFT);
			break;
		case ROTATE_RIGHT:
			mPaint.setTextAlign(Paint.Align.RIGHT);
			break;
		case ROTATE_TOP:
			break;
		case ROTATE_BOTTOM:
			break;
		}
	}

	protected void onDraw(Canvas canvas) {
		if (currentDegree != targetDegree) {
			long time = AnimationUtils.currentAnimationTimeMillis();
			
			if (time < endTime) {
				int deltaTime = (int) (time - startTime);
				int degree = (int) (startDegree + (clockwise ? (deltaTime) : -(deltaTime)) * HALF_TURN_DEGREES / rotateDuration);
				degree = degree >= 0 ? (degree % 360) : ((degree % 360) + 360);
				currentDegree = degree;

				invalidate();
			} else {
				currentDegree = targetDegree;
			}
		}
		int color = getCurrentTextColor();
		float size = this.getTextSize();
		String text = this.getText() + "";
		
		int i = 0;
		// Sizes the array with split(-1), which keeps trailing empty lines, so its length is the
		// newline count plus one and matches the loop below. Example: "ab\ncd\n" gives count 2 and
		// the lines "ab", "cd" and "".
		String[] StringSpl = new String[text.split("\n", -1).length];
		int newLineIndex = text.indexOf("\n");
		int count = 0;
		String remaining = text;
		while(-1 != newLineIndex){
			StringSpl[i] = remaining.substring(0, newLineIndex);
			remaining = (String) remaining.subSequence(newLineIndex + 1, remaining.length());
			newLineIndex = remaining.indexOf("\n");
			i++;
			count++;
		}
		StringSpl[i] = remaining.substring(0, remaining.length());
		
		int vpaddingLeft = getPaddingLeft();
		int vpaddingTop = getPaddingTop();
		int vpaddingRight = getPaddingRight();
		int vpaddingBottom = getPaddingBottom();

		int vwidth = getWidth() - vpaddingLeft - vpaddingRight;
		int vheight = getHeight() - vpaddingTop - vpaddingBottom;
		
		mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(color);
		mTextPaint.setTextSize(size);
		mTextPaint.ascent();
		
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(color);
		mPaint.setTextSize(size);
		mPaint.ascent();
		mPaint.measureText(text.toString());
		float shiftY = -mPaint.ascent();
		float textPlace = (vheight/2) + (mPaint.descent() - mPaint.ascent()) / 2 - mPaint.descent();
		// yplace is the height of one text line, descent minus ascent.
		float yplace = mPaint.descent() - mPaint.ascent();
		float yplace1 = vheight/2;
		canvas.save();
		
		// Reads the locale language on every draw, so a configuration change applies on the next
		// redraw.
		String language = mContext.getResources().getConfiguration().locale.getLanguage();
		boolean isLeftAlign = false;
		for(int j=0; j<leftAlignLanguages.size(); j++){
			if(language.equals(leftAlignLanguages.get(j))){
				isLeftAlign = true;
				break;
			}
		}
		
		switch(rotateLocation){
		case ROTATE_CENTER:
			if(isLeftAlign){
				mPaint.setTextAlign(Paint.Align.LEFT);
				if (shadowEnabled) {
					mPaint.setShadowLayer(1, 1, 1, Color.BLACK);
				}
				// Rotates about the view's measured centre so all lines turn as one block.
				canvas.rotate(-currentDegree, this.getMeasuredWidth() / 2, this.getMeasuredHeight()/ 2);
				for (int j = 0; j <= count; j++) {
					// Baseline of line j: half a line below the content centre, plus
					// calculate(count + 1, j + 1) half-lines, minus descent, which centres the
					// block. With two lines of height 40 the offsets are -20 and +20, so the lines
					// sit directly above and below the centre.
					textPlace = (vheight/2) + (yplace * (float)this.calculate(count + 1, j + 1) / 2) + (yplace / 2)
							- mPaint.descent();
					float xs = vwidth / 2 + vpaddingLeft;
					// Starts the trimmed line at the content centre minus half its measured width.
					xs = xs - mPaint.measureText(StringSpl[j].trim()) / 2;
					canvas.drawText(StringSpl[j].trim(), xs, textPlace, mPaint);
				}
			}else{
				mPaint.setTextAlign(Paint.Align.CENTER);
				if (shadowEnabled) {
					mPaint.setShadowLayer(1, 1, 1, Color.BLACK);
				}
				canvas.rotate(-currentDegree, this.getMeasuredWidth() / 2, this.getMeasuredHeight()/ 2);
				for (int j = 0; j <= count; j++) {
					textPlace = (vheight/2) + (yplace * (float)this.calculate(count + 1, j + 1) / 2) + (yplace / 2)
							- mPaint.descent();
					canvas.drawText(StringSpl[j], vwidth / 2 + vpaddingLeft, textPlace, mPaint);
				}
			}
			break;
		case ROTATE_LEFT:

			break;
		case ROTATE_RIGHT:
			mPaint.setTextAlign(Paint.Align.RIGHT);
			if (shadowEnabled) {
				mPaint.setShadowLayer(1, 1, 1, Color.BLACK);
			}
			// Draws the whole text unsplit, with its right edge at the content's right side and
			// its top at the canvas top (baseline -ascent). It rotates about a point half a line
			// in from that corner.
			canvas.rotate(-currentDegree, vpaddingLeft + vwidth - yplace/ 2, vpaddingTop + yplace / 2);
			canvas.drawText(text.toString(), vpaddingLeft + vwidth, shiftY, mPaint);
			break;
		case ROTATE_TOP:
			break;
		case ROTATE_BOTTOM:
			break;
		}
		canvas.restore();
	}
	/**
	 * Returns the half-line offset of line b among a lines: 0 for one line, -1 and 1 for two, and
	 * -2, 0 and 2 for three. Any other pair returns 0, so with four or more lines every line gets
	 * the centre position.
	 */
	public int calculate(int a, int b){
		int s = 0;
		if(1 == a){
			switch(b){
				case 1:
					s = 0;
					break;
			}
		}else if(2 == a){
			switch(b){
				case 1:
					s = -1;
					break;
				case 2:
					s = 1;
					break;
			}
		}else if(3 == a){
			switch(b){
				case 1:
					s = -2;
					break;
				case 2:
					s = 0;
					break;
				case 3:
					s = 2;
					break;
			}
		}
		
		return s;
	}
	
	public void setShadow(boolean isShow){
		shadowEnabled = isShow;
	}
}

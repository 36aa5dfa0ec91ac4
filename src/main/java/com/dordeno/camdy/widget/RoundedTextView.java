/*
 * TextView drawn on a rounded GradientDrawable background whose radius, stroke and fill come from
 * the VS_RoundedAppearance attributes. The values are kept in fields so setSolidColor can rebuild
 * the background with a new fill while keeping the same radius and stroke.
 */
package com.dordeno.camdy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dordeno.camdy.R;

/**
 * 圆角TextView
 */
public class RoundedTextView extends TextView {
    
    /**
     * The four fields start at 0 and are set only by applyAttributes, so a view built from code
     * gets a square, border-free background when setSolidColor rebuilds it.
     */
    int cornerRadius;
    
    int mStrokeColor;
    
    int strokeWidth;
    
    int solidColor;
    
    public RoundedTextView( Context context ) {
	    super( context );
    }
    
    public RoundedTextView( Context context, AttributeSet attrs ) {
	    super( context, attrs );
	    applyAttributes( attrs, 0 );
    }
    
    public RoundedTextView( Context context, AttributeSet attrs, int defStyle ) {
	    super( context, attrs, defStyle );
	    applyAttributes( attrs, defStyle );
    }
    
    /**
     * 为XML引用自定义属性
     * 
     * @param attributeSet
     *            AttributeSet类型属性
     * @param defStyle
     *            整数类型默认样式
     */
    private void applyAttributes( AttributeSet attributeSet, int defStyle ) {
    	if ( attributeSet != null ) {
    		TypedArray array = getContext().obtainStyledAttributes( attributeSet,
    		R.styleable.VS_RoundedAppearance, defStyle, 0 );
    		// Read by styleable position: 0 radius, 1 stroke color, 2 stroke width, 3 fill color,
    		// each defaulting to 0.
    		cornerRadius = array.getDimensionPixelSize( 0, 0 );
    		// 描边颜色
    		mStrokeColor = array.getColor( 1, 0 );
    		// 描边宽度
    		strokeWidth = array.getDimensionPixelSize( 2, 0 );
    		// 填充颜色
    		solidColor = array.getColor( 3, 0 );
    		array.recycle();
    		GradientDrawable pGD = new GradientDrawable();
    		pGD.setStroke( strokeWidth, mStrokeColor );
    		pGD.setCornerRadius( cornerRadius );
    		pGD.setColor( solidColor );
    		// 设置中间的填充色，指定color后会覆盖android:background
    		setBackgroundDrawable( pGD );
    	}
    }
    
    /**
     * Each call builds a new drawable through update, replacing the old background instead of
     * changing it in place.
     */
    public void setSolidColor(int color) {
    	solidColor = color;
    	update();
    }

	private void update() {
		GradientDrawable pGD = new GradientDrawable();
		pGD.setStroke( strokeWidth, mStrokeColor );
		pGD.setCornerRadius( cornerRadius );
		pGD.setColor( solidColor );
		setBackgroundDrawable( pGD );
	}
}

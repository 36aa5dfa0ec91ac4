/*
 * RelativeLayout that, when built from XML attributes, replaces its background with a
 * GradientDrawable made from the VS_RoundedAppearance corner radius, stroke and fill values. Built
 * from code alone, it keeps its default background.
 */
package com.dordeno.camdy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dordeno.camdy.R;

/**
 * 圆角Layout
 */
public class RoundedRelativeLayout extends RelativeLayout {
    
    public RoundedRelativeLayout( Context context ) {
	    super( context );
    }
    
    public RoundedRelativeLayout( Context context, AttributeSet attrs ) {
	    super( context, attrs );
	    applyAttributes( attrs, 0 );
    }
    
    public RoundedRelativeLayout( Context context, AttributeSet attrs, int defStyle ) {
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
    		// Values are read by position 0 to 3 in the styleable: radius, stroke color, stroke
    		// width, fill color. Each defaults to 0, so a missing fill leaves a transparent center
    		// and a missing stroke width draws no border.
    		int radius = array.getDimensionPixelSize( 0, 0 );
    		// 描边颜色
    		int strokeColor = array.getColor( 1, 0 );
    		// 描边宽度
    		int strokeWidth = array.getDimensionPixelSize( 2, 0 );
    		// 填充颜色
    		int fillColor = array.getColor( 3, 0 );
    		array.recycle();
    		GradientDrawable pGD = new GradientDrawable();
    		pGD.setStroke( strokeWidth, strokeColor );
    		pGD.setCornerRadius( radius );
    		pGD.setColor( fillColor );
    		// 设置Layout中间的填充色，指定color后会覆盖android:background
    		setBackgroundDrawable( pGD );
    	}
    }
}

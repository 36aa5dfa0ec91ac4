package com.dordeno.camdy.widget;

import android.view.View;

/**
 * Click listener of this package's views: a View.OnClickListener under the short name, so a view
 * here can implement it and pass itself to setOnClickListener.
 */
public interface OnClickListener extends View.OnClickListener {
}

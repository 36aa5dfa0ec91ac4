/*
 * Callback that receives a view together with its new visibility value.
 */
package com.dordeno.camdy.page.camera.view;

import android.view.View;

public interface ViewVisibilityChangedListener {

    void onVisibilityChanged(View v, int visibility);

}

/*
 * Holds the four button views of a portrait camera screen and sends their clicks to the four
 * abstract handlers that a subclass supplies.
 */
package com.dordeno.jallarix.camera.view;

import android.view.View;

/**
 * The four buttons of the portrait camera view (left, right, lower left, lower right); a subclass
 * says what each does.
 */
public abstract class CameraViewDefaultPor {
    final View leftButton;
    final View rightButton;
    final View lowerLeftButton;
    final View lowerRightButton;

    protected CameraViewDefaultPor(View leftButton, View rightButton, View lowerLeftButton, View lowerRightButton) {
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.lowerLeftButton = lowerLeftButton;
        this.lowerRightButton = lowerRightButton;
        // One DefaultPorClickListener built with this view is shared by all four buttons; a null
        // button is skipped, so a layout may leave any of them out.
        View.OnClickListener listener = new DefaultPorClickListener(this);
        for (View button : new View[]{leftButton, rightButton, lowerLeftButton, lowerRightButton}) {
            if (button != null) {
                button.setOnClickListener(listener);
            }
        }
    }

    protected abstract void onLeftButtonClick();

    protected abstract void onRightButtonClick();

    protected abstract void onLowerLeftButtonClick();

    protected abstract void onLowerRightButtonClick();
}

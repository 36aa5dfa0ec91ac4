/*
 * Callback for a long-pressed message row, given its position and IMMessage.
 */
package com.dordeno.camdy.page.chat;

import com.dordeno.jallarix.im.IMMessage;

public interface OnImLongClickListener {
    public void onImLongClick(int position,IMMessage message);
}

/*
 * Callback that receives the uid of the user whose avatar was clicked.
 */
package com.dordeno.camdy.page.chat;

public interface OnAvatarClickListener {
    public void onAvatarClick(String uid);
}

/*
 * Callback for a message row click, given its position and parameters.
 */
package com.dordeno.camdy.page.chat;

import java.util.Map;

public interface OnImClickListener {
    public void onImClick(int position,Map<String,String> params);
}

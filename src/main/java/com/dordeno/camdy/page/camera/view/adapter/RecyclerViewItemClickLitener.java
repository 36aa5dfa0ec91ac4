/*
 * Row-tap callback; the object's type differs by adapter and may be null.
 */
package com.dordeno.camdy.page.camera.view.adapter;

import android.view.View;

public interface RecyclerViewItemClickLitener {
    void onItemClick(View v, int position, Object object);

}

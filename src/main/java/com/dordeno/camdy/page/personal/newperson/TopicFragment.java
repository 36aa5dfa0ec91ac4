/*
 * Tab page that only inflates the shared sam_recycleview layout; afterViewCreated is empty, so
 * nothing is loaded or bound into the list.
 */
package com.dordeno.camdy.page.personal.newperson;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dordeno.camdy.R;
import com.dordeno.camdy.component.base.BaseFragment;

public class TopicFragment extends BaseFragment {

    @Override
    public int getContentViewId() {
        return R.layout.sam_recycleview;
    }

    @Override
    public void afterViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

}

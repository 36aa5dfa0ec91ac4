package com.dordeno.camdy.component.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordeno.camdy.component.event.EventBus;

import de.greenrobot.event.EventBusException;

/**
 * Fragment whose view is inflated from getContentViewId(); afterViewCreated runs once that view
 * exists. Like BaseActivity, it is registered for events from onCreate to onDestroy.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getContentViewId();

    public abstract void afterViewCreated(View view, @Nullable Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.register(this);
        } catch (EventBusException e) {
            // The bus refuses a fragment with no onEvent method: it has nothing to receive.
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentViewId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }
}

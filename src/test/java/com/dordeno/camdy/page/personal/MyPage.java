package com.dordeno.camdy.page.personal;

import android.app.Activity;
import android.content.Intent;

import com.dordeno.camdy.Host;
import com.dordeno.camdy.MainActivity;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.home.PersonalFragment;

import org.robolectric.Robolectric;

/** MainActivity with its "my page" tab shown, and the screens opened from there. */
public final class MyPage {

    public final MainActivity main;
    public final PersonalFragment fragment;

    private MyPage(MainActivity main, PersonalFragment fragment) {
        this.main = main;
        this.fragment = fragment;
    }

    /** Starts MainActivity and taps its "my page" tab. */
    public static MyPage open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Host.settle();
        main.findViewById(R.id.main_tab_mine).performClick();
        Host.settle();
        return new MyPage(main, (PersonalFragment) main.getSupportFragmentManager().findFragmentByTag("mine"));
    }

    /** The settings screen, from the toolbar's settings button. */
    public Activity settings() {
        fragment.mToolbar.getMenu().performIdentifierAction(R.id.menu_home_personal, 0);
        return Host.nextScreen(main);
    }
}

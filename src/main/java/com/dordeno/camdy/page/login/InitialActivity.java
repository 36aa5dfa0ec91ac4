package com.dordeno.camdy.page.login;

import android.view.View;
import android.widget.ImageView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.page.BaseActivity;

/**
 * Gender picker opened from the personal page: InitialClickListener marks the chosen gender and
 * closes the screen on back.
 */
public class InitialActivity extends BaseActivity {
    View backButton;
    View manButton;
    View womanButton;
    View secretButton;
    ImageView manImage;
    ImageView womanImage;
    ImageView secretImage;

    @Override
    protected int getContentViewId() {
        return R.layout.initial_activity_layout;
    }

    @Override
    protected void afterViewCreated() {
        backButton = findViewById(R.id.initial_btn_back);
        manButton = findViewById(R.id.initial_btn_man);
        womanButton = findViewById(R.id.initial_btn_woman);
        secretButton = findViewById(R.id.initial_btn_secret);
        manImage = (ImageView) findViewById(R.id.initial_img_man);
        womanImage = (ImageView) findViewById(R.id.initial_img_woman);
        secretImage = (ImageView) findViewById(R.id.initial_img_secret);
        InitialClickListener listener = new InitialClickListener(this);
        backButton.setOnClickListener(listener);
        manButton.setOnClickListener(listener);
        womanButton.setOnClickListener(listener);
        secretButton.setOnClickListener(listener);
    }
}

package com.dordeno.camdy.page.login;

import android.view.View;
import android.widget.ImageView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;

import java.util.Collections;

/**
 * Gender picker opened from the personal page: InitialClickListener marks the chosen gender and
 * closes the screen on back; leaving sends the chosen gender, as SexEditor does.
 */
public class InitialActivity extends BaseActivity {
    View backButton;
    View manButton;
    View womanButton;
    View secretButton;
    ImageView manImage;
    ImageView womanImage;
    ImageView secretImage;
    /** Server gender code of the last choice ("0" man, "1" woman, "2" secret); null until one. */
    String gender;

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

    @Override
    public void finish() {
        if (gender != null) {
            UserIntentMgr.update(this, Collections.singletonMap("gender", gender), null);
        }
        super.finish();
    }
}

/*
 * Compound view for a topic's detail header: it inflates its own layout and fills five text fields
 * through updateInfo (title, publish time, video count, watch count and introduction). Every
 * constructor inflates before returning, so the cached child views exist before any caller can
 * update them.
 */
package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;

public class TopicDetailHeader extends RelativeLayout {

    private TextView titleView;
    private TextView publishTimeView;
    private TextView videoCountView;
    private TextView watchCountView;
    private TextView introductionView;

    public TopicDetailHeader(Context context) {
        super(context);

        inflateLayout();
    }

    public TopicDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
    }

    public TopicDetailHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateLayout();
    }

    private void inflateLayout() {
        // Attaching to this with true makes the inflated children direct content of this
        // RelativeLayout, which is why findViewById on this works right after.
        LayoutInflater.from(getContext()).inflate(R.layout.sam_topic_detail_header, this, true);

        titleView = (TextView) findViewById(R.id.text_topic_title);
        publishTimeView = (TextView) findViewById(R.id.text_topic_publish_time);
        videoCountView = (TextView) findViewById(R.id.text_video_count);
        watchCountView = (TextView) findViewById(R.id.text_watch_count);
        introductionView = (TextView) findViewById(R.id.text_topic_introduction);
    }

    public void updateInfo(String title, String publishTime, int videoCount, int watchCount,
            String intro) {
        titleView.setText(title);
        publishTimeView.setText(publishTime);
        // Concatenating with an empty string makes these CharSequence values; passing the int
        // directly would pick the setText(int) overload, which treats the number as a string
        // resource id.
        videoCountView.setText("" + videoCount);
        watchCountView.setText("" + watchCount);
        introductionView.setText(intro);
    }
}

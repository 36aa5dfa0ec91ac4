/*
 * Custom list row for the official notice conversation. Each constructor inflates the chat history
 * row layout into this view and caches its children. init then fills in a fixed name and a bundled
 * icon with rounded corners and hides the unread badge, and update and clearNewMsgCount hide the
 * badge again. A weakly bound handler forwards MSG_UPDATE_CONTENT to updateMsgContent.
 */
package com.dordeno.camdy.page.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.videoeditor.util.Utils;

import java.lang.ref.WeakReference;

public class OfficalMessageItemView extends RelativeLayout{
    private static final int MSG_UPDATE_CONTENT = 4097;

    private Context mContext;
    private RelativeLayout mainView;
    private ImageView avatarImage;
    private TextView unreadCountText;
    private TextView nameText;
    private TextView lastMessageText;
    private TextView lastTimeText;
    private ImageView avatarClickImage;

    /**
     * Created with the view on the constructing thread's looper; it reaches the view only through
     * MessageHandler's weak reference.
     */
    private Handler mHandler = new MessageHandler(this);
    private int unreadCount = 0;


    public OfficalMessageItemView(Context context) {
        super(context);
        this.mContext = context;
        initUI();
    }

    public OfficalMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;
        initUI();
    }

    public OfficalMessageItemView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);

        this.mContext = context;
        initUI();
    }

    private void initUI() {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // attachToRoot is true, so the layout's children become children of this view and the
        // lookups below can reach them.
        mInflater.inflate(R.layout.im_chat_history_item_layout, this, true);
        mainView = (RelativeLayout)findViewById(R.id.main_view);
        avatarImage = (ImageView)findViewById(R.id.conversation_avatar_img);
        unreadCountText = (TextView)findViewById(R.id.unread_msg_number);
        nameText = (TextView)findViewById(R.id.conversation_name_text);
        lastMessageText = (TextView)findViewById(R.id.conversation_last_message_text);
        lastTimeText = (TextView)findViewById(R.id.conversation_lasttime_text);
        avatarClickImage = (ImageView)findViewById(R.id.conversation_avatar_img_click);
    }

    /**
     * Call after construction; the name and icon come from resources, not from any message data.
     */
    public void init() {
        nameText.setText(R.string.jallarix_str_community_offical_nickname);
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.vivasam_icon_friends_notice_n);
        setAvatarBitmap(bitmap);
        updateLastMessage(unreadCount);
        hideUnreadCount(unreadCount);
        updateLastTime(unreadCount);
    }

    private void updateLastMessage(int unreadCount) {
        if (lastMessageText == null) {
            return;
        }

    }

    private void updateLastTime(int unreadCount) {
        if (lastTimeText == null) {
            return;
        }

    }

    private void setAvatarBitmap(Bitmap bitmap) {
        // A missing image view or a failed decode, which returns null, leaves the avatar as it
        // was.
        if (avatarImage == null || bitmap == null) {
            return;
        }
        // The corner radius is half the width, so a 96-pixel-wide icon gets a 48-pixel corner.
        int corner = bitmap.getWidth() / 2;
        Bitmap roundBitmap = Utils.getRoundedCornerBitmap(bitmap, corner);
        avatarImage.setImageBitmap(roundBitmap);
    }

    private void hideUnreadCount(int unreadCount) {
        // The badge is hidden whatever count is passed.
        if (unreadCountText != null) {
                unreadCountText.setVisibility(View.GONE);
        }
    }


    public void clearNewMsgCount() {
        clearUnreadCount(unreadCount);
    }

    private void clearUnreadCount(int count) {
        hideUnreadCount(count);
    }

    public void update() {
        hideUnreadCount(unreadCount);
        updateLastMessage(unreadCount);
        updateLastTime(unreadCount);
    }

    private void getMsgFromServer(){
    }

    public void updateMsgContent(boolean hasTip){
    }

    private static class MessageHandler extends Handler {
        /**
         * Weak, so a queued message does not keep a detached row alive; messages for a collected
         * view are dropped.
         */
        private final WeakReference<OfficalMessageItemView> mContextRef;

        public MessageHandler(OfficalMessageItemView activity) {
            mContextRef = new WeakReference<OfficalMessageItemView>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final OfficalMessageItemView itemView = mContextRef.get();
            if (itemView == null) {
                return;
            }
            switch (msg.what) {
                // Other message codes are ignored.
                case MSG_UPDATE_CONTENT:
                    itemView.updateMsgContent(false);
                    break;
            }
        }
    }

}

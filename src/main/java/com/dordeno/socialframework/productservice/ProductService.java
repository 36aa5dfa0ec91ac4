/*
 * Runs as the product-side intent service and, for each action string, supplies the notifier and
 * the handler that serve it. getSocialNotifier and getSocialHandler test the same actions in the
 * same order, so every action they recognise gets a matching pair. The recognised actions are
 * banner, barrage, friend, huanxin, topic, template, video and push, and action.social.report is
 * routed to the friend pair. Any other action, including null, makes both methods return null.
 */
package com.dordeno.socialframework.productservice;

import android.content.Context;

import com.dordeno.socialframework.productservice.banner.BannerIntentHandler;
import com.dordeno.socialframework.productservice.banner.BannerIntentNotifier;
import com.dordeno.socialframework.productservice.barrage.BarrageIntentHandler;
import com.dordeno.socialframework.productservice.barrage.BarrageIntentNotifier;
import com.dordeno.socialframework.productservice.friend.FriendIntentHandler;
import com.dordeno.socialframework.productservice.friend.FriendIntentNotifier;
import com.dordeno.socialframework.productservice.huanxin.HuanxinIntentHandler;
import com.dordeno.socialframework.productservice.huanxin.HuanxinIntentNotifier;
import com.dordeno.socialframework.productservice.push.PushIntentHandler;
import com.dordeno.socialframework.productservice.push.PushIntentNotifier;
import com.dordeno.socialframework.productservice.template.TemplateIntentHandler;
import com.dordeno.socialframework.productservice.template.TemplateIntentNotifier;
import com.dordeno.socialframework.productservice.topic.TopicIntentHandler;
import com.dordeno.socialframework.productservice.topic.TopicIntentNotifier;
import com.dordeno.socialframework.productservice.video.VideoIntentHandler;
import com.dordeno.socialframework.productservice.video.VideoIntentNotifier;
import com.dordeno.jallarix.baseservice.BaseIntentNotifier;
import com.dordeno.jallarix.datacenter.BaseIntentService;
import com.dordeno.jallarix.datacenter.SocialIntentHandler;
import com.dordeno.jallarix.datacenter.SocialIntentNotifier;

public class ProductService extends BaseIntentService {

    /**
     * Neither lookup below tests this value, so an intent carrying it gets null from both
     * getSocialNotifier and getSocialHandler.
     */
    public static final String ACTION_SOCIAL_PRODUCT_USER = "action.social.user.register";
    public static final String ACTION_SOCIAL_BARRAGE = "action.social.barrage";
    public static final String ACTION_SOCIAL_BANNER = "action.social.banner";
    public static final String ACTION_SOCIAL_FRIEND = "action.social.friend";
    public static final String ACTION_SOCIAL_HUANXIN = "action.social.huanxin";
    public static final String ACTION_SOCIAL_TOPIC = "action.social.topic";
    public static final String ACTION_SOCIAL_TEMPALTE = "action.social.template";
    public static final String ACTION_SOCIAL_VIDEO = "action.social.video";
    public static final String ACTION_SOCIAL_PUSH = "action.social.push";

    public ProductService() {
        super("ProductService");
    }

    @Override
    public SocialIntentNotifier getSocialNotifier(Context context, String actionName) {

        // The local is declared as BaseIntentNotifier, which must therefore be a
        // SocialIntentNotifier subtype for the return to compile. A new notifier is created on
        // every call.
        BaseIntentNotifier intentNotifier = null;
        if(ACTION_SOCIAL_BANNER.equals(actionName)) {
            intentNotifier = new BannerIntentNotifier();
        } else if(ACTION_SOCIAL_BARRAGE.equals(actionName)) {
            intentNotifier = new BarrageIntentNotifier();
        } else if(ACTION_SOCIAL_FRIEND.equals(actionName) || "action.social.report".equals(actionName)) {
            intentNotifier = new FriendIntentNotifier();
        } else if(ACTION_SOCIAL_HUANXIN.equals(actionName)) {
            intentNotifier = new HuanxinIntentNotifier();
        } else if(ACTION_SOCIAL_TOPIC.equals(actionName)) {
            intentNotifier = new TopicIntentNotifier();
        } else if(ACTION_SOCIAL_TEMPALTE.equals(actionName)) {
            intentNotifier = new TemplateIntentNotifier();
        } else if(ACTION_SOCIAL_VIDEO.equals(actionName)) {
            intentNotifier = new VideoIntentNotifier();
        } else if(ACTION_SOCIAL_PUSH.equals(actionName)) {
            intentNotifier = new PushIntentNotifier();
        }
        return intentNotifier;
    }

    @Override
    public SocialIntentHandler getSocialHandler(Context context, String strAction) {
        // Mirrors getSocialNotifier branch for branch. A new action has to be added to both
        // methods, otherwise one side returns null for it.
        SocialIntentHandler intentHandler = null;
        if(ACTION_SOCIAL_BANNER.equals(strAction)) {
            intentHandler = new BannerIntentHandler();
        } else if(ACTION_SOCIAL_BARRAGE.equals(strAction)) {
            intentHandler = new BarrageIntentHandler();
        } else if(ACTION_SOCIAL_FRIEND.equals(strAction) || "action.social.report".equals(strAction)) {
            intentHandler = new FriendIntentHandler();
        } else if(ACTION_SOCIAL_HUANXIN.equals(strAction)) {
            intentHandler = new HuanxinIntentHandler();
        } else if(ACTION_SOCIAL_TOPIC.equals(strAction)) {
            intentHandler = new TopicIntentHandler();
        } else if(ACTION_SOCIAL_TEMPALTE.equals(strAction)) {
            intentHandler = new TemplateIntentHandler();
        } else if(ACTION_SOCIAL_VIDEO.equals(strAction)) {
            intentHandler = new VideoIntentHandler();
        } else if(ACTION_SOCIAL_PUSH.equals(strAction)) {
            intentHandler = new PushIntentHandler();
        }
        return intentHandler;
    }
}

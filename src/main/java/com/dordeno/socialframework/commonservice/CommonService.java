/*
 * Routes an intent action to a matching notifier and handler pair for the base intent service.
 * Both methods test the same actions in the same order, so each routed action gets a handler and
 * notifier for the same area. The register action shares the user pair, and any unmatched action
 * yields null from both methods.
 */
package com.dordeno.socialframework.commonservice;

import android.content.Context;

import com.dordeno.socialframework.commonservice.device.DeviceIntentHandler;
import com.dordeno.socialframework.commonservice.device.DeviceIntentNotifier;
import com.dordeno.socialframework.commonservice.support.SupportIntentHandler;
import com.dordeno.socialframework.commonservice.support.SupportIntentNotifier;
import com.dordeno.socialframework.commonservice.user.UserIntentHandler;
import com.dordeno.socialframework.commonservice.user.UserIntentNotifier;
import com.dordeno.jallarix.datacenter.BaseIntentService;
import com.dordeno.jallarix.datacenter.SocialIntentHandler;
import com.dordeno.jallarix.datacenter.SocialIntentNotifier;

public class CommonService extends BaseIntentService {

    public CommonService() {
        super("CommonService");
    }

    @Override
    public SocialIntentNotifier getSocialNotifier(Context context, String action) {
        SocialIntentNotifier notifier = null;
        // Comparing with constant.equals(action) lets a null action fall through to null.
        if (CommonServiceDef.ACTION_SOCIAL_DEVICE.equals(action)) {

            notifier = new DeviceIntentNotifier();

        }else if (CommonServiceDef.ACTION_SOCIAL_USER.equals(action) || "action.social.user.register".equals(action)) {

            notifier = new UserIntentNotifier();

        }else if (CommonServiceDef.ACTION_SOCIAL_SUPPORT.equals(action)) {
            notifier = new SupportIntentNotifier();

        }else if (CommonServiceDef.ACTION_SOCIAL_UPLOAD.equals(action)) {
            notifier = new UploadIntentNotifier();

        }

        // Null for any other action, including ACTION_SOCIAL_REPORT.
        return notifier;
    }

    @Override
    public SocialIntentHandler getSocialHandler(Context context, String action) {
        // These branches must stay in step with getSocialNotifier.
        SocialIntentHandler handler = null;
        if (CommonServiceDef.ACTION_SOCIAL_DEVICE.equals(action)) {

            handler = new DeviceIntentHandler();

        }else if (CommonServiceDef.ACTION_SOCIAL_USER.equals(action) || "action.social.user.register".equals(action)) {

            handler = new UserIntentHandler();

        }else if (CommonServiceDef.ACTION_SOCIAL_SUPPORT.equals(action)) {
            handler = new SupportIntentHandler();

        }else if (CommonServiceDef.ACTION_SOCIAL_UPLOAD.equals(action)) {
            handler = new UploadIntentHandler();

        }

        return handler;
    }
}

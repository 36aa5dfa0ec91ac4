// Stand-in for the sign-in services of Weibo, WeChat, QQ and Tudou (not available): each network
// signs in one test account at once, and answers its auth data under the keys SnsBase reads.
package snssignin;

import android.os.Bundle;

import com.dordeno.jallarix.sns.SnsBase;

public final class SnsSignIn {

    /** The test account of network snsType: uid "test<snsType>", a token valid for 90 days. */
    public static Bundle signIn(int snsType) {
        String uid = "test" + snsType;
        Bundle info = new Bundle();
        info.putString(SnsBase.SNS_UID, uid);
        info.putString(SnsBase.SNS_ACCESSTOKEN, "token-" + uid);
        info.putString(SnsBase.SNS_EXPIREDTIME, String.valueOf(90L * 24 * 3600));
        info.putString(SnsBase.SNS_UPDATETIME, String.valueOf(System.currentTimeMillis()));
        info.putString(SnsBase.SNS_NAME, uid);
        info.putString(SnsBase.SNS_NICKNAME, "tester" + snsType);
        info.putString(SnsBase.SNS_GENDER, "0");
        info.putString(SnsBase.SNS_AVATAR, "");
        return info;
    }
}

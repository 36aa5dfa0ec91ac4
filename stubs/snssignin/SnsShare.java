// Stand-in for the share services of Weibo, WeChat, QQ and the others (sign-in services, not
// available): each share is taken at once and logged; the answer is the id of the share.
package snssignin;

import android.os.Bundle;
import android.util.Log;

public final class SnsShare {

    private static int count;

    private SnsShare() {
    }

    /** Takes the share of data (title, content, page_url, ...) to network snsType. */
    public static synchronized String share(int snsType, Bundle data) {
        String id = "share" + snsType + "-" + (++count);
        Log.i("SnsShare", id + ": " + data.getString("title") + " " + data.getString("page_url"));
        return id;
    }
}

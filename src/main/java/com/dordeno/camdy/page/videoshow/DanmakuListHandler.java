/*
 * Reacts to handler messages by code number, either updating the danmaku list screen on the host
 * activity or showing toasts. Code 1 reloads every barrage for a video URL from BarrageDataCenter
 * into activity.barrageList and passes that list to the list adapter. Codes 2 and 3 show result
 * toasts. Code 4 turns a JSON error object into one of several failure toasts. The handler reads
 * and writes the activity's fields directly, so activity.listAdapter and activity.mContext must be
 * set before any message arrives.
 */
package com.dordeno.camdy.page.videoshow;

import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.common.lang.Strings;
import com.dordeno.camdy.data.barrage.BarrageDataCenter;
import com.dordeno.jallarix.common.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DanmakuListHandler implements SmartHandler.SmartHandleListener {
    final DanmakuListActivity activity;

    DanmakuListHandler(DanmakuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String videoUrl = (String)msg.obj;
                // msg.obj must be the video URL String, or the cast throws ClassCastException. The
                // activity field is replaced first, and the adapter then receives that same list
                // reference.
                activity.barrageList = BarrageDataCenter.getInstance().getAllBarrage(activity, videoUrl);
                activity.listAdapter.setListData(activity.barrageList);
                activity.listAdapter.notifyDataSetChanged();
                break;
            case 2:
                // A non-null obj is shown as it is through toString; a null obj falls back to the
                // stock report-success string.
                if (msg.obj != null) {

                    String tips = msg.obj.toString();
                    ToastUtils.show(activity.mContext, tips, Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(activity.mContext, R.string.jallarix_str_studio_report_success, Toast.LENGTH_SHORT);
                }
                break;
            case 3:
                ToastUtils.show(activity.mContext, R.string.camdy_str_ban_success, Toast.LENGTH_SHORT);
                break;
            case 4:
                // Only errCode 804 and 206 produce a toast. Any other code, a missing errCode, or
                // a 206 whose errMsg is empty or not all digits ends without a toast. A missing
                // errMsg key makes getString throw JSONException, which is caught and printed
                // below.
                if (msg.obj != null) {
                    try {
                        JSONObject object = (JSONObject) msg.obj;
                        if (object.has("errCode")) {
                            int errCode = object.getInt("errCode");
                            if (errCode == 804) {
                                ToastUtils.show(activity.mContext, R.string.camdy_str_contain_bad_word, Toast.LENGTH_SHORT);
                            } else if (errCode == 206) {
                                String errMsg = object.getString("errMsg");
                                if (!TextUtils.isEmpty(errMsg) && TextUtils.isDigitsOnly(errMsg)) {
                                    // For 206, errMsg holds a number that the day conversion below
                                    // treats as seconds. A result of -1, the same value passed as
                                    // the second argument, shows the failure toast with that
                                    // number appended; a result of 0 shows the permanent-ban
                                    // toast.
                                    long time = Strings.toLong(errMsg, -1);
                                    if (time == -1) {
                                        ToastUtils.show(activity.mContext, activity.getString(R.string.camdy_str_ban_failed, " errCode: " + time), Toast.LENGTH_SHORT);
                                    } else if (time == 0) {
                                        ToastUtils.show(activity.mContext, R.string.camdy_str_ban_for_ever, Toast.LENGTH_SHORT);
                                    } else {
                                        // Seconds become whole days, rounded up: 90000 / 86400 is
                                        // about 1.04, so day is 2, while exactly 86400 gives 1.
                                        // Float arithmetic can lose precision for very large
                                        // values.
                                        int day = (int) Math.ceil(time / 60f / 60f / 24f);
                                        ToastUtils.show(activity.mContext, activity.getString(R.string.camdy_str_ban_tips, day), Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}

/*
 * Reacts to server error codes after a failed request, and only code 50 triggers any work. It
 * reads the current user id from the UserAccount table. It then finds that user's stored account
 * type, name and password in the SNS table. Finally it starts a login through UserIntentMgr, with
 * a TokenUpdateObserver holding this handler and the resolver.
 */
package com.dordeno.socialframework.commonservice;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.baseservice.KeyValueMgr;

public class CommonResponseErrorHandler implements CommonResponseErrorListener {

    @Override
    public void handleResponseError(final Context context, int errorCode) {
        switch (errorCode) {
            // Falls into default, which does nothing further.
            case CommonException.KEY_RESPONSE_ERROR_CODE_50:

                // relogin with stored accountType information
                reLoginWithStoredAccount(context);

            default:
                break;
        }
    }

    private void reLoginWithStoredAccount(Context context) {
        String studioUID = getStudioUID(context);

        Uri uri = BaseProviderUtils.getTableUri("SNS");
        final ContentResolver resolver  = context.getContentResolver();

        do {
            try {
                Cursor cursor = resolver.query(uri,
                        null,
                        "_id = ?",
                        new String[] { studioUID }, null);
                if (cursor != null){
                    // Only the first matching row is used. With no match, no login is started.
                    if (cursor.moveToNext()){
                        // get stored accountType information
                        int accountType = cursor.getInt(cursor.getColumnIndex("type"));
                        String userName = cursor.getString(cursor.getColumnIndex("uid"));
                        String pwd = cursor.getString(cursor.getColumnIndex("pwd"));

                        // The device id stored under the device_id key is sent with the login.
                        String deviceId = KeyValueMgr.get(context, CommonDBDef.KEY_DEVICE_ID);

                        // relogin with stored accountType information
                        UserIntentMgr.login(context, accountType + "", userName, pwd, deviceId, new TokenUpdateObserver(this, resolver));
                    }
                    // The cursor is closed whether or not a row matched.
                    cursor.close();
                }

            } catch (Exception e) {
                // Exceptions are printed and swallowed, so they do not propagate back into the
                // intent router.
                e.printStackTrace();
            }
            return;

        } while (false);

    }

    /**
     * Returns the _id of the first UserAccount row. Returns null when the table is empty, when the
     * query returns no cursor, or when the query fails.
     */
    private String getStudioUID(Context context) {
        ContentResolver contentResolver = context.getContentResolver();

        Uri uri;
        uri = BaseProviderUtils.getTableUri("UserAccount");
        String mUserID = null;

        do {
            try {
                Cursor cursor = contentResolver.query(uri, new String[] { "_id" },
                        null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    mUserID = cursor.getString(0);
                    cursor.close();
                    break;
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                    break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return mUserID;
        } while (false);

        return mUserID;
    }
}

/*
 * Loads friends, new-friend messages, blocked users and timeline entries from content provider
 * tables into plain holder objects, and groups friends by the first letter of their nickname. Each
 * query opens a cursor, maps rows through the matching cursorTo helper and returns the list. The
 * friend and block queries filter by the current studio UID. cn2py produces nickname letters: it
 * upper-cases Latin letters and looks up other characters by GB2312 code in a boundary table built
 * once in a static block. PinyinSortor and initIndexer both take the first letter of cn2py's
 * result, so sort order and section counts agree.
 */
package com.dordeno.camdy.data.friend;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.page.personal.friend.ContactSectionIndexer;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendDataCenter {

    private static FriendDataCenter instance;

    private FriendDataCenter() {

    }

    public static FriendDataCenter getInstance() {
        if (instance == null) {
            instance = new FriendDataCenter();
        }
        return instance;
    }

    /**
     * Returns friends owned by the current studio user, in provider order. A null context or null
     * cursor gives null. An exception is printed, and the rows read so far are returned.
     */
    public List<FriendInfo> getFriendList(Context context) {
        if (context == null) {
            return null;
        }
        List<FriendInfo> list = null;
        ContentResolver cv = context.getContentResolver();
        Cursor c = null;
        list = new ArrayList<FriendInfo>();
        try {
            final String WHERE_CLAUSE = "owner=?";
            final String ORDER_BY = null;
            c = cv.query(BaseProviderUtils.getTableUri("FriendList"), null,
                    WHERE_CLAUSE, new String[] { UserInfoMgr.getInstance()
                            .getStudioUID(context) }, ORDER_BY);
            if (c == null) {
                return null;
            }
            while (c.moveToNext()) {
                list.add(cursorToFriendInfo(c));
            }
            c.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * Reads every row of NewFriendMessages with no owner filter and no ordering. Null and
     * exception handling match getFriendList.
     */
    public List<NewFriendInfo> getNewFriendMessages(Context context) {
        if (context == null) {
            return null;
        }
        List<NewFriendInfo> list = null;
        ContentResolver cv = context.getContentResolver();
        Cursor c = null;
        list = new ArrayList<NewFriendInfo>();
        try {
            final String WHERE_CLAUSE = null;
            final String ORDER_BY = null;
            c = cv.query(BaseProviderUtils
                    .getTableUri("NewFriendMessages"), null, WHERE_CLAUSE,
                    null, ORDER_BY);
            if (c == null) {
                return null;
            }
            while (c.moveToNext()) {
                list.add(cursorToNewFriendInfo(c));
            }
            c.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Follows the same flow as getFriendList on the BlackList table, filtered by owner. The list
     * exists before the query, so an exception still returns an empty or partial list.
     */
    public List<BlockInfo> getBlockList(Context context) {
        if (context == null) {
            return null;
        }
        List<BlockInfo> list = new ArrayList<BlockInfo>();
        ContentResolver cv = context.getContentResolver();
        Cursor c = null;
        try {
            final String WHERE_CLAUSE = "owner = ? ";
            final String ORDER_BY = null;
            c = cv.query(
                    BaseProviderUtils.getTableUri("BlackList"),
                    null,
                    WHERE_CLAUSE,
                    new String[] { UserInfoMgr.getInstance().getStudioUID(context) },
                    ORDER_BY);
            if (c == null) {
                return null;
            }
            while (c.moveToNext()) {
                list.add(cursorToBlockInfo(c));
            }
            c.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds a FriendInfo only in memory, with an empty avatar and a zero unread count. Nothing is
     * read from or written to the provider.
     */
    public FriendInfo addSpecialFriendInfo(Long friendUid, String name) {
        return new FriendInfo(friendUid, name);
    }

    private FriendInfo cursorToFriendInfo(Cursor cursor) {
        FriendInfo friendInfo = new FriendInfo();
        friendInfo.id = cursor.getLong(cursor.getColumnIndex("_id"));
        friendInfo.nickName = cursor.getString(cursor.getColumnIndex("nickName"));
        friendInfo.avatarUrl = cursor.getString(cursor.getColumnIndex("avatarUrl"));

        return friendInfo;
    }

    /**
     * Looks up one friend by _id. If several rows match, only the first is returned. No match or a
     * null cursor gives null.
     */
    public FriendInfo getFriend(Context context, String uid) {
        ContentResolver cv = context.getContentResolver();

        Cursor c = null;
        List<FriendInfo> list = new ArrayList<FriendInfo>();

        try {
            final String WHERE_CLAUSE = "_id = ? ";
            final String ORDER_BY = null;

            c = cv.query(
                    BaseProviderUtils.getTableUri("FriendList"),
                    null, WHERE_CLAUSE, new String[] { uid }, ORDER_BY);
            if (c == null) {
                return null;
            }
            while (c.moveToNext()) {
                list.add(cursorToFriendInfo(c));
            }
            c.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        FriendInfo friendInfo = null;
        if (list != null && list.size() > 0) {
            friendInfo = list.get(0);
        }

        return friendInfo;
    }


    /**
     * The "createTime" column is stored into the field creteTime.
     */
    private NewFriendInfo cursorToNewFriendInfo(Cursor cursor) {
        NewFriendInfo newFriendInfo = new NewFriendInfo();
        newFriendInfo.id = cursor.getString(cursor.getColumnIndex("_id"));
        newFriendInfo.userId = cursor.getLong(cursor.getColumnIndex("userId"));
        newFriendInfo.fromUserId = cursor.getLong(cursor.getColumnIndex("fromUserId"));
        newFriendInfo.fromUserName = cursor.getString(cursor
                .getColumnIndex("fromUserName"));
        newFriendInfo.fromUserAvatar = cursor.getString(cursor
                .getColumnIndex("fromUserAvatar"));
        newFriendInfo.message = cursor.getString(cursor
                .getColumnIndex("message"));
        newFriendInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
        newFriendInfo.creteTime = cursor.getLong(cursor
                .getColumnIndex("createTime"));
        return newFriendInfo;
    }

    /**
     * The block table's avatarUrl and nickName columns are stored in userAvatar and userName.
     */
    private BlockInfo cursorToBlockInfo(Cursor cursor) {
        BlockInfo info = new BlockInfo();
        info.userId = cursor.getString(cursor.getColumnIndex("userId"));
        info.userAvatar = cursor.getString(cursor.getColumnIndex("avatarUrl"));
        info.userName = cursor.getString(cursor.getColumnIndex("nickName"));
        return info;
    }

    /**
     * newMsgCount and sortLetters are not read from the provider. newMsgCount is set only by the
     * two-argument constructor or by setShowNewMsgFlag.
     */
    public class FriendInfo {
        public Long id;
        public String nickName;
        public String avatarUrl;

        public int newMsgCount;
        public String sortLetters;

        public FriendInfo() {
        }

        public FriendInfo(Long loginUser, String nickName) {
            this.id = loginUser;
            this.nickName = nickName;
            this.avatarUrl = "";
            this.newMsgCount = 0;
        }

        /**
         * Caps the badge count at 99, so 150 becomes 99 while 42 stays 42. Negative values pass
         * through unchanged.
         */
        public void setShowNewMsgFlag(int count) {
            this.newMsgCount = count > 99 ? 99 : count;
        }
    }

    public class NewFriendInfo {
        public String id;
        public long userId;
        public long fromUserId;
        public String fromUserName;
        public String fromUserAvatar;
        public String message;
        public int status;
        public long creteTime;
    }

    public class BlockInfo {
        public String userId;
        public String userName;
        public String userAvatar;
    }

    // friend data sort implement
    public class PinyinSortor implements Comparator<FriendInfo> {
        /**
         * Compares friends only by the section position of each nickname's first letter. Two names
         * that start with the same letter compare equal. Since both letters come from cn2py, a
         * Chinese name is placed under the Latin initial that the lookup table assigns it.
         */
        @Override
        public int compare(FriendInfo lhs, FriendInfo rhs) {
            String pinyinLhs = cn2py(lhs.nickName).substring(0, 1)
                    .toUpperCase().trim();
            String pinyinRhs = cn2py(rhs.nickName).substring(0, 1).toUpperCase()
                    .trim();

            // A first letter not found in ALL_CHARACTER ranks as position 26, the same as '#'.
            int position1 = ALL_CHARACTER.indexOf(pinyinLhs);
            int position2 = ALL_CHARACTER.indexOf(pinyinRhs);
            if (position1 == -1) {
                position1 = 26;
            }
            if (position2 == -1) {
                position2 = 26;
            }
            return position1 > position2 ? 1 : (position1 < position2 ? -1 : 0);
        }
    }

    /**
     * A letter's index in this string is its section position: 'A' is 0, 'Z' is 25 and '#' is 26.
     * This matches the order of sectionTitles.
     */
    public static final String ALL_CHARACTER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private static int gbMinCode = 45217;
    private static int END = 63486;
    private static char[] pinyinBoundaryChars = new char[] { '\u554a', '\u82ad', '\u64e6', '\u642d', '\u86fe',
            '\u53d1', '\u5676', '\u54c8', '\u54c8', '\u51fb', '\u5580', '\u5783', '\u5988', '\u62ff', '\u54e6',
            '\u556a', '\u671f', '\u7136', '\u6492', '\u584c', '\u584c', '\u584c', '\u6316', '\u6614', '\u538b',
            '\u531d' };
    /**
     * Runs parallel to pinyinBoundaryChars. Entry i is the initial returned for a code that falls
     * in boundary range i. Repeated letters let neighbouring ranges share one initial.
     */
    private static char[] pinyinInitials = new char[] { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'h', 'j',
            'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 't', 't', 'w', 'x', 'y', 'z' };
    /**
     * Holds the GB2312 code of each boundary character, with END as the upper bound in slot 26.
     * Range i is therefore [pinyinBoundaryCodes[i], pinyinBoundaryCodes[i + 1]).
     */
    private static int[] pinyinBoundaryCodes = new int[27];
    static {
        // This fill runs in the static initializer, so the table is ready before any
        // toPinyinInitial call.
        for (int i = 0; i < 26; i++) {
            pinyinBoundaryCodes[i] = getGb2312Code(pinyinBoundaryChars[i]);
        }
        pinyinBoundaryCodes[26] = END;
    }

    // analysis section count by section titles
    private ContactSectionIndexer indexer;

    /**
     * Builds the section indexer only on the first call. Later calls return the cached indexer and
     * ignore dataList. Each friend adds one to the count at its letter's position. For example,
     * nicknames "Amy", "bob" and "7up" give counts[0] = 1, counts[1] = 1 and counts[26] = 1,
     * because '7' is not in ALL_CHARACTER.
     */
    public ContactSectionIndexer initIndexer(List<FriendInfo> dataList) {

        if (indexer == null) {
            int[] counts = new int[sectionTitles.length];
            sectionCounts = counts;
            for (FriendInfo obj : dataList) {
                int position;
                String pinyin = cn2py(obj.nickName).substring(0, 1)
                        .toUpperCase().trim();
                position = ALL_CHARACTER.indexOf(pinyin);
                if (position == -1) {
                    position = 26;
                }
                sectionCounts[position] += 1;
            }
            indexer = new ContactSectionIndexer(sectionTitles, sectionCounts);
        }

        return indexer;
    }

    private int[] sectionCounts;
    /**
     * These 27 titles follow the order of ALL_CHARACTER. A position from indexOf therefore indexes
     * both this array and sectionCounts.
     */
    private String[] sectionTitles = new String[] { "A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    // format pinyin
    public static String cn2py(String s) {
        // Maps each character through toPinyinInitial and concatenates the results, so the output
        // has the same length as the input. On an exception the result is reset to an empty
        // string.
        int len = s.length();
        String result = "";
        try {
            for (int i = 0; i < len; i++) {
                char input = s.charAt(i);
                char output = toPinyinInitial(input);
                result += String.valueOf(output);
            }
        } catch (Exception e) {
            result = "";
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Latin letters come back upper case, so 'q' becomes 'Q'. Other characters are looked up by
     * GB2312 code. A code within [gbMinCode, END] selects the boundary range that contains it, and
     * the result is that range's lower-case initial; callers upper-case it afterwards. Anything
     * else is returned unchanged, including digits, whose single-byte encoding yields code 0.
     */
    private static char toPinyinInitial(char input) {
        char output;
        if (input >= 'a' && input <= 'z') {
            int index = input - 'a' + 'A';
            output = (char) index;
        } else if (input >= 'A' && input <= 'Z') {
            output = input;
        } else {
            int code = getGb2312Code(input);
            if (code >= gbMinCode && code <= END) {
                int index = 0;

                for (; index < 26; index++) {
                    if (code >= pinyinBoundaryCodes[index]
                            && code < pinyinBoundaryCodes[index + 1]) {
                        break;
                    }
                }
                // A code equal to END matches no half-open range, so the loop leaves index at 26.
                // This line pins it to the last initial instead.
                if (code == END) {
                    index = 25;
                }
                output = pinyinInitials[index];
            } else {
                output = input;
            }
        }
        return output;
    }

    /**
     * Joins the two bytes of a GB2312 encoding into one big-endian number. The masks strip sign
     * extension, so bytes 0xC1 and 0xA2 give 0xC100 + 0xA2 = 49570. A character that encodes to a
     * single byte, or an encoding failure, yields 0.
     */
    private static int getGb2312Code(final char input) {
        int code = 0;
        try {
            byte[] bytes = String.valueOf(input).getBytes("GB2312");
            if (bytes.length >= 2) {
                code = (bytes[0] << 8 & 0xff00) + (bytes[1] & 0xff);
            }
        } catch (Exception e) {

        }
        return code;
    }

    /**
     * Returns timeline rows for the given caller, newest first by createTime. Null-context,
     * null-cursor and exception handling match getFriendList.
     */
    public List<TimeLineInfo> getTimeLineInfoList(Context context, String caller) {
        if (context == null) {
            return null;
        }
        List<TimeLineInfo> list = null;
        ContentResolver cv = context.getContentResolver();
        Cursor c = null;
        list = new ArrayList<>();
        try {
            final String WHERE_CLAUSE = "caller =?";
            final String ORDER_BY = "createTime desc";
            c = cv.query(BaseProviderUtils.getTableUri("TimeLine"), null, WHERE_CLAUSE,
                    new String[]{caller}, ORDER_BY);
            if (c == null) {
                return null;
            }
            while (c.moveToNext()) {
                list.add(cursorToTimeLineInfo(c));
            }
            c.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return list;

    }

    public class TimeLineInfo {
        public String id;
        public int type;
        public long userId;
        public String userName;
        public String userAvatar;
        public long contentId;
        public String contentUrl;
        public long createTime;
    }

    private TimeLineInfo cursorToTimeLineInfo(Cursor cursor) {
        TimeLineInfo timeLineInfo = new TimeLineInfo();
        timeLineInfo.id = cursor.getString(cursor.getColumnIndex("_id"));
        timeLineInfo.type = cursor.getInt(cursor.getColumnIndex("type"));
        timeLineInfo.userId = cursor.getLong(cursor.getColumnIndex("userId"));
        timeLineInfo.userName = cursor.getString(cursor
                .getColumnIndex("userName"));
        timeLineInfo.userAvatar = cursor.getString(cursor
                .getColumnIndex("userAvatar"));
        timeLineInfo.contentId = cursor.getLong(cursor.getColumnIndex("contentId"));
        timeLineInfo.contentUrl = cursor
                .getString(cursor.getColumnIndex("contentUrl"));
        timeLineInfo.createTime = cursor.getLong(cursor
                .getColumnIndex("createTime"));
        return timeLineInfo;
    }

    public class UpdateTimeLineInfo {
        public int count;
        public String userAvatar;
        public String[] userAvatarArray;
    }

    /**
     * Parses the JSON string. count defaults to 0 when the key is missing. Only when count is
     * positive is the first entry of users stored as userAvatar. Any parse failure is printed, and
     * the partly filled object is still returned, so the result is never null.
     */
    public UpdateTimeLineInfo getUpdateTimelineInfo(String jsonString) {
        UpdateTimeLineInfo info = new UpdateTimeLineInfo();

        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(jsonString);
            info.count = jsonObject.optInt("count");
            if (info.count > 0) {
                JSONArray array = jsonObject.getJSONArray("users");
                if (array.length() > 0) {
                    info.userAvatar = array.optString(0);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return info;

    }

}

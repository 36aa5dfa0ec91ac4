/*
 * Stores friend and group invitation records in the new_friends_msgs table of the account's
 * ImDatabaseHelper database. saveMessage inserts a record and returns its row id, updateMessage
 * and deleteMessage change rows by id or by sender, and getAllMessages maps every row back to an
 * InviteMessage. Status is kept as the ordinal of InviteMesageStatus, so saving and reading both
 * depend on the enum keeping its constant order. close is meant to come last and closes the
 * helper's database.
 */
package com.dordeno.jallarix.IMClient.EaseMob;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

class InviteMessageDao
{
    /**
     * These names must match the columns created by CREATE_NEW_FRIENDS_TABLE in ImDatabaseHelper.
     */
    public static final String TABLE_NAME = "new_friends_msgs";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_GROUP_ID = "groupid";
    public static final String COLUMN_GROUP_NAME = "groupname";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_REASON = "reason";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_IS_INVITE_FROM_ME = "isInviteFromMe";

    /**
     * One helper per DAO, bound to the account given at construction, and every method opens its
     * database through it.
     */
    private ImDatabaseHelper dbHelper;

    public InviteMessageDao(Context context, String account)
    {
        dbHelper = new ImDatabaseHelper(context, account);
    }

    /**
     * Returns the new row id, or -1 when the database is not open or the id query yields no row.
     * It is synchronized so that two saveMessage calls on this DAO cannot interleave their insert
     * and id lookup.
     */
    public synchronized Integer saveMessage(InviteMessage message)
    {
        int id = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();

            values.put(COLUMN_USERNAME, message.getFrom());
            values.put(COLUMN_GROUP_ID, message.getGroupId());
            values.put(COLUMN_GROUP_NAME, message.getGroupName());
            values.put(COLUMN_REASON, message.getReason());
            values.put(COLUMN_TIME, message.getTime());
            // Stored as the enum ordinal, so reordering the InviteMesageStatus constants would
            // change what existing rows decode to in getAllMessages.
            values.put(COLUMN_STATUS, message.getStatus().ordinal());
            if (!(db instanceof SQLiteDatabase)) {
                db.insert(TABLE_NAME, null, values);
            } else {
                NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, TABLE_NAME, null, values);
            }

            // last_insert_rowid() reports the id of this connection's latest insert, and selecting
            // it from the table returns that same value on every row, so reading the first row is
            // enough.
            Cursor cursor;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery("select last_insert_rowid() from " + TABLE_NAME, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db,
                        "select last_insert_rowid() from " + TABLE_NAME, null);
            }
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            cursor.close();
            return id;
        }

        return id;
    }

    /**
     * Applies values to the single row whose id equals msgId, and the keys in values should be the
     * COLUMN_ names above. Nothing happens when the database is not open or no row matches.
     */
    public void updateMessage(int msgId, ContentValues values)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            String sql = COLUMN_ID + " = ?";
            String[] args = new String[]{String.valueOf(msgId)};
            if (!(db instanceof SQLiteDatabase)) {
                db.update(TABLE_NAME, values, sql, args);
            } else {
                NBSSQLiteInstrumentation.update((SQLiteDatabase) db, TABLE_NAME, values, sql, args);
            }
        }
    }

    /**
     * Returns a new list, which is empty when the database is not open or the table has no rows.
     * Rows come back in the order the query returns them.
     */
    public List<InviteMessage> getAllMessages()
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<InviteMessage> list = new ArrayList<InviteMessage>();
        if (db.isOpen()) {
            Cursor cursor;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery("select * from " + TABLE_NAME + " desc", null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db,
                        "select * from " + TABLE_NAME + " desc", null);
            }
            while (cursor.moveToNext()) {
                InviteMessage msg = new InviteMessage();
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                String from = cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME));
                String groupid = cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID));
                String groupname = cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_NAME));
                String reason = cursor.getString(cursor.getColumnIndex(COLUMN_REASON));
                long time = cursor.getLong(cursor.getColumnIndex(COLUMN_TIME));
                int status = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));
                msg.setId(id);
                msg.setFrom(from);
                msg.setGroupId(groupid);
                msg.setGroupName(groupname);
                msg.setReason(reason);
                msg.setTime(time);
                // Maps the stored ordinal back to its enum constant, and an ordinal that matches
                // none of these six leaves the message status unset.
                if (status == InviteMessage.InviteMesageStatus.BEINVITEED.ordinal())
                    msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
                else if (status == InviteMessage.InviteMesageStatus.BEAGREED.ordinal())
                    msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
                else if (status == InviteMessage.InviteMesageStatus.BEREFUSED.ordinal())
                    msg.setStatus(InviteMessage.InviteMesageStatus.BEREFUSED);
                else if (status == InviteMessage.InviteMesageStatus.AGREED.ordinal())
                    msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
                else if (status == InviteMessage.InviteMesageStatus.REFUSED.ordinal())
                    msg.setStatus(InviteMessage.InviteMesageStatus.REFUSED);
                else if (status == InviteMessage.InviteMesageStatus.BEAPPLYED.ordinal())
                    msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
                list.add(msg);
            }
            cursor.close();
        }

        return list;
    }

    /**
     * Removes every row whose username equals from, so all invitations from that sender are
     * deleted at once.
     */
    public void deleteMessage(String from)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            String sql = COLUMN_USERNAME + " = ?";
            String[] args = new String[]{from};
            if (!(db instanceof SQLiteDatabase)) {
                db.delete(TABLE_NAME, sql, args);
            } else {
                NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, TABLE_NAME, sql, args);
            }
        }
    }

    /**
     * Closes the helper's database, and later DAO calls reopen it through getWritableDatabase or
     * getReadableDatabase.
     */
    public void close()
    {
        if (dbHelper != null) {
            dbHelper.closeDB();
        }
    }
}

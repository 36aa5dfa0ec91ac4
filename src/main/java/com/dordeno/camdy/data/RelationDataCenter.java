/*
 * Reads a single row from the UserTopicRelation provider table through a lazily created shared
 * instance, turning its integer flag columns into booleans.
 */
package com.dordeno.camdy.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.dordeno.jallarix.baseservice.BaseProviderUtils;

public class RelationDataCenter {
	private static RelationDataCenter instance;

	private RelationDataCenter() {
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static final RelationDataCenter getInstance() {
		if (instance == null)
			instance = new RelationDataCenter();
		return instance;
	}

	public class UserTopicRelationInfo {
		public boolean isFollowed;
		public boolean isIn;
	}

	/**
	 * Returns null when ctx is null, when the provider gives no cursor, when no row matches, or
	 * when the query call itself throws. Only the first matching row is read, and any opened
	 * cursor is closed in the finally block.
	 */
	public UserTopicRelationInfo getTopicRelationInfo(Context ctx, String userId, String topicId) {
		if (null == ctx)
			return null;
		UserTopicRelationInfo info = null;
		ContentResolver resolver = ctx.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(BaseProviderUtils.getTableUri("UserTopicRelation"), null,
					"userId =? AND topicId =?", new String[] {
							userId, topicId }, null);
			if (cursor == null)
				return null;
			if (cursor.moveToFirst()) {
				info = new UserTopicRelationInfo();
				int isFollow = cursor.getInt(cursor.getColumnIndex("isFollowed"));
				// Only 1 counts as true; 0 or any other number gives false.
				if (isFollow == 1) {
					info.isFollowed = true;
				} else {
					info.isFollowed = false;
				}
				int isIn = cursor.getInt(cursor.getColumnIndex("isIn"));
				if (isIn == 1) {
					info.isIn = true;
				} else {
					info.isIn = false;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return info;
	}

}

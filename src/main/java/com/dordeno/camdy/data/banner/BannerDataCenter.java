/*
 * Loads every row of the BannerPage provider table, sorted by orderNo ascending, and maps each row
 * to a BannerInfo through parseBannerInfo. A shared instance is created lazily by getInstance.
 */
package com.dordeno.camdy.data.banner;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.dordeno.jallarix.baseservice.BaseProviderUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerDataCenter {
	private static BannerDataCenter instance;

	private BannerDataCenter() {
	}

	public static BannerDataCenter getInstance() {
		if (instance == null)
			instance = new BannerDataCenter();
		return instance;
	}

	public class BannerInfo {
		// 内容类型
		public int type;
		// 内容网址
		public String contentUrl;
		// 权重
		public int orderNo;
		// 标题
		public String title;
		// 类型
		public int todoCode;
		// 内容
		public String todoContent;
		// 模块
		public String model;
	}

	/**
	 * Returns null when ctx is null or the provider gives no cursor, and an empty list when the
	 * table has no rows. If reading throws partway, the exception is printed and the rows parsed
	 * so far are returned.
	 */
	public List<BannerInfo> getDataList(Context ctx) {
		if (null == ctx)
			return null;
		List<BannerInfo> bannerList = new ArrayList<BannerInfo>();
		ContentResolver resolver = ctx.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(BaseProviderUtils.getTableUri("BannerPage"), null, null,
					null, "orderNo asc");
			if (cursor == null)
				return null;
			// The cursor starts before the first row, so moveToNext visits each row once. An empty
			// cursor skips the loop.
			while (cursor.moveToNext()) {
				BannerInfo item = parseBannerInfo(cursor);
				bannerList.add(item);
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
		return bannerList;
	}

	private BannerInfo parseBannerInfo(Cursor cursor) {
		BannerInfo item = new BannerInfo();
		item.type = cursor.getInt(cursor.getColumnIndex("content_type"));
		item.orderNo = cursor.getInt(cursor.getColumnIndex("orderNo"));
		item.title = cursor.getString(cursor.getColumnIndex("content_title"));
		item.contentUrl = cursor.getString(cursor.getColumnIndex("content_url"));
		item.todoCode = cursor.getInt(cursor.getColumnIndex("todo_type"));
		item.todoContent = cursor.getString(cursor.getColumnIndex("todo_content"));
		item.model = cursor.getString(cursor.getColumnIndex("detail_module"));
		return item;
	}
}

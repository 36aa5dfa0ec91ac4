/*
 * Loads and deletes video records held in provider tables that are located through
 * BaseProviderUtils.getTableUri. getDataList selects a query by a TYPE_ constant: createDataHelper
 * turns the type and Bundle into a VideoInfoMgr with the matching table, selection and sort order,
 * and that helper's query and getList produce the list. The other methods query or delete directly
 * through the ContentResolver, and readVideoInfo maps one row to a VideoInfo with the same columns
 * as VideoInfoMgr. A single shared instance is created on the first getInstance call.
 */
package com.dordeno.camdy.data.video;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dordeno.camdy.data.IDataHelper;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoDataCenter {

  /**
   * These values select a branch in createDataHelper; any other value makes getDataList return
   * null.
   */
  public static final int TYPE_VIDEO_DETAIL = 1;
  public static final int TYPE_MY_VIDEO = 2;
  public static final int TYPE_OTHER_VIDEO = 3;
  public static final int TYPE_COLLECT_VIDEO = 4;
  public static final int TYPE_TOPIC_VIDEO = 5;
  public static final int TYPE_MY_VIDEO_SINGLE = 6;
  public static final int TYPE_VIDEO_SINGLE = 7;

  private static VideoDataCenter instance;

  private VideoDataCenter() {
  }

  public static VideoDataCenter getInstance() {
    if (instance == null) {
      instance = new VideoDataCenter();
    }
    return instance;
  }

  /**
   * Returns null when the context is null, when no helper fits the type and Bundle, or when the
   * query yields no cursor; otherwise it returns the helper's list, which may be empty.
   */
  public List<?> getDataList(Context mContext, int mType, Bundle mBundle) {
    if (mContext == null) {
      return null;
    }
    IDataHelper mHelper = createDataHelper(mType, mBundle);
    List<?> dataList = null;
    if (mHelper == null) {
      return null;
    }
    Cursor mCursor = mHelper.query(mContext, mBundle);
    if (mCursor != null) {
      dataList = mHelper.getList(mCursor);
      mCursor.close();
    }
    return dataList;
  }

  /**
   * Returns null only for a null context; when no VideoCard row has this id, it returns a new
   * VideoInfo with default fields. Unlike the helpers, query exceptions are not caught here.
   */
  public VideoInfo getVideoInfo(Context context, String videoId) {
    if (context == null) {
      return null;
    }

    VideoInfo videoInfo = new VideoInfo();

    Uri uri = BaseProviderUtils.getTableUri("VideoCard");
    String selection = "_id = ?";
    String[] selectionAgrs = new String[] { videoId };
    Cursor cursor =
        context.getContentResolver().query(uri, null, selection, selectionAgrs, null);
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        videoInfo = readVideoInfo(cursor);
      }

      cursor.close();
    }
    return videoInfo;
  }

  public void deleteMyVideoInfo(Context context, VideoInfo videoInfo) {
    // The id is written into the selection directly, so no selection arguments are passed. Only
    // the VideoCard row is deleted; TopicVideos rows are handled by removeVideo.
    String selection = "_id=" + videoInfo.getId();
    Uri uri = BaseProviderUtils.getTableUri("VideoCard");
    context.getContentResolver().delete(uri, selection, null);
  }

  public void removeVideo(Context context, VideoInfo videoInfo) {
    // Removes this video from the topic under both caller values. For example, topicId 42 and id 7
    // match videoId 7 with caller "42_1" or "42_2".
    String selection = "videoId=" + videoInfo.getId() + " and ("
        + "caller=? or "
        + "caller=?)";
    String[] selectionArgs = new String[] { videoInfo.getTopicId() + "_1",
        videoInfo.getTopicId() + "_2" };
    Uri uri = BaseProviderUtils.getTableUri("TopicVideos");
    context.getContentResolver().delete(uri, selection, selectionArgs);
  }

  /**
   * Maps a list type to a VideoInfoMgr. Where a branch does not require a Bundle, a null Bundle
   * leaves the selection null, so the query matches every row of that table or view.
   */
  private IDataHelper createDataHelper(int mType, Bundle mBundle) {
    String ids;
    Uri mUri = null;
    String selection = null;
    String[] selectionArgs = null;
    String sortOrder = null;
    String userId;
    IDataHelper utilMgr = null;
    String[] idslist;
    switch (mType) {
      case TYPE_VIDEO_SINGLE:
        mUri = BaseProviderUtils.getTableUri("VideoCard");
        // A Bundle without "_id" passes a null argument for the placeholder.
        if (mBundle!=null){
          selection = "_id =?";
          selectionArgs = new String[]{mBundle.getString("_id")};
        }
        utilMgr = new VideoInfoMgr(mUri, selection, selectionArgs, null);
        break;
      case TYPE_MY_VIDEO_SINGLE:
        mUri = BaseProviderUtils.getTableUri("MyVideosView");
        if (mBundle!=null){
          selection = "_id =?";
          selectionArgs = new String[]{mBundle.getString("_id")};
        }
        utilMgr = new VideoInfoMgr(mUri, selection, selectionArgs, null);
        break;
      case TYPE_VIDEO_DETAIL:
        mUri = BaseProviderUtils.getTableUri("VideoCard");
        if (mBundle != null) {
          selection = "_id =?";
          ids = mBundle.getString("ids");
          // For ids "3,5,9", the loop adds two clauses, giving "_id =? or _id =? or _id =?" with
          // arguments ["3","5","9"]. A single id adds none.
          if (!TextUtils.isEmpty(ids)) {
            idslist = ids.split(",");
            for (int i = 1; i < idslist.length; i++) {
              selection = selection + " or _id =?";
            }
            selectionArgs = idslist;
            utilMgr = new VideoInfoMgr(mUri, selection, selectionArgs, null);
          }
        }
        // With a null Bundle or empty ids, no helper is built and getDataList returns null.
        break;
      case TYPE_MY_VIDEO:
        mUri = BaseProviderUtils.getTableUri("MyVideosView");
        if (mBundle != null) {
          selection = "userId =?";
          userId = mBundle.getString("userId");
          selectionArgs = new String[] { userId };
        }
        // This helper is built even without a Bundle, in which case it lists every row of
        // MyVideosView.
        utilMgr = new VideoInfoMgr(mUri, selection, selectionArgs, null);
        break;
      case TYPE_OTHER_VIDEO:
        mUri = BaseProviderUtils.getTableUri("UsersVideosView");
        if (mBundle != null) {
          selection = "userId =?";
          userId = mBundle.getString("userId");
          selectionArgs = new String[] { userId };
          utilMgr = new VideoInfoMgr(mUri, selection, selectionArgs, null);
        }
        break;
      case TYPE_COLLECT_VIDEO:
        mUri = BaseProviderUtils.getTableUri("CollectVideosView");
        if (mBundle != null) {
          // The Bundle's userId value is matched against the caller column, not a userId column.
          selection = "caller =?";
          userId = mBundle.getString("userId");
          selectionArgs = new String[] { userId };
          utilMgr = new VideoInfoMgr(mUri, selection, selectionArgs, null);
        }
        break;
      case TYPE_TOPIC_VIDEO:
        mUri = BaseProviderUtils.getTableUri("TopicVideosView");
        if (mBundle != null) {
          selection = "topicId =? and caller =?";
          String tid = mBundle.getString("topicId");
          String caller = mBundle.getString("caller");
          selectionArgs = new String[] { tid, caller };
        }
        // Rows are ordered by the caller column's value.
        sortOrder = "caller";
        utilMgr = new VideoInfoMgr(mUri, selection, selectionArgs, sortOrder);
        break;
    }

    return utilMgr;
  }

  /**
   * Runs the same query as TYPE_TOPIC_VIDEO, but without a helper. It returns an empty list, never
   * null, when the cursor is null or has no rows.
   */
  public List<VideoInfo> getHotVideoByTopicId(Context context, String topicId, String caller) {
    List<VideoInfo> videoInfoList = new ArrayList<VideoInfo>();
    Uri uri = BaseProviderUtils.getTableUri("TopicVideosView");
    String selection = "topicId =? and caller =?";
    String sortOrder = "caller";
    String[] selectionArgs = new String[] { topicId, caller };
    Cursor cursor =
        context.getContentResolver().query(uri, null, selection, selectionArgs, sortOrder);
    if (cursor != null) {
      while (cursor.moveToNext()) {
        videoInfoList.add(readVideoInfo(cursor));
      }
      cursor.close();
    }

    return videoInfoList;
  }

  /**
   * Maps the current row to a VideoInfo. Every column except the two thumbnails is read
   * unconditionally, so the queried table or view must supply them.
   */
  private VideoInfo readVideoInfo(Cursor cursor) {
    VideoInfo videoInfo = new VideoInfo();
    videoInfo.setId(cursor.getLong(cursor.getColumnIndex("_id")));
    videoInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
    videoInfo.setPublishTime(cursor.getString(cursor.getColumnIndex("publishTime")));
    videoInfo.setThumbUrl(cursor.getString(cursor.getColumnIndex("thumbUrl")));
    videoInfo.setDuration(cursor.getInt((cursor.getColumnIndex("duration"))));
    videoInfo.setPublishState(cursor.getInt((cursor.getColumnIndex("publishState"))));
    videoInfo.setShowState(cursor.getInt((cursor.getColumnIndex("showState"))));
    videoInfo.setFileWidth(cursor.getInt(cursor.getColumnIndex("width")));
    videoInfo.setFileHeight(cursor.getInt(cursor.getColumnIndex("height")));
    videoInfo.setDescription(cursor
        .getString(cursor.getColumnIndex("description")));
    videoInfo.setFavoriteCount(cursor.getInt(cursor
        .getColumnIndex("favoriteCount")));
    videoInfo.setPlayCount(cursor
        .getInt(cursor.getColumnIndex("playCount")));
    videoInfo.setShareCount(cursor.getInt(cursor
        .getColumnIndex("shareCount")));
    videoInfo.setLongitude(cursor
        .getString(cursor.getColumnIndex("longitude")));
    videoInfo.setLatitude(cursor
        .getString(cursor.getColumnIndex("latitude")));
    videoInfo.setUrl(cursor.getString(cursor
        .getColumnIndex("url")));
    videoInfo.setUserId(cursor.getLong(cursor
        .getColumnIndex("userId")));
    videoInfo.setFileUrl(cursor
        .getString(cursor.getColumnIndex("fileUrl")));
    videoInfo.setCollectCount(cursor.getInt(cursor
        .getColumnIndex("collectCount")));
    videoInfo.setTopicId(cursor.getString(cursor
        .getColumnIndex("topicId")));
    videoInfo.setCommentCount(cursor.getInt(cursor
        .getColumnIndex("commentCount")));
    String smallThumb = cursor.getString(cursor.getColumnIndex("smallThumbUrl"));
    String mediumThumb = cursor.getString(cursor.getColumnIndex("mediumThumbUrl"));
    // An empty or null small thumbnail is stored as null. Otherwise, every "cover.s" becomes
    // "cover.tiny": for example, "x/cover.s.jpg" becomes "x/cover.tiny.jpg". The medium thumbnail
    // is stored unchanged.
    if (TextUtils.isEmpty(smallThumb)){
        videoInfo.setSmallThumbUrl(null);
    } else {
        smallThumb = smallThumb.replace("cover.s","cover.tiny");
        videoInfo.setSmallThumbUrl(smallThumb);
    }
    videoInfo.setMediumThumbUrl(mediumThumb);

    return videoInfo;
  }

}

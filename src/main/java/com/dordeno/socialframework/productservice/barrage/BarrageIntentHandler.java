/*
 * Maps barrage actions to REST paths and writes server responses into the local content provider.
 * getAPIUrl looks the action up in a static map filled when the class loads. onProcessResponse
 * dispatches on the same action strings that BarrageIntentMgr sends. A get-all response replaces
 * every Barrage row with the returned list and tags each row with the request's id. A template
 * response replaces the QuickBarrage rows with the returned strings. Add, delete and like
 * responses write nothing to the tables.
 */
package com.dordeno.socialframework.productservice.barrage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dordeno.socialframework.commonservice.AbsCommonIntentHandler;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.jallarix.api.SocialResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BarrageIntentHandler extends AbsCommonIntentHandler{
	private final static String URL_GET_ALL = "/api/rest/barrage/getall";
	private final static String URL_ADD = "/api/rest/barrage/add";
	private final static String URL_DELETE = "/api/rest/barrage/delete";
	private final static String URL_LIKE = "/api/rest/barrage/like";
	private final static String URL_TEMPLATE = "/api/rest/barrage/template";
	/**
	 * Keyed by BarrageIntentMgr action strings; an action that is not in the map makes getAPIUrl
	 * return null.
	 */
	private static Map<String, String> apiUrlMap;

	static {
		apiUrlMap = new HashMap<String, String>();

		apiUrlMap.put(BarrageIntentMgr.ACTION_GET_ALL, URL_GET_ALL);
		apiUrlMap.put(BarrageIntentMgr.ACTION_ADD, URL_ADD);
		apiUrlMap.put(BarrageIntentMgr.ACTION_DELETE, URL_DELETE);
		apiUrlMap.put(BarrageIntentMgr.ACTION_LIKE, URL_LIKE);
		apiUrlMap.put(BarrageIntentMgr.ACTION_TEMPLATE, URL_TEMPLATE);
	}

	@Override
	public String getAPIUrl(String action) {
		return apiUrlMap.get(action);
	}

	@Override
	public void onProcessResponse(Context context, String action, SocialResponse response, Bundle params) {
		// A null action or response returns before any dispatch, so no table is touched.
		if(action == null || response == null)
			return ;

		if(BarrageIntentMgr.ACTION_GET_ALL.equals(action)){
			saveBarrages(context, response, params);
		}else if(BarrageIntentMgr.ACTION_ADD.equals(action)){
			processAddResponse(context, response);
		}else if(BarrageIntentMgr.ACTION_DELETE.equals(action)){
			// nothing stored locally
		}else if(BarrageIntentMgr.ACTION_LIKE.equals(action)){
			// nothing stored locally
		}else if(BarrageIntentMgr.ACTION_TEMPLATE.equals(action)){
			saveQuickBarrages(context, response);
		}
	}

	private void saveBarrages(Context context, SocialResponse response,
							  Bundle params){
		// A nonzero completion code returns before the delete, so the existing rows stay.
		if(response.mCompleteCode != 0)	//0 means succeed
			return ;

		try{
			// If "barrages" is missing or not an array, the cast or the length call throws before
			// the delete, and the catch below skips the whole save.
			JSONArray reponseObj = (JSONArray)response.getObject("barrages");
			int arraysize = reponseObj.length();
			JSONObject oneBarrage = null;

			//delete all old records first
			context.getContentResolver().delete(
					BaseProviderUtils.getTableUri(BarrageDBDef.TBL_NAME_BARRAGE),
					null, null);

			// The delete above has no selection, so it clears barrage rows for every video, not
			// only this id. Each row inserted below is tagged with this request id, and an empty
			// array leaves the table empty.
			String id = params.getString("id");
			for (int i=0; i < arraysize; i++){
				oneBarrage = reponseObj.getJSONObject(i);
				// An item that is not a JSON object makes getJSONObject throw, which ends the loop
				// and keeps only the rows inserted so far.
				if(null == oneBarrage){
					continue;
				}

				insertBarrage(context, oneBarrage, id);
			}
		}catch(Throwable throwable){
			throwable.printStackTrace();
		}
	}

	/**
	 * Copies one server item into a Barrage row. The opt* calls give "" or 0 for a missing key, so
	 * absent fields are stored as empty text or zero. Some keys are renamed on the way, e.g.
	 * createTime goes to publishTime and avatarUrl to userAvatar.
	 */
	private void insertBarrage(Context context, JSONObject pbImage, String videoId){
		ContentResolver resolver = context.getContentResolver();
		Uri mImageUri = BaseProviderUtils.getTableUri(BarrageDBDef.TBL_NAME_BARRAGE);

		ContentValues values = new ContentValues();
		values.put(BarrageDBDef.BARRAGE_ID, pbImage.optString("id"));
		values.put(BarrageDBDef.BARRAGE_CONTENT, pbImage.optString("content"));
		values.put(BarrageDBDef.BARRAGE_PUBLISHTIME, pbImage.optLong("createTime"));
		values.put(BarrageDBDef.BARRAGE_USERID, pbImage.optLong("userId"));
		values.put(BarrageDBDef.BARRAGE_USERAVATAR, pbImage.optString("avatarUrl"));
		values.put(BarrageDBDef.BARRAGE_USERNAME, pbImage.optString("userName"));
		values.put(BarrageDBDef.BARRAGE_LINKED, pbImage.optInt("liked"));
		values.put(BarrageDBDef.BARRAGE_TIMING, pbImage.optInt("timing"));
		values.put(BarrageDBDef.BARRAGE_ALPHA, pbImage.optInt("alpha"));
		values.put(BarrageDBDef.BARRAGE_FONTSIZE, pbImage.optInt("fontSize"));
		values.put(BarrageDBDef.BARRAGE_FONTCOLOR, pbImage.optInt("fontColor"));
		values.put(BarrageDBDef.BARRAGE_PATTERN, pbImage.optInt("pattern"));
		values.put(BarrageDBDef.BARRAGE_REPLYTOID, pbImage.optString("replyToId"));
		values.put(BarrageDBDef.BARRAGE_REPLYTOUSER, pbImage.optLong("replyToUser"));
		values.put(BarrageDBDef.BARRAGE_REPLYTONAME, pbImage.optString("replyToName"));
		values.put(BarrageDBDef.BARRAGE_VIDEOID, videoId);
		// The row key is the item's "id" string, so two items with the same id give a primary-key
		// conflict on the second insert.
		resolver.insert(mImageUri, values);
	}

	/**
	 * Reads the response as a top-level array, unlike the get-all and template handlers, which
	 * read a "barrages" field. The loop only skips null entries and stores nothing.
	 */
	private void processAddResponse(Context context, SocialResponse response){
		if(response.mCompleteCode != 0)	//0 means succeed
			return ;

		int arraysize = response.getJSONArraySize();
		JSONObject oneBarrage = null;
		for (int i=0; i < arraysize; i++){
			oneBarrage = (JSONObject)response.getObjectFromArray(i);
			if(null == oneBarrage){
				continue;
			}
		}
	}

	private void saveQuickBarrages(Context context, SocialResponse response){
		if(response.mCompleteCode != 0)	//0 means succeed
			return ;

		try{
			// Same "barrages" key as get-all, but each element is read as a plain string.
			JSONArray barrages = (JSONArray)response.getObject("barrages");
			int arraysize = barrages.length();

			// Old templates are cleared only when the new list is non-empty, so an empty response
			// keeps the previous templates; saveBarrages, by contrast, clears its table
			// regardless.
			if(arraysize > 0){
				//delete all old records first
				context.getContentResolver().delete(
						BaseProviderUtils.getTableUri(BarrageDBDef.TBL_NAME_QUICK_BARRAGE),
						null, null);
			}

			ContentResolver resolver = context.getContentResolver();
			Uri projUri = BaseProviderUtils.getTableUri(BarrageDBDef.TBL_NAME_QUICK_BARRAGE);

			// One ContentValues object is reused for every insert and cleared before each put.
			ContentValues values = new ContentValues();
			for(int i = 0;i < arraysize;i ++) {
				values.clear();
				values.put(BarrageDBDef.QUICK_BARRAGE_CONTENT, barrages.getString(i));
				resolver.insert(projUri, values);
			}
		}catch(Throwable throwable){
			throwable.printStackTrace();
		}
	}
}

/*
 * Maps template action names to REST paths and, when a response for one of those actions arrives,
 * stores list results in content-provider tables. getAPIUrl resolves an action key such as
 * template.getlist to its path. onProcessResponse later receives the same key with the parsed
 * SocialResponse and the request Bundle, and branches on it. The save methods read the language,
 * class id, page and sub-class id from Bundle keys a, b, d and e, remove the matching cached rows
 * (for paged lists only on the first page), then insert rows for each element of the response's
 * rows array. Storing happens only when the completion code is 0, and any exception during a save
 * is printed and swallowed.
 */
package com.dordeno.socialframework.productservice.template;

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

public class TemplateIntentHandler extends AbsCommonIntentHandler {
    /**
     * Relative paths under /api/rest/template, each paired with exactly one action key in urlMap
     * below.
     */
    private static final String classListUrl = "/api/rest/template/getclasslist";
    private static final String listUrl = "/api/rest/template/getlist";
    private static final String downloadRequestUrl = "/api/rest/template/downloadrequest";
    private static final String downloadConfirmUrl = "/api/rest/template/downloadconfirm";
    private static final String downloadCancelUrl = "/api/rest/template/downloadcancel";
    private static final String downloadListUrl = "/api/rest/template/downloadlist";
    private static final String getUrl = "/api/rest/template/get";
    private static final String classSceneListUrl = "/api/rest/template/getclassscenelist";
    private static final String byClassAndSceneUrl = "/api/rest/template/getbyclassandscene";
    private static final String hotUrl = "/api/rest/template/gethot";
    private static final String pushUrl = "/api/rest/template/push";
    private static final String groupUrl = "/api/rest/template/getgroup";
    private static final String byGroupUrl = "/api/rest/template/getbygroup";
    private static final String byDemoUrl = "/api/rest/template/getbydemo";
    private static final String bySubcidUrl = "/api/rest/template/getbysubcid";
    private static final String byClassAndSubUrl = "/api/rest/template/getbyclassandsub";
    private static final String sceneByModelUrl = "/api/rest/template/getscenebymodel";
    private static final String rollsUrl = "/api/rest/template/getrolls";

    /**
     * Filled once in the static initializer and only read afterwards. Its keys are the same
     * strings onProcessResponse compares against, so a new action needs both an entry here and a
     * branch there.
     */
    private static Map<String, String> urlMap = new HashMap<>();

    static {
        // Each key is the path's last segment prefixed with "template.", for example
        // template.getrolls pairs with /api/rest/template/getrolls.
        urlMap.put("template.getclasslist", classListUrl);
        urlMap.put("template.getlist", listUrl);
        urlMap.put("template.downloadrequest", downloadRequestUrl);
        urlMap.put("template.downloadconfirm", downloadConfirmUrl);
        urlMap.put("template.downloadcancel", downloadCancelUrl);
        urlMap.put("template.downloadlist", downloadListUrl);
        urlMap.put("template.get", getUrl);
        urlMap.put("template.getclassscenelist", classSceneListUrl);
        urlMap.put("template.getbyclassandscene", byClassAndSceneUrl);
        urlMap.put("template.gethot", hotUrl);
        urlMap.put("template.push", pushUrl);
        urlMap.put("template.getgroup", groupUrl);
        urlMap.put("template.getbygroup", byGroupUrl);
        urlMap.put("template.getbydemo", byDemoUrl);
        urlMap.put("template.getbysubcid", bySubcidUrl);
        urlMap.put("template.getbyclassandsub", byClassAndSubUrl);
        urlMap.put("template.getscenebymodel", sceneByModelUrl);
        urlMap.put("template.getrolls", rollsUrl);
    }

    @Override
    public String getAPIUrl(String method) {
        // HashMap.get returns null for any method string not registered above, so unknown actions
        // get no path.
        return urlMap.get(method);
    }


    @Override
    public void onProcessResponse(Context context, String action, SocialResponse response,
                                  Bundle bundle) {

        // A missing action or response ends processing before any branch. The bundle is not
        // checked here; a null bundle only reaches the save methods, whose catch blocks absorb the
        // resulting exception.
        if (action == null || response == null) {
            return;
        }

        // Actions are compared with the constant first, and an action matching no branch falls
        // through with no effect. The download confirm, cancel and list actions are accepted but
        // store nothing.
        if ("template.getclasslist".equals(action)) {
            handleClassListResponse(context, response);
        } else if ("template.getlist".equals(action)) {
            // Paged template listing; the bundle supplies the class id and the page number.
            saveTemplateList(context, response, bundle);
        } else if ("template.downloadrequest".equals(action)) {
            handleDownloadRequestResponse(context, response);
        } else if ("template.downloadconfirm".equals(action)) {
            // nothing to store for this action
        } else if ("template.downloadcancel".equals(action)) {
            // nothing to store for this action
        } else if ("template.downloadlist".equals(action)) {
            // nothing to store for this action
        } else if ("template.get".equals(action)) {
            handleGetResponse(context, response);
        } else if ("template.getclassscenelist".equals(action)) {
            // Scene list of one class, replaced as a whole on every successful response.
            saveSceneList(context, response, bundle);
        } else if ("template.getbyclassandscene".equals(action)) {
            handleByClassAndSceneResponse(context, response);
        } else if ("template.gethot".equals(action)) {
            handleHotResponse(context, response);
        } else if ("template.push".equals(action)) {
            // Pushed templates of one class, replaced as a whole like the scene list.
            savePushList(context, response, bundle);
        } else if ("template.getgroup".equals(action)) {
            handleGroupResponse(context, response);
        } else if ("template.getbygroup".equals(action)) {
            handleByGroupResponse(context, response);
        } else if ("template.getbydemo".equals(action)) {
            handleByDemoResponse(context, response);
        } else if ("template.getbysubcid".equals(action)) {
            handleBySubcidResponse(context, response);
        }else if ("template.getbyclassandsub".equals(action)) {
            // Paged listing narrowed to a class and one of its sub classes.
            saveByClassAndSubList(context, response,bundle);
        } else if ("template.getscenebymodel".equals(action)) {
            handleSceneByModelResponse(context, response);
        } else if ("template.getrolls".equals(action)) {
            handleRollsResponse(context, response);
        }
    }

    private void handleClassListResponse(Context context, SocialResponse response) {
        if (response.mCompleteCode == 0) {
            int length = response.getJSONArraySize();
            for (int i = 0; i < length; i++) {
                JSONObject json = (JSONObject) response.getObjectFromArray(i);
                if (json == null) {
                    continue;
                }
            }
        }
    }

    /**
     * Writes each listed template twice: a slim index row into TemplateInfoNew and a full card row
     * into TemplateCard, both carrying ttid and tcid.
     */
    private void saveTemplateList(Context context, SocialResponse response, Bundle bundle) {
        if (response.mCompleteCode == 0) {
            try {

                Uri infoUri = BaseProviderUtils.getTableUri("TemplateInfoNew");
                Uri cardInfoUri = BaseProviderUtils.getTableUri("TemplateCard");
                ContentResolver contentResolver = context.getContentResolver();
                // Bundle key b is the class id used in the delete filter; key d is the page number
                // sent as a string.
                String classId = bundle.getString("b");
                String indexStr = bundle.getString("d");

                // A missing or non-numeric d makes Integer.valueOf throw. The catch below absorbs
                // it, so nothing is deleted or inserted for that response.
                int index = Integer.valueOf(indexStr);
                // first page replaces the cached list of this class
                if (index <= 1) {
                    // For page "1", "0" or a negative page, the class's TemplateInfoNew rows are
                    // deleted before inserting; for page "2" the new rows are appended to those
                    // already cached. This method does not delete TemplateCard rows.
                    contentResolver.delete(infoUri,
                            "tcid = ?", new String[]{classId});
                }

                // The rows entry is cast to JSONArray; a value of another type throws
                // ClassCastException, which the catch below handles.
                JSONArray jsonArray = (JSONArray) response.getObject("rows");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // An element that is not a JSON object throws JSONException, ending the whole
                    // loop through the catch; rows inserted before it stay in the tables.
                    JSONObject json = jsonArray.getJSONObject(i);
                    if (json == null) {
                        continue;
                    }

                    ContentValues infoValues = new ContentValues();
                    infoValues.clear();
                    // optString gives an empty string for any key absent from the element, so
                    // missing fields become empty columns instead of failures.
                    infoValues.put("ttid", json.optString("ttid"));
                    infoValues.put("tcid", json.optString("tcid"));
                    infoValues.put("ti_scene_code", json.optString("scenecode"));
                    infoValues.put("ti_scene_name", json.optString("scene"));
                    contentResolver.insert(infoUri, infoValues);

                    ContentValues cardValues = new ContentValues();
                    cardValues.clear();
                    cardValues.put("tcid", json.optString("tcid"));
                    cardValues.put("ttid", json.optString("ttid"));
                    cardValues.put("scene", json.optString("scene"));
                    cardValues.put("scene_code", json.optString("scenecode"));
                    cardValues.put("ver", json.optString("ver"));
                    cardValues.put("title", json.optString("title"));
                    cardValues.put("icon", json.optString("icon"));
                    cardValues.put("previewurl", json.optString("previewurl"));
                    // optInt yields 0 when previewtype or infoMark is absent or not numeric.
                    cardValues.put("previewtype", json.optInt("previewtype"));
                    cardValues.put("lang", json.optString("lang"));
                    // The response key infoMark is stored in column mark, filesize in size,
                    // downloadcount in downcount and downurl in url.
                    cardValues.put("mark", json.optInt("infoMark"));
                    cardValues.put("size", json.optString("filesize"));
                    cardValues.put("authorid", json.optString("author"));
                    cardValues.put("authorname", json.optString("author"));
                    cardValues.put("publishtime", json.optString("publishtime"));
                    cardValues.put("likecount", json.optString("likecount"));
                    cardValues.put("downcount", json.optString("downloadcount"));
                    cardValues.put("points", json.optString("points"));
                    cardValues.put("duration", json.optString("durationSecond"));
                    cardValues.put("url", json.optString("downurl"));
                    contentResolver.insert(cardInfoUri, cardValues);

                }
            } catch (Exception e) {
                // The failure is only printed and is not reported to the caller. A delete already
                // made, and inserts made before the failure, stay applied.
                e.printStackTrace();
            }
        }
    }

    private void handleDownloadRequestResponse(Context context, SocialResponse response) {
        if (response.mCompleteCode == 0) {
            int length = response.getJSONArraySize();
            for (int i = 0; i < length; i++) {
                JSONObject json = (JSONObject) response.getObjectFromArray(i);
                if (json == null) {
                    continue;
                }
            }
        }
    }

    private void handleGetResponse(Context context, SocialResponse response) {
        if (response.mCompleteCode == 0) {
            int length = response.getJSONArraySize();
            for (int i = 0; i < length; i++) {
                JSONObject json = (JSONObject) response.getObjectFromArray(i);
                if (json == null) {
                    continue;
                }
            }
        }
    }

    /**
     * Replaces the scene list of one class. Every TemplateScene row with the bundle's class id is
     * deleted regardless of page, then one row per scene element is inserted.
     */
    private void saveSceneList(Context context, SocialResponse response, Bundle bundle) {
        if (response.mCompleteCode == 0) {
            try {
                Uri uri = BaseProviderUtils.getTableUri("TemplateScene");
                ContentResolver contentResolver = context.getContentResolver();
                // Key a is the request language. It is written into each row because the scene
                // elements are not read for a language.
                String lang = bundle.getString("a");
                String classId = bundle.getString("b");
                // Runs before parsing rows, so a response whose rows fail to parse still leaves
                // the class with no cached scenes.
                contentResolver.delete(uri,
                        "tcid = ?", new String[]{classId});

                JSONArray jsonArray = (JSONArray) response.getObject("rows");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    if (json == null) {
                        continue;
                    }

                    ContentValues values = new ContentValues();
                    values.clear();
                    // tcid comes from the bundle, not the element, so every inserted row matches
                    // the delete filter above and is replaced by the next call for the same class.
                    values.put("tcid", classId);
                    values.put("scene_code", json.optString("scenecode"));
                    // The element's title and intro fill the name and desc columns, and its icon
                    // fills imgurl.
                    values.put("name", json.optString("title"));
                    values.put("desc", json.optString("intro"));
                    // Columns this response does not supply are written as empty strings instead
                    // of being left unset.
                    values.put("thumb", "");
                    values.put("newcount", json.optString("newcount"));
                    values.put("orderNo", json.optString("orderno"));
                    values.put("fromtype", "");
                    values.put("lang", lang);
                    values.put("color", json.optString("color"));
                    values.put("bigicon", "");
                    values.put("previewvideo", "");
                    values.put("imgurl", json.optString("icon"));
                    values.put("instagramimglist", "");
                    values.put("model", "");
                    // The response key is camel-cased subTcid, unlike the lower-case keys read
                    // above.
                    values.put("subtcid",json.optString("subTcid"));

                    contentResolver.insert(uri, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleByClassAndSceneResponse(Context context, SocialResponse response) {
        if (response.mCompleteCode == 0) {
            int length = response.getJSONArraySize();
            for (int i = 0; i < length; i++) {
                JSONObject json = (JSONObject) response.getObjectFromArray(i);
                if (json == null) {
                    continue;
                }
            }
        }
    }

    private void handleHotResponse(Context context, SocialResponse response) {
        if (response.mCompleteCode == 0) {
            int length = response.getJSONArraySize();
            for (int i = 0; i < length; i++) {
                JSONObject json = (JSONObject) response.getObjectFromArray(i);
                if (json == null) {
                    continue;
                }
            }
        }
    }

    /**
     * Same replace-by-class pattern as saveSceneList, for TemplatePush. Language and class id come
     * from the bundle and every other column comes from the element.
     */
    private void savePushList(Context context, SocialResponse response, Bundle bundle) {
        if (response.mCompleteCode == 0) {
            try {
                Uri uri = BaseProviderUtils.getTableUri("TemplatePush");
                ContentResolver contentResolver = context.getContentResolver();
                String lang = bundle.getString("a");
                String classId = bundle.getString("b");
                // Deletes by the bundle's class id; the rows inserted below carry that same id, so
                // each call fully replaces the previous push list for that class.
                contentResolver.delete(uri,
                        "tcid = ?", new String[]{classId});

                JSONArray jsonArray = (JSONArray) response.getObject("rows");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    if (json == null) {
                        continue;
                    }

                    ContentValues values = new ContentValues();
                    values.clear();
                    values.put("tcid", classId);
                    values.put("ttid", json.optString("ttid"));
                    values.put("lang", lang);
                    values.put("ver", json.optString("ver"));
                    values.put("size", json.optString("filesize"));
                    values.put("publishtime", json.optString("publishtime"));
                    // Response key expiretime maps to column expiredtime, and templateurl maps to
                    // url.
                    values.put("expiredtime", json.optString("expiretime"));
                    values.put("orderno", json.optString("orderno"));
                    values.put("url", json.optString("templateurl"));
                    // updateflag is always written as an empty string for fresh push rows.
                    values.put("updateflag", "");
                    values.put("icon", json.optString("icon"));
                    values.put("title", json.optString("title"));

                    contentResolver.insert(uri, values);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleGroupResponse(Context context, SocialResponse response) {
        if (response.mCompleteCode == 0) {
            int length = response.getJSONArraySize();
            for (int i = 0; i < length; i++) {
                JSONObject json = (JSONObject) response.getObjectFromArray(i);
                if (json == null) {
                    continue;
                }
            }
        }
    }

    private void handleByGroupResponse(Context context, SocialResponse response) {
        if (response.mCompleteCode == 0) {
            int length = response.getJSONArraySize();
            for (int i = 0; i < length; i++) {
                JSONObject json = (JSONObject) response.getObjectFromArray(i);
                if (json == null) {
                    continue;
                }
            }
        }
    }

    private void handleByDemoResponse(Context context, SocialResponse response) {
        if (response.mCompleteCode == 0) {
            int length = response.getJSONArraySize();
            for (int i = 0; i < length; i++) {
                JSONObject json = (JSONObject) response.getObjectFromArray(i);
                if (json == null) {
                    continue;
                }
            }
        }
    }

    private void handleBySubcidResponse(Context context, SocialResponse response) {
        if (response.mCompleteCode == 0) {
            int length = response.getJSONArraySize();
            for (int i = 0; i < length; i++) {
                JSONObject json = (JSONObject) response.getObjectFromArray(i);
                if (json == null) {
                    continue;
                }
            }
        }
    }

    /**
     * Like saveTemplateList it writes TemplateInfoNew and TemplateCard rows, but both also carry
     * the sub-class id from bundle key e, and the index rows add orderno and the save time.
     */
    private void saveByClassAndSubList(Context context, SocialResponse response, Bundle bundle) {
        if (response.mCompleteCode == 0) {
            try {

                Uri infoUri = BaseProviderUtils.getTableUri("TemplateInfoNew");
                Uri cardInfoUri = BaseProviderUtils.getTableUri("TemplateCard");
                ContentResolver contentResolver = context.getContentResolver();
                String cid = bundle.getString("b");
                String pageStr = bundle.getString("d");
                String scid = bundle.getString("e");
                // A missing or non-numeric page string throws here and the catch skips the whole
                // save.
                int index = Integer.valueOf(pageStr);

                // first page replaces the cached list of this class and sub class
                if(index <= 1) {
                    // Both ids must match. For cid "7" and scid "3" on page "1", only rows with
                    // tcid 7 and subtcid 3 are removed; cached rows of other sub classes of class
                    // 7 stay.
                    contentResolver.delete(infoUri,
                            "tcid = ? AND subtcid = ?",
                            new String[]{cid,scid});
                }


                JSONArray jsonArray = (JSONArray)response.getObject("rows");

                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject json = jsonArray.getJSONObject(i);

                    if(json == null) {
                        continue;
                    }

                    ContentValues values = new ContentValues();
                    ContentValues cardValues = new ContentValues();
                    values.clear();
                    // The default 0 applies when orderno is missing or not numeric.
                    values.put("orderno",json.optInt("orderno",0));
                    // Each row gets its own System.currentTimeMillis() call, so rows saved from
                    // one page can carry slightly different times.
                    values.put("updatetime",System.currentTimeMillis());
                    values.put("ttid",json.optString("ttid"));
                    // tcid is read from the element while subtcid is the request's scid. The
                    // delete above therefore reaches these rows on a later first-page call only
                    // when the element's tcid equals bundle key b.
                    values.put("tcid",json.optString("tcid"));
                    values.put("subtcid",scid);
                    values.put("ti_scene_code",json.optString("scenecode"));
                    values.put("ti_scene_name",json.optString("scene"));
                    contentResolver.insert(infoUri, values);

                    cardValues.clear();
                    cardValues.put("tcid",json.optString("tcid"));
                    // Card rows get the same request sub-class id, so a card can be matched to its
                    // index row by ttid and subtcid.
                    cardValues.put("subtcid",scid);
                    cardValues.put("ttid",json.optString("ttid"));
                    cardValues.put("scene",json.optString("scene"));
                    cardValues.put("scene_code",json.optString("scenecode"));
                    cardValues.put("ver",json.optString("ver"));
                    cardValues.put("title",json.optString("title"));
                    cardValues.put("icon",json.optString("icon"));
                    // Language comes from each element here, not from a bundle key as in the scene
                    // and push saves.
                    cardValues.put("lang",json.optString("lang"));
                    cardValues.put("size",json.optString("filesize"));
                    cardValues.put("authorname",json.optString("author"));
                    cardValues.put("publishtime",json.optString("publishtime"));
                    cardValues.put("url",json.optString("downurl"));

                    contentResolver.insert(cardInfoUri,cardValues);
                }


            }catch (Exception e) {
                // The failure is only printed. A first-page delete and the inserts made before the
                // failure are not undone.
                e.printStackTrace();
            }
        }
    }

    private void handleSceneByModelResponse(Context context, SocialResponse response) {
        if (response.mCompleteCode == 0) {
            int length = response.getJSONArraySize();
            for (int i = 0; i < length; i++) {
                JSONObject json = (JSONObject) response.getObjectFromArray(i);
                if (json == null) {
                    continue;
                }
            }
        }
    }

    private void handleRollsResponse(Context context, SocialResponse response) {
        if (response.mCompleteCode == 0) {
            int length = response.getJSONArraySize();
            for (int i = 0; i < length; i++) {
                JSONObject json = (JSONObject) response.getObjectFromArray(i);
                if (json == null) {
                    continue;
                }
            }
        }
    }
}

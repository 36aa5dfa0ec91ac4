/*
 * Lets the user give the current editing project a topic and a description, then publish it, or
 * upload it and share it. onCreate takes the project from ProjectMgr and closes the screen if
 * there is none. It reads the category and caller's topic from the extras, shows the cached topics
 * at once, asks for fresh ones, and either shows a saved cover or starts a cover task. Messages
 * sent to mHandler all land in handleMessage, where the list, the cover and the publish step are
 * updated. The description and topic reach the upload arguments through prepareUpload, which stops
 * copying once isUploadIdle turns false in publish.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.UploadVideoEvent;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.data.topic.TopicListByModelMgr;
import com.dordeno.camdy.page.home.UploadInfoView;
import com.dordeno.camdy.share.PopupShareInfoMgr;
import com.dordeno.camdy.share.PopupVideoShareView;
import com.dordeno.camdy.share.VideoShare;
import com.dordeno.socialframework.commonservice.support.SupportIntentMgr;
import com.dordeno.socialframework.productservice.topic.TopicIntentMgr;
import com.dordeno.socialframework.productservice.video.VideoIntentMgr;
import com.dordeno.jallarix.common.DataItemProject;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.ProjectMgr;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.ui.MyResolveInfo;
import com.dordeno.jallarix.studio.ProjectItem;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Publish screen after editing: the video's topic (the topics of the category, or a search), a
 * description, and publish. Publishing checks the text for bad words, then the upload panel
 * exports the project and hands it to the upload task (UploadProgressListener goes on from
 * there); the toolbar's more menu uploads and shares it instead (ShareItemClickListener).
 * A tap on the cover (the video's thumbnail) picks another frame on PickCoverActivity.
 * Extras: "key_topic_category" the model of the caller's category, "key_topic_id" the topic the
 * caller shot in (with a category it cannot be changed). Handler messages: 4099 share recorded,
 * 4100 topics arrived (chosenTopicName: the searched name, null for the category list), 4101
 * cover saved, 4102 text accepted.
 */
public class TopicChooseActivity extends AppCompatActivity
        implements SmartHandler.SmartHandleListener, VideoShare.VideoShareListener {

    private static final int MSG_SHARE_SENT = 4099;
    private static final int MSG_TOPICS_ARRIVED = 4100;
    private static final int MSG_COVER_SAVED = 4101;
    private static final int MSG_TEXT_ACCEPTED = 4102;
    /**
     * Request code for PickCoverActivity; onActivityResult matches it only after handing every
     * result to videoShare.
     */
    private static final int REQUEST_PICK_COVER = 4103;

    Context mContext;
    SmartHandler mHandler;
    Toolbar mToolbar;
    EditText inputView;
    ImageView coverView;
    EditText searchEdit;
    View publishButton;
    View selectedTopicLayout;
    TextView selectedTopicText;
    UploadInfoView uploadInfoView;
    PopupVideoShareView shareView;
    TopicChooseAdapter topicAdapter;
    ProjectMgr mProjectMgr;
    CoverGenerateTask coverGenerateTask;

    /**
     * topicList is the category list with the caller's topic moved to the front; searchTopicList
     * is rebuilt for each search reply, and isSearchMode picks which one refreshList shows.
     */
    List<TopicListByModelMgr.TopicListByMoelsInfo> topicList = new ArrayList<>();
    List<TopicListByModelMgr.TopicListByMoelsInfo> searchTopicList = new ArrayList<>();
    /**
     * Set by refreshList to the marked row; when no row is marked it keeps its earlier value.
     */
    TopicListByModelMgr.TopicListByMoelsInfo selectedTopic;
    boolean isSearchMode = false;
    /**
     * The model of the caller's category; not 0 when the caller fixed the topic.
     */
    int currentModelId = 0;
    /**
     * 0 means no topic; onShareButtonClick refuses to publish while it is 0.
     */
    long topicId = 0;
    /**
     * Shown in the selected-topic bar and used as the share title; showTopicList sets it from the
     * caller's topic.
     */
    String topicTitle;
    String chosenTopicName;

    /**
     * The arguments of uploadInfoView.startUpload: listener, project, topic id.
     */
    UploadInfoView.UploadListener uploadSource;
    DataItemProject uploadOptions;
    long uploadExtras;
    boolean needShare = false;
    /**
     * True until publish starts the upload; after that prepareUpload leaves the upload arguments
     * alone and onShareButtonClick returns at once.
     */
    boolean isUploadIdle = true;
    boolean isUploaded = false;
    /**
     * Passed as the first argument to VideoIntentMgr.shareVideo when a share succeeds.
     */
    String uploadResult;
    String shareParam;
    String shareExtra;

    VideoShare videoShare;
    VideoShare.VideoShareInfo shareData;
    /**
     * shareUploadedVideo does nothing while this is null.
     */
    MyResolveInfo selectedShareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_choose);
        mContext = this;
        // The handler is set up before anything below can post to it, including the cover message
        // sent later in onCreate.
        mHandler = new SmartHandler();
        mHandler.setListener(this);
        mProjectMgr = ProjectMgr.getInstance();
        ProjectItem projectItem = mProjectMgr.getCurrentProjectItem();
        if (projectItem == null) {
            // Returning here keeps the rest of onCreate from running with no project; onDestroy's
            // null checks cover the fields left unset.
            finish();
            return;
        }
        // This holds the project's own data item, so the description and thumbnail written here
        // change that object, and updateDB saves it.
        uploadOptions = projectItem.mProjectDataItem;
        uploadSource = new UploadProgressListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // parseId gives 0 for a missing, blank or non-numeric extra, so "12" becomes 12 and
            // "abc" means no category.
            currentModelId = (int) parseId(extras.getString("key_topic_category"));
            topicId = parseId(extras.getString("key_topic_id"));
        }
        // Until prepareUpload runs, the upload goes to the caller's topic.
        uploadExtras = topicId;

        // initViews must run before loadTopics, because showTopicList ends in refreshList, which
        // uses topicAdapter and the selected-topic views.
        initViews();
        loadTopics();

        // A cover already saved (picked on the cover screen) is kept; else one is made.
        if (FileUtils.isFileExisted(uploadOptions.strCoverURL)) {
            mHandler.sendEmptyMessage(MSG_COVER_SAVED);
        } else {
            // Kept in a field so that onDestroy can cancel it.
            coverGenerateTask = new CoverGenerateTask(this);
            coverGenerateTask.execute(projectItem);
        }
    }

    private static long parseId(String value) {
        try {
            // The value is trimmed first, so " 42 " gives 42; null and "" give 0 without parsing.
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void initViews() {
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        mToolbar.inflateMenu(R.menu.topic_choose_menu);
        mToolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));

        inputView = (EditText) findViewById(R.id.edit_desc);
        // A description already stored in the project is filled back in, so reopening the screen
        // keeps it.
        if (!TextUtils.isEmpty(uploadOptions.strVideoDesc)) {
            inputView.setText(uploadOptions.strVideoDesc);
        }
        coverView = (ImageView) findViewById(R.id.img_cover);
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, PickCoverActivity.class), REQUEST_PICK_COVER);
            }
        });
        selectedTopicLayout = findViewById(R.id.layout_selected_topic);
        selectedTopicText = (TextView) findViewById(R.id.text_selected_topic);
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchEdit.setOnEditorActionListener(new TopicChooseEditorActionListener(this));

        ListView listView = (ListView) findViewById(R.id.topic_list);
        topicAdapter = new TopicChooseAdapter(this);
        topicAdapter.setFromChooseTopic(currentModelId != 0);
        listView.setAdapter(topicAdapter);
        listView.setOnItemClickListener(new TopicChooseItemClickListener(this));

        publishButton = findViewById(R.id.btn_publish);
        publishButton.setOnClickListener(new ShareButtonClickListener(this));
        uploadInfoView = (UploadInfoView) findViewById(R.id.upload_info_view);
        // The same listener instance is passed to startUpload again in publish.
        uploadInfoView.setUploadListener(uploadSource);

        videoShare = new VideoShare(this);
        videoShare.setVideoShareListener(this);
        // VideoShareInfo is an inner class of VideoShare, so it is created through this videoShare
        // instance.
        shareData = videoShare.new VideoShareInfo();
        shareView = (PopupVideoShareView) findViewById(R.id.share_view);
        shareView.setShareInfoList(PopupShareInfoMgr.getInstance().shareToSNSList());
        shareView.setOnPopupItemClickListener(new ShareItemClickListener(this));
        shareView.setOnOpenStateChangeListener(new ShareDialogCloseListener(this));
    }

    /**
     * Shows the stored topics of the category at once, then asks for the current ones.
     */
    private void loadTopics() {
        showTopicList();
        TopicIntentMgr.getBymodel(this, String.valueOf(currentModelId), new TopicChooseObserver(this, null));
    }

    /**
     * The search is limited to the category only when one is fixed; otherwise null is sent as the
     * model.
     */
    final void searchTopics(String keyword, String page) {
        TopicIntentMgr.searchTopic(this, keyword, page,
                currentModelId != 0 ? String.valueOf(currentModelId) : null, new TopicChooseObserver(this, keyword));
    }

    final void setSearchMode(boolean searchMode) {
        isSearchMode = searchMode;
        // Leaving search mode clears the box, and refreshList goes back to topicList; entering it
        // sends no request.
        if (!searchMode) {
            searchEdit.setText("");
        }
        refreshList();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHARE_SENT:
                ToastUtils.show(this, R.string.camdy_str_share_success, Toast.LENGTH_SHORT);
                // The local broadcast and the UploadVideoEvent go out before this screen finishes,
                // so other parts of the app hear of the share.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.dordeno.jallarix.finishactivity"));
                EventBus.post(new UploadVideoEvent());
                finish();
                break;
            case MSG_TOPICS_ARRIVED:
                // isEmpty covers both null and "", so either one means the category list.
                if (TextUtils.isEmpty(chosenTopicName)) {
                    showTopicList();
                } else {
                    showSearchResult(chosenTopicName);
                }
                break;
            case MSG_COVER_SAVED:
                // The cover goes up as the video's thumbnail.
                uploadOptions.strPrjThumbnail = uploadOptions.strCoverURL;
                mProjectMgr.updateDB(uploadOptions);
                // decodeFile returns null for a missing or unreadable file, which leaves the image
                // view empty.
                coverView.setImageBitmap(BitmapFactory.decodeFile(uploadOptions.strCoverURL));
                break;
            case MSG_TEXT_ACCEPTED:
                // Closes the progress dialogue that onShareButtonClick opened for the bad-word
                // check.
                DialogueUtils.cancelModalProgressDialogue();
                publish();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void showTopicList() {
        Bundle bundle = new Bundle();
        // The cache is keyed by the model as a string, which is "0" when there is no category.
        bundle.putString("model", String.valueOf(currentModelId));
        List<TopicListByModelMgr.TopicListByMoelsInfo> list = (List<TopicListByModelMgr.TopicListByMoelsInfo>)
                TopicDataCenter.getInstance().getDataList(this, TopicDataCenter.TYPE_TOPIC_LISTBYMODEL, bundle);
        // A null from the cache becomes an empty list, so the loop and refreshList below need no
        // null checks.
        topicList = list != null ? list : new ArrayList<TopicListByModelMgr.TopicListByMoelsInfo>();
        // The caller's topic leads the list.
        if (topicId != 0) {
            TopicListByModelMgr.TopicListByMoelsInfo callerTopic = null;
            // The loop never breaks, so if several rows share the caller's id, the last one is
            // used.
            for (TopicListByModelMgr.TopicListByMoelsInfo info : topicList) {
                if (info.topicId == topicId) {
                    callerTopic = info;
                }
            }
            if (callerTopic == null) {
                // If the caller's topic is not in the category list, it is built from the single
                // cached topic record instead.
                callerTopic = topicFromCard(topicId);
            }
            if (callerTopic != null) {
                // Removing and then inserting at 0 makes the topic the first row and keeps it from
                // showing twice; for example, with [A, B, C] and caller topic B, the list becomes
                // [B, A, C].
                topicList.remove(callerTopic);
                topicList.add(0, callerTopic);
                topicTitle = callerTopic.topicTitle;
            }
        }
        refreshList();
    }

    private void showSearchResult(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        List<?> list = TopicDataCenter.getInstance().getDataList(this, TopicDataCenter.TYPE_SEARCH_TOPIC, bundle);
        // A new list for each reply keeps earlier results out of the new ones.
        searchTopicList = new ArrayList<>();
        if (list != null) {
            // TopicListByMoelsInfo is an inner class, so one outer instance is needed to create
            // the rows.
            TopicListByModelMgr mgr = new TopicListByModelMgr();
            for (Object item : list) {
                TopicInfoMgr.TopicInfo topic = (TopicInfoMgr.TopicInfo) item;
                TopicListByModelMgr.TopicListByMoelsInfo info = mgr.new TopicListByMoelsInfo();
                // Search rows are tagged with the current model, which is 0 without a category.
                info.model = currentModelId;
                info.topicId = topic.id;
                info.topicTitle = topic.title;
                info.iconUrl = topic.poster;
                searchTopicList.add(info);
            }
        }
        // A search reply always switches the list to its results.
        isSearchMode = true;
        refreshList();
    }

    private TopicListByModelMgr.TopicListByMoelsInfo topicFromCard(long id) {
        TopicInfoMgr.TopicInfo topic = TopicDataCenter.getInstance().getTopicInfoById(this, String.valueOf(id));
        // A topic that is not cached gives null, and showTopicList then leaves the list as it is.
        if (topic == null) {
            return null;
        }
        TopicListByModelMgr.TopicListByMoelsInfo info = new TopicListByModelMgr().new TopicListByMoelsInfo();
        info.model = currentModelId;
        info.topicId = topic.id;
        info.topicTitle = topic.title;
        info.iconUrl = topic.poster;
        return info;
    }

    /**
     * Shows the list of the current mode with the chosen topic marked; a topic fixed by the
     * caller is the first row.
     */
    private void refreshList() {
        List<TopicListByModelMgr.TopicListByMoelsInfo> data = isSearchMode ? searchTopicList : topicList;
        topicAdapter.setDataList(data);
        int index = -1;
        // index ends at the last row whose id matches topicId, or -1 if none matches.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).topicId == topicId) {
                index = i;
            }
        }
        // With a fixed category, row 0 is marked whenever the list is not empty, whatever the
        // match above found.
        if (currentModelId != 0 && !data.isEmpty()) {
            index = 0;
        }
        // With index -1 the adapter marks nothing, but selectedTopic keeps its previous value.
        if (index >= 0) {
            selectedTopic = data.get(index);
        }
        topicAdapter.setSelectIndex(index);
        // The bar is shown only when both the id and the title are set; nothing here hides it
        // again.
        if (topicId != 0 && !TextUtils.isEmpty(topicTitle)) {
            selectedTopicLayout.setVisibility(View.VISIBLE);
            selectedTopicText.setText(topicTitle);
        }
    }

    /**
     * The keyboard goes away whenever the text or the topic is done with (a row tapped, a search,
     * the more menu), so the upload arguments follow them here.
     */
    final void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        // With no focused view there is no keyboard to hide, but prepareUpload still runs.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        prepareUpload();
    }

    private void prepareUpload() {
        if (uploadOptions != null && isUploadIdle) {
            // The text is stored trimmed, so "  hi  " is saved as "hi".
            uploadOptions.strVideoDesc = inputView.getText().toString().trim();
            uploadExtras = topicId;
        }
    }

    /**
     * Next to the project file: "VS123.prj" gives "VS123_cover.jpg".
     */
    final String getCoverPath(String projectUrl) {
        // Without a project path, the file goes in the cache directory: ".../cover" becomes
        // ".../cover_cover.jpg".
        String path = TextUtils.isEmpty(projectUrl) ? getCacheDir().getAbsolutePath() + "/cover" : projectUrl;
        int dot = path.lastIndexOf('.');
        // Only a dot in the last path segment is cut off: "/a.b/VS123" has its dot before the last
        // slash, so it gives "/a.b/VS123_cover.jpg".
        if (dot > path.lastIndexOf('/')) {
            path = path.substring(0, dot);
        }
        return path + "_cover.jpg";
    }

    /**
     * Publish: a topic is needed, and the description must pass the server's bad-word check
     * (BadWordCheckObserver) before the upload starts.
     */
    final void onShareButtonClick() {
        // Hiding the keyboard first runs prepareUpload, so the checks below read the latest text.
        hideSoftKeyboard();
        if (!isUploadIdle) {
            return;
        }
        if (topicId == 0) {
            ToastUtils.show(this, R.string.camdy_str_publish_choose_topic, Toast.LENGTH_SHORT);
            return;
        }
        // The button is disabled before the asynchronous check so that a second tap cannot start
        // another publish.
        publishButton.setClickable(false);
        String text = uploadOptions.strVideoDesc;
        // An empty description skips the server check but still goes through MSG_TEXT_ACCEPTED, so
        // both paths reach publish the same way.
        if (TextUtils.isEmpty(text)) {
            mHandler.sendEmptyMessage(MSG_TEXT_ACCEPTED);
            return;
        }
        DialogueUtils.showModalProgressDialogue(this, R.string.jallarix_str_com_wait_tip, null, false);
        SupportIntentMgr.isBadWord(this, text, new BadWordCheckObserver(this));
    }

    private void publish() {
        // This must come before isUploadIdle is set to false; otherwise prepareUpload would skip
        // the copy.
        prepareUpload();
        mProjectMgr.updateDB(uploadOptions);
        // After this point the description is locked, because prepareUpload no longer copies it.
        inputView.setEnabled(false);
        isUploadIdle = false;
        needShare = false;
        uploadInfoView.startUpload(uploadSource, uploadOptions, uploadExtras, needShare);
    }

    /**
     * Shares the uploaded video on the chosen network; the share is then recorded on the server.
     */
    final void shareUploadedVideo(String thumbUrl, String videoUrl) {
        if (selectedShareInfo == null) {
            return;
        }
        // The label is resolved from its resource id at share time.
        selectedShareInfo.label = getString(selectedShareInfo.labelResId);
        shareData.strTitle = TextUtils.isEmpty(topicTitle) ? getString(R.string.camdy_str_publish_title) : topicTitle;
        shareData.strDesc = uploadOptions.strVideoDesc;
        // The same value is used as both the thumbnail path and its URL.
        shareData.strThumbPath = thumbUrl;
        shareData.strThumbUrl = thumbUrl;
        shareData.strPageUrl = videoUrl;
        videoShare.doShare(shareData, selectedShareInfo);
    }

    @Override
    public void onVideoshareSuccess(int platform, int status, String activityId, String puid, String pver) {
        // Records the share with the server: uploadResult, the platform and the status as strings,
        // and the studio user id.
        VideoIntentMgr.shareVideo(this, uploadResult, String.valueOf(platform),
                UserInfoMgr.getInstance().getStudioUID(this), String.valueOf(status), new SocialSendObserver(this));
    }

    @Override
    public void onVideoshareFail(int platform, int status, String activityId, String puid, String pver) {
        ToastUtils.show(this, R.string.camdy_str_share_failed, Toast.LENGTH_SHORT);
    }

    @Override
    public void onVideoshareCancel() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to videoShare first, not only cover results.
        videoShare.onActivityResult(requestCode, resultCode, data);
        // The picked frame is the project's cover now.
        if (requestCode == REQUEST_PICK_COVER && resultCode == RESULT_OK) {
            // The same message as a saved cover: the thumbnail is set, the project is saved, and
            // the image is reloaded from strCoverURL.
            mHandler.sendEmptyMessage(MSG_COVER_SAVED);
        }
    }

    @Override
    public void onBackPressed() {
        // While the share panel is open, back closes it instead of leaving the screen.
        if (shareView != null && shareView.isShown()) {
            shareView.hide(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (uploadInfoView != null) {
            uploadInfoView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Each field is null-checked because onCreate may have finished early, before any of them
        // was set.
        if (coverGenerateTask != null) {
            // A cancelled AsyncTask does not run onPostExecute, so the task does not report to
            // this screen after it is gone.
            coverGenerateTask.cancel(true);
        }
        if (uploadInfoView != null) {
            uploadInfoView.uninit();
        }
        if (videoShare != null) {
            videoShare.uninit();
        }
        mHandler.uninit();
        super.onDestroy();
    }
}

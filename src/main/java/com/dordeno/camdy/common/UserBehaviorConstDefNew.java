/*
 * Defines the event names for the app's statistics as public static final String constants,
 * grouped by module in comment-marked blocks. The class has no methods or state, so callers read
 * the fields directly and pass the strings on. Each field is a compile-time constant, so javac
 * copies the literal into every class that uses it, and a changed value reaches a caller only
 * after that caller is recompiled. A few pairs of fields hold the same string, so code that
 * receives only the string cannot tell which field was used.
 */
package com.dordeno.camdy.common;

/**
 * 统计事件定义
 *
 *
 * 第一次统计命名规范
 * 社交 资讯 发现模块 | 名称
 * 社交 视频详情 | 名称
 * 社交 用户 | 名称
 * 工具 | 名称
 *
 */
public class UserBehaviorConstDefNew {


    // ============== 社交 资讯-发现 模块-部分事件 ===============

    // 社交资讯-发现-社区
    public final static String EVENT_SOCIAL_HOME_TAB_CHANGE = "Home_Tab_Change";  //底部tab切换

    /**
     * Holds the same string as EVENT_SOCIAL_CLASSTAG_DETAIL_ENTER below, so both fields produce
     * one identical event name.
     */
    public final static String EVENT_SOCIAL_HOME_CLASSTAG_DETAIL_ENTER = "Classtag_Detail_Enter";  // 分类进入详情（ 相当社区 的 "Class_Detail_Enter"）

    /**
     * Same value as the field above; editing one literal without the other would turn these
     * matching names into two different events.
     */
    public final static String EVENT_SOCIAL_CLASSTAG_DETAIL_ENTER = "Classtag_Detail_Enter";  // 分类进入详情

    /**
     * Unlike most values in this group, the value has no Home or Square prefix, and only its last
     * word sets it apart from Search_Upload in the upload group.
     */
    public final static String EVENT_SOCIAL_HOME_SEARCH_USE = "Search_Use";  //首页搜索icon点击

    public final static String EVENT_SOCIAL_HOME_TOPIC_VIEW = "Home_Topic_View"; //首页话题item点击

    public final static String EVENT_SOCIAL_HOME_SQUARE_BANNER = "Square_Banner"; //广场banner点击

    /**
     * The New_Topic counterpart two fields down ends in lowercase more, and String.equals is
     * case-sensitive, so the two suffixes do not compare equal.
     */
    public final static String EVENT_SOCIAL_HOME_SQUARE_HOT_TOPIC_MORE = "Square_Hot_Topic_More"; //热门话题更多点击

    public final static String EVENT_SOCIAL_HOME_SQUARE_CLASSTAG_MORE = "Square_Classtag_More"; //分类标签更多点击

    public final static String EVENT_SOCIAL_HOME_SQUARE_NEW_TOPIC_MORE = "Square_New_Topic_more"; //最新话题更多点击

    public final static String EVENT_SOCIAL_HOME_SQUARE_REFRESH = "Square_Refresh"; //广场刷新icon点击

    /**
     * Square_Classtag_Enter and Square_Classtag_More share the Square_Classtag prefix, so a prefix
     * match on it returns both.
     */
    public final static String EVENT_SOCIAL_HOME_SQUARE_CLASSTAG_ENTER = "Square_Classtag_Enter";  //分类标签item 点击

    // 社交资讯-发现-好友动态
    public final static String EVENT_SOCIAL_HOME_FRIEND_MOMENT = "Home_Friend_Moment";  //社区进入好友动态

    // ============== 社交 资讯-发现 模块 -> 部分end ===============




    // ============== 社交 视频详情模块-部分事件 ===============
    public final static String EVENT_SOCIAL_VIDEO_PLAY = "Video_Play";  //视频播放

    /**
     * Every field name in this block starts with EVENT_SOCIAL, but the values start with Video_ or
     * Comment_, with no social prefix.
     */
    public final static String EVENT_SOCIAL_VIDEO_LIKE = "Video_Like";  //点赞

    public final static String EVENT_SOCIAL_VIDEO_COMMENT_SWITCH = "Video_Comment_Switch"; // 底部评论图标切换

    /**
     * Video_Comment is a prefix of both Video_Comment_Switch and Video_Comment_Detail, so matching
     * by prefix instead of by exact value would count those as well.
     */
    public final static String EVENT_SOCIAL_VIDEO_COMMENT = "Video_Comment";  //进入评论页面

    public final static String EVENT_SOCIAL_VIDEO_COMMENT_DETAIL = "Video_Comment_Detail"; //评论与回复详情

    public final static String EVENT_SOCIAL_COMMENT_REPLAY = "Comment_Replay";  //回复

    public final static String EVENT_SOCIAL_COMMENT_DELETE = "Comment_Delete";  // 删除评论与回复

    /**
     * The field name mixes case, unlike its neighbours, and callers must spell it this way; the
     * value follows the usual Word_Word pattern.
     */
    public final static String EVENT_SOCIAL_Video_Message = "Video_Message";  // 评论发表

    public final static String EVENT_SOCIAL_VIDEO_DEFAULT_COMMENT_USE = "Video_Default_Comment_Use";  //默认评论使用

    public final static String EVENT_SOCIAL_VIDEO_COLLECT_CANCEL = "Video_Collect_Cancel";  //收藏取消

    public final static String EVENT_SOCIAL_VIDEO_MARK = "Video_Mark";  // 关注

    public final static String EVENT_SOCIAL_VIDEO_REPORT = "Video_Report";  // 举报

    /**
     * Video_Delete is also the start of Video_Delete_upload in the upload group, so only exact
     * comparison keeps the two apart.
     */
    public final static String EVENT_SOCIAL_VIDEO_DELETE = "Video_Delete";  //删除

    public final static String EVENT_SOCIAL_VIDEO_SHARE = "Video_Share";  //分享

    /**
     * Parallels Topic_Copy_Link in the topic group, and the two values differ only in their first
     * word.
     */
    public final static String EVENT_SOCIAL_VIDEO_COPY_LINK = "Video_Copy_Link";  //视频播放页分享中点击复制链接

    // ============== 视频详情模块 -> 部分end ===============



    // ============== 社交 用户模块-部分事件 ===============
    public final static String EVENT_SOCIAL_USER_OTHER_SPACE = "Other_Space"; //查看他人空间

    public final static String EVENT_SOCIAL_USER_OTHER_SPACE_TAB_CHANGE = "Other_Space_Tab_Change"; // 切换他人空间tab

    /**
     * The value uses the My_Sapce prefix, as do the photo, background and privilege values, while
     * the tab-change value two lines down uses My_Space, so a prefix match on either spelling
     * finds only part of the set.
     */
    public final static String EVENT_SOCIAL_USER_MY_SAPCE = "My_Sapce"; //我的空间

    public final static String EVENT_SOCIAL_USER_MY_SPACE_TAB_CHANGE = "My_Space_Tab_Change";  // 切换我的空间tab

    public final static String EVENT_SOCIAL_USER_MY_SAPCE_SET_PHOTO = "My_Sapce_Set_Photo";  // 头像修改

    public final static String EVENT_SOCIAL_USER_MY_SAPCE_SET_BACKGROUND = "My_Sapce_Set_Background"; //背景修改

    /**
     * The field name reads SETTNG but the value is Setting_Login, and callers receive only the
     * value; Setting_Login is also a prefix of Setting_Login_fail.
     */
    public final static String EVENT_SOCIAL_LOGIN_SETTNG_LOGIN = "Setting_Login"; //设置-登录

    /**
     * Ends in lowercase fail, and its value equals that of EVENT_SOCIAL_USER_SETTING_LOGIN_FAIL
     * below, so the two fields yield one event name.
     */
    public final static String EVENT_SOCIAL_LOGIN_SETTING_LOGIN_FAIL = "Setting_Login_fail"; //设置-登录 失败

    public final static String EVENT_SOCIAL_USER_SETTING_LOGIN_FAIL = "Setting_Login_fail"; //设置-登录 失败

    public final static String EVENT_SOCIAL_LOGIN_SETTING_LOG_OUT = "Setting_Log_Out"; //设置-登出

    public final static String EVENT_SOCIAL_USER_PHONE_REGISTERED = "Phone_Registered"; //手机号注册

    /**
     * Registered_Fail pairs with Phone_Registered above but does not share its prefix, so a simple
     * prefix search does not group them.
     */
    public final static String EVENT_SOCIAL_USER_REGISTERED_FAIL = "Registered_Fail"; //手机号注册失败

    public final static String EVENT_SOCIAL_USER_INPUT_PHONENUMBER = "Input_Phonenumber"; //手机号注册--|| 登录

    public final static String EVENT_SOCIAL_USER_INPUT_CODE = "Input_Code"; //输入验证码---| 手机号注册

    public final static String EVENT_SOCIAL_USER_INPUT_PASSWORD = "Input_Password";  //输入密码 ---| 手机号注册

    public final static String EVENT_SOCIAL_USER_SETTING_PASSWORD = "Setting_Password"; // 设置密码---| 手机号注册

    /**
     * Click_Next names no screen, and the trailing note lists several flows, so the string alone
     * does not show where the click happened; Click_Backspace and Get_Code below work the same
     * way.
     */
    public final static String  EVENT_SOCIAL_USER_CLICK_NEXT = "Click_Next";  //输入密码 ---| 手机号注册---|手机号注册---|重设密码

    public final static String EVENT_SOCIAL_USER_CLICK_BACKSPACE = "Click_Backspace";   // 输入密码backspace ---| 手机号注册---返回登录页 ---| 手机号注册---返回首页

    public final static String EVENT_SOCIAL_USER_GET_CODE = "Get_Code";   //重新获取验证码---| 手机号注册---|重设密码

    public final static String EVENT_SOCIAL_USER_SETTING_PHONE_NUMBER = "Setting_Phone_number";  //设置手机号 ---| 手机号注册

    public final static String EVENT_SOCIAL_USER_SETTING_PROFILE_DONE = "Setting_Profile_Done";  //设置个人简介---|注册设置完善

    /**
     * Setting_Profile_Icon here and Set_Profile_Icon further down are different strings, though
     * both notes describe setting an avatar.
     */
    public final static String EVENT_SOCIAL_USER_SETTING_PROFILE_ICON = "Setting_Profile_Icon";  //设置头像 --| 注册设置完善---| 修改信息

    /**
     * Setting_gender ends in lowercase, while Set_Profile_Gender below differs from it in both
     * prefix and case.
     */
    public final static String EVENT_SOCIAL_USER_SETTING_GENDER = "Setting_gender";  //设置性别--| 注册设置完善---|修改信息

    public final static String EVENT_SOCIAL_USER_PASSWORD_FORGET = "Password_Forget"; //点击忘记密码---| 手机号注册

    public final static String EVENT_SOCIAL_USER_PHONE_LOGIN = "Phone_Login";  // 手机号登录点击


    public final static String EVENT_SOCIAL_SET_PROFILE_NAME  = "Set_Profile_Name";  //设置昵称---|修改信息

    public final static String EVENT_SOCIAL_SET_PROFILE_LOCATION = "Set_Profile_Location";  //设置位置---|修改信息

    public final static String EVENT_SOCIAL_SET_PROFILE_ICON = "Set_Profile_Icon";   //设置头像---|修改信息

    public final static String EVENT_SOCIAL_SET_PROFILE_GENDER = "Set_Profile_Gender"; //设置性别---|修改信息

    public final static String EVENT_SOCIAL_SETTING_FEEDBACK = "Setting_Feedback";  //设置-意见反馈

    public final static String EVENT_SOCIAL_SETTING_RATEAPP = "Setting_RateApp"; //设置-评价App


    /**
     * Setting_WiFi_Upload and Setting_WiFi_Play share the Setting_WiFi prefix.
     */
    public final static String EVENT_SOCIAL_SETTING_WIFI_UPLOAD = "Setting_WiFi_Upload"; //设置-仅在wifi下上传视频

    public final static String EVENT_SOCIAL_SETTING_WIFI_PLAY = "Setting_WiFi_Play"; //设置-仅在wifi下自动播放视频

    // ============== 用户模块-部分事件 ===============



    // ============== 社交 话题模块-部分事件 ===============
    public final static String EVENT_SOCIAL_TOPIC_PLAY = "Topic_Play"; //话题中视频点击播放

    public final static String EVENT_SOCIAL_TOPIC_SILDE = "Topic_Silde"; // 话题中视频切换

    /**
     * Topic_Detail_Member, Topic_Detail_Owner and Topic_Detail are three separate values, and the
     * plain Topic_Detail is a prefix of the other two.
     */
    public final static String EVENT_SOCIAL_TOPIC_DETAIL_MEMBER = "Topic_Detail_Member";

    public final static String EVENT_SOCIAL_TOPIC_DETAIL_OWNER = "Topic_Detail_Owner";

    public final static String EVENT_SOCIAL_TOPIC_DETAIL = "Topic_Detail";

    public final static String EVENT_SOCIAL_TOPIC_PARTICIPATE = "Topic_Participate";   //参与话题

    public final static String EVENT_SOCIAL_TOPIC_FOLLOW = "Topic_Follow";   // 话题关注

    public final static String EVENT_SOCIAL_TOPIC_UNFOLLOW = "Topic_Unfollow"; //取消关注

    public final static String EVENT_SOCIAL_TOPIC_COPY_LINK = "Topic_Copy_Link";  //分享中点击复制链接

    /**
     * Topic_Share and Video_Share are separate values, so shares from the topic and video modules
     * stay apart.
     */
    public final static String EVENT_SOCIAL_TOPIC_SHARE = "Topic_Share";   //分享
    // ============== 社交 话题模块-部分end ===============

    //========================社交 广场-话题tab(SQUARE_TOPIC)--部分 =============================
    public final static String EVENT_SOCIAL_SQUARE_HOT_TOPIC_VIEW = "Square_Hot_Topic_View";

    /**
     * Lowercase topic here, unlike Square_Hot_Topic_View above, so case-sensitive matching must
     * follow each spelling.
     */
    public final static String EVENT_SOCIAL_SQUARE_NEW_TOPIC_VIEW = "Square_New_topic_View";
    //========================社交 广场-话题tab(SQUARE_TOPIC)-end =============================


    //========================社交 社区开启=======================
    public final static String EVENT_SOCIAL_CAMDY_OPEN = "Camdy_Open";  //开启社区
    //========================社交 社区开启 end=======================


    //========================社交 官方消息=======================
    public final static String EVENT_SOCIAL_OFFICIAL_MESSAGE_ENTER = "Official_Message_Enter";
    //========================社交 官方消息 end=======================

    //===========================社交 首次进入好友tab================
    public final static String EVENT_SOCIAL_ENTER_FRIEND_MOMENT = "Enter_Friend_Moment"; //首次进入好友动态页
    //===========================社交 首次进入好友tab end================


    //===============================社交 启动启动页================
    public final static String EVENT_SOCIAL_SPLASH_SHOW = "Splash_Show"; //启动页显示

    /**
     * Splash_Show, Splash_Click and Splash_Skip share the Splash prefix, so startsWith on it
     * returns all three.
     */
    public final static String EVENT_SOCIAL_SPLASH_CLICK = "Splash_Click"; // 启动页点击

    public final static String EVENT_SOCIAL_SPLASH_SKIP = "Splash_Skip";   //跳过
    //===============================社交 启动启动页End================



    //======================= 社交 添加好友==========================

    public final static String EVENT_SOCIAL_ADD_FRIEND = "Add_Friend"; //添加好友

    /**
     * The friend values are spelled Friens and Freinds, unlike Add_Friend above, and comparison is
     * literal, so they must be matched exactly as written.
     */
    public final static String EVENT_SOCIAL_FRIENS_ADDED_PRIVILEGE = "Friens_Added_Privilege"; //添加好友权限

    //======================= 社交 添加好友End ======================


    //=====================  社交 好友私信  ====================
    public final static String EVENT_SOCIAL_FREINDS_MESSAGE = "Freinds_Message"; //好友私信

    public final static String EVENT_SOCIAL_FREINDS_ADDED = "Freinds_Added"; //好友添加
    //=====================  社交 好友私信 End====================


    //=====================  社交 互动权限  ====================
    public final static String EVENT_SOCIAL_CHAT_PRIVILEGE = "Chat_Privilege"; //私信权限

    /**
     * Shares the My_Sapce prefix with the user-space values, so a prefix count on My_Sapce also
     * includes this privilege event.
     */
    public final static String  EVENT_SOCIAL_MY_SAPCE_PRIVILEGE = "My_Sapce_Privilege";  //话题拍摄互动权限
    //=====================  社交 互动权限 End====================




    //============================== 工具 相机 ==========================
    public final static String EVENT_TOOL_CAMERA_SHOOTIING_MODE = "Shooting_Mode";  //拍摄模式

    public final static String EVENT_TOOL_CAMERA_SHOOTING_SPEED = "Shooting_Speed";  //拍摄速度

    /**
     * The field is named STICKER_SET but the value is Face_Sticker_Set, and callers see only the
     * value.
     */
    public final static String EVENT_TOOL_CAMERA_STICKER_SET = "Face_Sticker_Set";  //设置人脸贴纸

    public final static String EVENT_TOOL_CAMERA_BEAUTY_FILTER_SET = "Beauty_Filter_Set"; //设置人脸滤镜

    public final static String EVENT_TOOL_CAMERA_MUSIC_PREVIEW = "Music_Preview"; //音乐预览

    /**
     * The name reads FACE_STICK while the value is Face_Sticker_Download, and the failure value
     * two lines down appends _Fail to that exact string.
     */
    public final static String EVENT_TOOL_CAMERA_FACE_STICK_DOWNLOAD = "Face_Sticker_Download"; //人脸贴纸下载

    public final static String EVENT_TOOL_CAMERA_FACE_STICKER_DOWNLOAD_FAIL = "Face_Sticker_Download_Fail"; //人脸贴纸下载失败

    public final static String EVENT_TOOL_CAMERA_BEAUTY_FILTER_DOWNLOAD = "Beauty_Filter_Download"; //人脸滤镜下载

    public final static String EVENT_TOOL_CAMERA_BEAUTY_FILTER_DOWNLOAD_FAIL = "Beauty_Filter_Download_Fail"; //人脸滤镜下载失败

    public final static String EVENT_TOOL_CAMERA_MUSIC_DOWNLOAD_FAIL = "Music_Download_Fail";  //音乐下载失败

    public final static String  EVENT_TOOL_CAMERA_SKIN_SCALE = "Skin_Scale";    // 美肤调节

    public final static String EVENT_TOOL_CAMERA_BEAUTY_CLICK = "Beauty_Click";   //点击美颜

    public final static String EVENT_TOOL_CAMERA_FACE_STICKER_CLICK = "Face_Sticker_Click";   //人脸贴纸点击


    public final static String EVENT_TOOL_CAMERA_BACK_DELETE = "Back_Delete";  //后退删除功能使用

    public final static String EVENT_TOOL_CAMERA_CAMERA_FLIP = "Camera_Flip";  //镜头翻转

    /**
     * Camera_Finish is a prefix of Camera_Finish_Ahead, so only an exact match separates a normal
     * finish from an early one.
     */
    public final static String EVENT_TOOL_CAMERA_CAMERA_PAUSE = "Camera_Pause";   //拍摄结束（暂停）

    public final static String EVENT_TOOL_CAMERA_CAMERA_FINISH = "Camera_Finish";  //拍摄完成(拍摄完成且点击跳转到编辑页面)

    public final static String EVENT_TOOL_CAMERA_CAMERA_FINISH_AHEAD = "Camera_Finish_Ahead";  // 提前完成

    public final static String EVENT_TOOL_CAMERA_CAMERA_QUIT = "Camera_Quit";   //退出摄影界面

    public final static String EVENT_TOOL_CAMERA_CAMERA_SHOOT = "Camera_Shoot";  //进入拍摄该所选话题

    //============================== 工具 相机 end================



    //============================== 工具 视频编辑   ================

    public final static String EVENT_TOOL_EDIT_FRAMESTICKER_CLICK = "Framesticker_Click";   //点击使用相框贴纸

    public final static String EVENT_TOOL_EDIT_FRAMESTICKER_DOWNLOAD = "Framesticker_Download";   // 相框贴纸下载成功

    /**
     * Failure counterpart of Framesticker_Download, whose value it extends with _Fail, although
     * the field name reads DOWMLOAD.
     */
    public final static String EVENT_TOOL_EDIT_FRAMESTICKER_DOWMLOAD_FAIL = "Framesticker_Download_Fail";

    public final static String EVENT_TOOL_EDIT_FRAMESTICKER_SET = "Framesticker_Set";  //设置相框贴纸

    public final static String EVENT_TOOL_EDIT_STICKER_CLICK = "Sticker_Click"; //点击使用贴纸

    public final static String EVENT_TOOL_EDIT_STICKER_DOWNLOAD = "Sticker_Download";  //贴纸下载

    /**
     * Failure counterpart of Sticker_Download, built the same way by appending _Fail.
     */
    public final static String EVENT_TOOL_EDIT_STICKER_DOWMLOAD_FAIL = "Sticker_Download_Fail";

    public final static String EVENT_TOOL_EDIT_STICKER_SET = "Sticker_Set";  //设置贴纸

    public final static String EVENT_TOOL_EDIT_STICKER_DELETE = "Sticker_Delete";  //删除本地贴纸

    /**
     * The value starts with Preview_, not Sticker_, so by prefix it groups with Preview_Video_Info
     * rather than with the sticker entries.
     */
    public final static String EVENT_TOOL_EDIT_STICKER_FSTICKER_INFO = "Preview_Fsticker_Info";  //预览页贴纸信息

    /**
     * The value starts with Downloadall, so a prefix match on Sticker_ or Framesticker_ leaves it
     * out.
     */
    public final static String EVENT_TOOL_EDIT_DOWNLOADALL_STICKER_CLICK = "Downloadall_Sticker_Click";  // 一键下载相框贴纸

    public final static String EVENT_TOOL_EDIT_PLAY_PAUSE_CLICK = "Play_Pause_Click";  // 播放暂停点击

    public final static String EVENT_TOOL_EDIT_RESHOOT_VIDEO_INFO = "Reshoot_Video_Info";  //重新拍摄视频信息

    public final static String EVENT_TOOL_EDIT_FINISH_EDITING_INFO = "Finish_Editing_Info";  //编辑完成视频信息

    /**
     * Finish_Editing_Info is a prefix of Finish_Editing_Sticker_Info, so only exact comparison
     * tells them apart.
     */
    public final static String EVENT_TOOL_EDIT_FINISH_EDITING_STICKER_INFO = "Finish_Editing_Sticker_Info";  // 编辑完成的贴纸信息

    public final static String EVENT_TOOL_EDIT_PREVIEW_VIDEO_INFO = "Preview_Video_Info";  //视频预览信息
    //============================== 工具 视频编辑  end ================



    //============================== 工具 上传   ================================

    public final static String EVENT_TOOL_UPLOAD_VIDEO_COMPOSITE = "Video_Composite";   //视频合成

    /**
     * Video_Info is distinct from Preview_Video_Info and Reshoot_Video_Info in the edit group,
     * though all three end with the same two words.
     */
    public final static String EVENT_TOOL_UPLOAD_VIDEO_INFO = "Video_Info";  // 视频信息

    public final static String EVENT_TOOL_UPLOAD_VIDEO_DESCRIBE = "Video_Describe";  //视频描述

    public final static String EVENT_TOOL_UPLOAD_COVER_CHANGE = "Cover_Change";   //封面修改

    public final static String EVENT_TOOL_UPLOAD_TOPIC_UPLOAD = "Topic_Upload";  // 带话题上传

    public final static String EVENT_TOOL_UPLOAD_TOPIC_UPLOAD_FAIL = "Topic_Upload_Fail";  // 话题上传失败

    /**
     * The field name reads SEATCH, but callers receive the value Search_Upload, which shares the
     * Search_ prefix with Search_Use.
     */
    public final static String EVENT_TOOL_UPLOAD_SEATCH_UPLOAD = "Search_Upload";  //查找当前上传

    public final static String  EVENT_TOOL_UPLOAD_VIDEO_UPLOAD = "Video_Upload";    //视频上传

    /**
     * Video_Delete_upload ends in lowercase upload, so an equality check written with a capital
     * Upload does not match it.
     */
    public final static String EVENT_TOOL_UPLOAD_VIDEO_DELETE_UPLOAD = "Video_Delete_upload";  //删除上传失败视频

    public final static String EVENT_TOOL_UPLOAD_VIDEO_REUPLOAD = "Video_Reupload";  //重新上传失败视频

    public final static String EVENT_TOOL_UPLOAD_QUIT_UPLOAD = "Quit_Upload";  //退出上传界面

    public final static String EVENT_TOOL_UPLOAD_SHARE_SNS_CANCEL = "Share_Sns_Cancel";  //取消分享

    /**
     * Share_Sns is a prefix of Share_Sns_Cancel above.
     */
    public final static String EVENT_TOOL_UPLOAD_SHARE_SNS = "Share_Sns";   //分享成功

    //============================ 工具 上传 end ================================


    //================================= 工具 其他 ================================
    public final static String EVENT_TOOL_OTHER_SHARE_WEB = "Share_Web";   //站外H5分享

    /**
     * H5_JS_Click and Share_Web are the only two values in the other-tools group.
     */
    public final static String EVENT_TOOL_OTHER_H5_JS_CLICK = "H5_JS_Click"; // H5 JS
    //================================= 工具 其他 end ================================






}

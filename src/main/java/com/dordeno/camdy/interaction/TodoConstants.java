package com.dordeno.camdy.interaction;

/**
 * 任务类型的常量定义
 */
public class TodoConstants {

    /**
     * <pre>
     * 播放视频
     * {"url":"http://a.example/v/xxx"}
     * </pre>
     */
    public final static int TODO_TYPE_PLAY_VIDEO = 901;

    /**
     * <pre>
     * 网址
     * {"url":"xxx"}
     * </pre>
     */
    public final static int TODO_TYPE_OPEN_URL = 902;

    /**
     * <pre>
     *  下载版本更新包
     * {"downloadUrl":"http://xx/a.apk"}
     * </pre>
     */
    public final static int TODO_TYPE_DOWNLOAD_APK = 903;

    /**
     * SNS分享
     * {"sns":"xx", "title":"xx", "text":"xxx", "url":"xxx"}。参数说明：sns指出sns名 ，
     * title为空或未填时，客户端采用原本的分享标题，在新浪微博情形下，内容会是 “#title#text” url不为空或未填时，url地址做短网址处理
     */
    public final static int TODO_TYPE_SNS_SHARE = 904;

    /**
     * 用系统浏览器打开一个网页
     * {"url":"http://a.example/v/xxx"}
     */
    public final static int TODO_TYPE_OPEN_URL_BY_BROWSER = 905;

    /**
     * 点击搜索标签链接
     * {"keyword":"keyword","keyword_type":"tag","url":"xxx"}
     */
    public final static int TODO_TYPE_SEARCH_VIDEO_LIST = 906;
    /**
     * <pre>
     * 打开App Store 具体到某一款应用
     * 应用标识符：
     * market://details?id=‘’appid‘’.
     * {"packageName":"xxx"}
     * </pre>
     */
    public final static int TODO_TYPE_OPEN_APP_STORE = 907;

    /**
     * 跳转到首页
     */
    public final static int TODO_TYPE_GO_HOME = 1;

    /**
     * 查看推送消息
     */
    public final static int TODO_TYPE_GO_MESSAGELIST = 10;

    /**
     * 查看私信
     */
    public final static int TODO_TYPE_GO_MESSAGELIST_PRIVATE = 1001;

    /**
     * 查看公告
     */
    public final static int TODO_TYPE_GO_MESSAGELIST_ANNOUNCEMENT = 1002;

    /**
     * 进入播放页面
     * {}
     */
    public final static int TODO_TYPE_GO_VIDEO_DETAIL = 1201;

    /**
     * 跳转到视频动态页
     */
    public final static int TODO_TYPE_VIDEO_DYNAMIC = 1202;

    /**
     * 进入视频列表
     * {}
     */
    public final static int TODO_TYPE_GO_FANS_LIST = 1301;

    /**
     * 下载模板素材包
     * {type:"",puid:"",version:""}
     */
    public final static int TODO_TYPE_DOWNLOAD_TEMPLATE_PACKAGE = 1108;

    /**
     * 进入话题播放页面
     * {topicId}
     */
    public final static int TODO_TYPE_TOPIC_PLAY = 11001;

    /**
     * 进入话题详情页
     * {topicId}
     */
    public final static int TODO_TYPE_TOPIC_DETAIL = 11002;

    /**
     * 用户粉丝username名
     */
    public final static int TODO_TYPE_NEW_FANS = 2001;

    /**
     * 有人给我们作品或评论写评论
     */
    public final static int TODO_TYPE_NEW_COMMENTS = 2002;

    /**
     * 回复我们的评论
     */
    public final static int TODO_TYPE_COMMENTS_REPLY = 2003;
    /**
     * 有人赞我们的评论
     */
    public final static int TODO_TYPE_COMMENTS_LIKES = 2004;
    /**
     * 作品赞数
     */
    public final static int TODO_TYPE_VIDEOS_LIKES = 2005;

    /**
     * 跳转到个人主页
     * {"auid":""}
     */
    public final static int TODO_TYPE_GOTO_USERPAGE = 3001;

    /**
     * todo event code's key
     */
    public final static String TODO_EVENT_CODE = "todo_event_code";

    /**
     * todo event parameter's key
     */
    public final static String TODO_EVENT_PARAMETER = "todo_event_parameter";

}

package com.dordeno.socialframework.productservice.topic;

//话题模块相关参数
public class TopicServiceDef {

    /**
     * 分类id全部
     */
    public static final String MODEL_ALL = "0";
    /**
     * 分类id舞蹈
     */
    public static final String MODEL_DANCE = "2";
    /**
     * 分类id音乐
     */
    public static final String MODEL_MUSIC = "1";
    /**
     * 分类id普通话题
     */
    public static final String MODEL_NORMAL = "3";


    /**
     * 关注
     */
    public static final String FOLLOW_TYPE_FOLLOW = "0";
    /**
     * 取消关注
     */
    public static final String FOLLOW_TYPE_UN_FOLLOW = "1";


    /**
     * 按热门排序
     */
    public static final String ORDER_BY_HOT = "1";
    /**
     * 按最新排序
     */
    public static final String ORDER_BY_NEW = "2";

    /**
     * 进入话题需要审核
     */
    public static final String CHECK_TYPE_NEED = "1";
    /**
     * 进入话题不需要审核
     */
    public static final String CHECK_TYPE_NO_NEED
            = "2";

}

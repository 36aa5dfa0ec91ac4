package com.dordeno.socialframework.productservice.friend;

public class FriendServiceDef {

    /**
     * 屏蔽原因定义
     *
     * <br> 1：反动，暴力，广告等
     * <br> 2：色情，淫秽
     * <br> 9：其他
     */
    public static final String REASON_REACTIONARY = "1";
    /**
     * Reasons are sent as strings, and the values are not consecutive: 1, 2, 9.
     */
    public static final String REASON_PORNOGRAPHIC = "2";
    public static final String REASON_OTHER = "9";

    /**
     * 处理添加好友收到的请求
     * <br>0：通过
     * <br>1：删除
     */
    public static final String OPERATION_PASS = "0";
    /**
     * The same "0"/"1" values are reused by the block codes below. Their meaning depends on which
     * API receives them.
     */
    public static final String OPERATION_DELETE = "1";

    /**
     * 拉黑好友
     * <br>0：拉黑
     * <br>1：取消拉黑
     */
    public static final String OPERATION_BLOCK = "0";
    public static final String OPERATION_NON_BLOCK = "1";

}

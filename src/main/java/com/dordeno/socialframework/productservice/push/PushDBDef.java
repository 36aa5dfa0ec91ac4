/*
 * Names of the local push-tag table and its id, dynamic-tag and static-tag columns, shared by
 * PushDBHelper to create the table and PushIntentHandler to write it.
 */
package com.dordeno.socialframework.productservice.push;

/**
 * Push Tag 本地数据结构
 */
public class PushDBDef {

    // 表名
    public static final String TBL_NAME_PUSH_TAG = "PushTag";

    // Push Tag 表
    public static final String PUSH_TAG_ID 			= "_id";
    public static final String PUSH_TAG_DYNAMIC 		= "dynamic_tag";
    public static final String PUSH_TAG_STATIC 	= "static_tag";

}

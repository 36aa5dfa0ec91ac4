/*
 * Maps the integer result codes of the API to descriptions: zero means success, negative values
 * are internal, and the other codes are grouped by range as the block comments show. Callers turn
 * a raw code into a constant with getCodeByCode, which scans the constants and falls back to
 * code999, and they test for success with isSuccess. Each constant is a single shared instance, so
 * setCode and setDesc change what every caller sees, including both static lookups.
 */
package com.jallarix.api.common;

public enum ErrorCode {
	/**
	 * internal call
	 * */
	code_N1(-1, "Network inactive"), 
	code_N2(-2, "Network access not allow"), 
	/**
	 * success code, business process success. 
	 * */
	code0(0, "Normal"), 
	/**
	 * common parameter error  
	 * */
	code003(3, "Unsupported open api"), 
	code004(4, "No permission to do this operation"), 
	code005(5, "Unauthorized client IP address"), 
	code006(6, "app key error"), 
	code007(7, "app secret error"), 
	code010(10,"server internal error"), 
	code011(11,"not implement"), 
	code012(12,"service unavailable"), 
	code013(13,"service busy"),  
	code014(14,"no available uploadserver"), 
	code020(20,"param error"),  
	code021(21,"signature error"),  
	code022(22,"bad request"),   
	code023(23,"request exceed limit"),   
	code024(24,"access denied"), 
	code025(25,"repeat request"), 
	  
	/**
	 * authentication token parameter error 
	 * */
	code050(50, "Access token invalid or no longer valid"), 
	code052(52, "user is not authorized"), 
	code060(60, "Uploadtoken invalid or no longer valid"), 
	
	/**
	 * user error 
	 * */
	code101(101, "用户唯一标识号不存在"), 
	code102(102, "登陆账号不存在"), 
	code103(103, "错误的账号密码不正确"), 
	code104(104, "账号未激活"), 
	code105(105, "账号被冻结"), 
	code110(110, "3rd账号错误或accesstoken失效"), 
	code113(113, "昵称已占用"),
	
	/**
	 * device error 
	 * */
	code201(201, "手机imei和mac地址已变化，请重新注册"), 
	code202(202, "设备唯一标识码不存在"), 
	code203(203, "设备并被冻结"), 
	
	/**
	  * video process error 
	 * */
	code301(301, "微电影工程编号(puid)错误或不存在"), 
	code302(302, "微电影工程版本号不存在或错误"), 
	code303(303, "小影工程发布失败"), 
	code304(304, "合成微电影文件未上传或上传失败"), 
	code305(305, "封面文件未上传或上传失败"),
	
	code307(307, "在热门或者最新视频列表里"), 
	code308(308, "在活动视频列表里"), 
	code310(310, "视频未发布成功"),
	code314(314, "视频未审核成功"),
	
	/**
	 * file upload 
	 * */
	code601(601,"文件上传异常，请和服务器同步数据"), 
	code850(850,"请求非法或者素材包不存在"), 
	/**
	 * comment 
	 * */
	code870(870, "含有敏感信息"), 
	code871(871, "用户账号被禁言"), 
	code872(872, "用户设备被禁言"), 
	code873(873, "评论者在被评论视频/评论作者的黑名单中"), 
	
	/**
	 * API Client-side Exception Code(900～999)
	 * 
	 * */
	code901(901, "Lost API parameter"), 
	code902(902, "Bad request parameter"), 
	code903(903, "File not exist"), 
	code904(904, "File access failed"), 
	
	code905(905, "File uploading exception"), 
	code910(910, "Network connection exception"), 
	code911(911, "Connect server failed"), 
	code912(912, "API TimeoutException"), 
	code913(913, "API is disabled"), 
	
	
	code920(920, "Http Status Error"), 
	code921(921, "ClientProtocolException"), 
	code922(922, "UnsupportedEncodingException"), 
	code923(923, "IOException"), 
	code924(924, "JSONParserException"), 
	code925(925, "SocketException"), 
	code926(926, "SocketTimeoutException"), 
	
	code980(980, "Bad response"), 
	code990(990, "Unsupported API"), 
	code991(991, "Lost API method"), 
	code992(992, "Query service received all bytes, timeout"), 
	code993(993, "User interrupped"), 
	code994(994, "Not Allow"), 
	code995(995, "Uploading request Unknown Exception"), 
	code996(996, "Http Fault Response"), 
	code997(997, "Http Post Unknown Exception"), 
	code998(998, "Uploading file Unknown Exception"), 
	code999(999, "General Unknown Exception");
	 
	/**
	 * Compared by value in getCodeByCode; in the declared list no two constants share a code, so a
	 * lookup matches at most one constant.
	 */
	private int code;
	private String desc;
	
	private ErrorCode(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}
	
	/**
	 * Reads code0's current value rather than a literal 0, so it follows any change made to code0
	 * through setCode.
	 */
	public static boolean isSuccess(int code) { 
		return code == code0.getCode();
	}
	/**
	 * Walks values() in declaration order and returns the first constant whose code matches. An
	 * unlisted code such as 42 finds no match and yields code999, so callers cannot tell it apart
	 * from a genuine 999.
	 */
	public static ErrorCode getCodeByCode(int code) {
		for(ErrorCode e : ErrorCode.values()) {
			if (e.getCode() == code) {
				return e;
			}
		}
		return code999;
	}
	public int getCode() {
		return code;
	}
	/**
	 * Mutates the shared constant: after code0.setCode(1), isSuccess(0) returns false and
	 * getCodeByCode(0) returns code999.
	 */
	public void setCode(int code) {
		this.code = code;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	
}

/*
 * Turns numeric ids into short strings of alphabet characters and reads them back, hashes strings
 * and files to lowercase hex MD5, and packs dotted version strings into integers. uid2digest
 * encodes and digest2uid decodes. Device and token digests add a two-letter prefix to these
 * results, and deviceDigest2uid drops that prefix before decoding. All members are static and
 * share only the constant alphabet.
 */
package com.dordeno.jallarix.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class XYUtils {
	/**
	 * 数字摘要key,包含大小写，数字
	 */
	private static final String digestAlphabet = "Xz75qh84fogl9abCdeIjk2nPr3s6T1Umv0wy";


	/**
	 * 工具类不可实例化
	 */
	private XYUtils() {
	}

	
	/**
	 * 获取puid摘要
	 * @param uid
	 * @return
	 */
	public static String getPuidDigest(long uid){
		return uid2digest(uid);
	}
	
	/**
	 * 获取vuid摘要
	 * @param uid
	 * @return
	 */
	public static String getVuidDigest(long uid){
		return uid2digest(uid);
	}

	/**
	 * 获取tuid摘要
	 * @param uid
	 * @return
	 */
	public static String getTuidDigest(long uid){
		return uid2digest(uid);
	}

	/**
	 * 获取auid摘要
	 * @param uid
	 * @return
	 */
	public static String getAuidDigest(long uid){
		return uid2digest(uid);
	}

	
	/**
	 * 获取IOS设备duid摘要
	 * @param uid
	 * @return
	 */
	public static String getIOSDuidDigest(long uid){
		// deviceDigest2uid strips exactly two characters, which matches the length of this prefix
		// and the Android one.
		return "DI" + uid2digest(uid);
	}
	
	/**
	 * 获取Android设备duid摘要
	 * @param uid
	 * @return
	 */
	public static String getAndroidDuidDigest(long uid){
		return "DA" + uid2digest(uid);
	}
	
	/**
	 * 获取AccessToken的摘要
	 * @param accesstoken
	 * @return 摘要
	 */
	public static String getAccesstokenDigest(String accesstoken){
		// Token digests are the prefix followed by the 32-character lowercase hex MD5 of the
		// token.
		return "AT" + md5(accesstoken);
	}
	
	/**
	 * 获取设备专用AccessToken的摘要
	 * @param devicetoken
	 * @return 摘要
	 */
	public static String getDeviceAccesstokenDigest(String devicetoken){
		return "DT" + md5(devicetoken);
	}
	
	/**
	 * 获取UploadToken的摘要
	 * @param uploadtoken
	 * @return 摘要
	 */
	public static String getUploadtokenDigest(String uploadtoken){
		return "UT" + md5(uploadtoken);
	}
	
	/**
	 * 讲用户ID转为摘要
	 * @param uid
	 * @return 摘要
	 */
	public static String uid2digest(long uid){
		String digest="";
		// Builds the digest least significant digit first and prepends each character, so the
		// string reads most significant first. With base L, uid 2L+3 gives the characters at
		// positions 2 and then 3. Zero yields an empty string, and a negative uid gives a negative
		// index that makes substring throw.
		while(uid!=0){
			int idx=(int) (uid % digestAlphabet.length());
			String c=digestAlphabet.substring(idx,idx+1);
			digest=c + digest;
			uid/=digestAlphabet.length();
		}
		return digest;
	}
	
	/**
	 * 把摘要转为用户id
	 * @param digest
	 * @return puid
	 */
	public static long digest2uid(String digest){
		if(digest!=null && digest.length()!=0)
		{
			long id=0;
			// Both the alphabet and the digest are compared in lower case, so the digest's letter
			// case is ignored.
			String toDic=digestAlphabet.toLowerCase();
			String compared=digest.toLowerCase();
			int length = compared.length();
			for(int index=0;index<length;index++){
				int idx;
				idx=toDic.indexOf(compared.substring(index,index+1));
				// Each character adds its position times the base raised to the number of places
				// after it, so positions 2 and 3 give 2*L + 3.
				id+=(long) idx * (long) Math.pow(toDic.length(),length-1-index);
			}
			return id;
		}
		else
			return 0;
	}
	
	/**
	 * 把设备id摘要转为用户id
	 * @param digest
	 * @return uid
	 */
	public static long deviceDigest2uid(String digest){
		// Needs more than two characters so that something remains after the prefix is dropped;
		// otherwise it returns 0, as digest2uid does for null or empty input.
		if(digest!=null && digest.length()>2)
		{
			return digest2uid(digest.substring(2));
		}
		else
			return 0;
	}
		
	/**
	 * 返回使用MD5加密的字符串值.
	 * @param str
	 */
	public static String md5(String str) 
	{// MD5加密
		MessageDigest digest = null;
		try {
			// A missing MD5 provider is rethrown unchecked, so callers need not declare it.
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException reason) {
			throw new RuntimeException(reason.getMessage());
		}
		char[] tohex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		// getBytes uses the platform default charset, so the hash of non-ASCII text depends on
		// that charset.
		digest.update(str.getBytes());
		byte[] encoded = digest.digest();
		char[] result = new char[encoded.length << 1];
		// Each byte becomes two hex characters, high nibble first: the byte 0xAB (-85 in Java)
		// masks to 171, giving 10 for 'a' and 11 for 'b'.
		for (int i = 0, j = 0; i < encoded.length; i++) 
		{
			result[j++] = tohex[(0xFF & encoded[i]) >> 4];
			result[j++] = tohex[(0xF & encoded[i])];
		}
		return new String(result);
	}
	
	/**
	 * 返回使用MD5加密文件的值.
	 * @param file 文件
	 */
	public static String md5(File file) throws IOException
	{
		FileInputStream fis = new FileInputStream(file);
		MessageDigest digest = null;
		try 
		{
			//获取一个MD5的算法摘要器
			digest = MessageDigest.getInstance("MD5");
			byte[] content = new byte[1024];
			int byteRead;
			do
			{
				// Reads up to 1024 bytes per pass, hashes only the bytes actually read, and stops
				// at end of stream (-1).
				byteRead = fis.read(content);
				if(byteRead > 0) //将读到的字节写入摘要器
			       digest.update(content, 0, byteRead);
			}while(byteRead != -1);
			fis.skip(0);
		}catch (NoSuchAlgorithmException reason) 
		{
			throw new RuntimeException(reason.getMessage());
		}
		finally{
			// Runs even when getInstance fails, so the stream is always closed.
			fis.close();
		}
		char[] tohex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		byte[] encoded = digest.digest();
		char[] result = new char[encoded.length << 1];
		for (int i = 0, j = 0; i < encoded.length; i++) 
		{
			result[j++] = tohex[(0xFF & encoded[i]) >> 4];
			result[j++] = tohex[(0xF & encoded[i])];
		}
		return new String(result);
	}
	
	/**
	 * 工具函数，用来计算版本号数字摘要，这个摘要值越大表示版本号越大。
	 * @param ver
	 * @return 版本号摘要
	 */
	public static int calculateVersionDigest(String ver){
		// Weights the first three parts by 10^8, 10^4 and 1, so "2.1.3" becomes 200010003 and
		// "2.1" becomes 200010000. Order is kept only while the second and third parts stay below
		// 10000.
		int digest=0;
		try{
			String[] vers=ver.split("\\.");
			switch (vers.length) {
			case 0:
			case 1:
				digest=(int) (Integer.parseInt(vers[0])*Math.pow(10000, 2));
				break;
			case 2:
				digest= (int) (Integer.parseInt(vers[0]) * Math.pow(10000, 2));
				digest = (int) (Integer.parseInt(vers[1])*Math.pow(10000, 1)+digest);
				break;
			default:
				// A non-numeric part keeps the sum built so far, so "2.1.x" yields 200010000. In
				// the shorter cases a parse failure leaves 0.
				try {
					digest=(int) (Integer.parseInt(vers[0]) * Math.pow(10000, 2));
					digest=(int) (Integer.parseInt(vers[1])*Math.pow(10000, 1)+digest);
					digest=(int) (Integer.parseInt(vers[2])*Math.pow(10000, 0)+digest);
				} catch (NumberFormatException e) {
				}
				break;
			}
		}catch (NumberFormatException e) {
		}
		return digest;
	}
	
	/**
	 * 工具函数，用来获取版本号前两位（如2.1.3获取的就是2.1）
	 * @param ver
	 * @return 版本号前两位
	 * @throws Exception 
	 */
	public static String getVersionFrontTwo(String ver) throws Exception{
		String ret=null;
		String[] vers=ver.split("\\.");
		// Fewer than two dot-separated parts raises a plain Exception, and parts after the second
		// are ignored.
		if (vers==null || vers.length < 2) {
			throw new Exception();
		}
		ret=vers[0]+"."+vers[1];
		return ret;
	}
	
	/**
	 * 把puid变为加上版本号长度的长整数
	 * @param puid
	 * @param versionDigest 版本摘要
	 * @return 加上版本号长度的puids
	 */
	public static long getPuidVer2Long(long puid,int versionDigest){
		// The truncated log10 is the digest's digit count minus one, for example 8 for 200010003.
		int versionDigestLength=(int) Math.log10(versionDigest);
		// Lays out the puid, then the version digest, then that count as the last digit: puid 5
		// with 200010003 gives 5*10^10 + 2000100030 + 8 = 52000100038.
		return (long)(versionDigestLength+(puid*(long)Math.pow(10, versionDigestLength+2)+versionDigest*10L));
	}
	
	


	//test
	public static void main(String[] args) {
        // Manual check that prints two decoded device digests and one encoded id.
        System.out.println(deviceDigest2uid("DA5Xn"));
        System.out.println(uid2digest(3910));
        System.out.println(deviceDigest2uid("DAhah"));
	}
}

/*
 * Sends form-encoded POST requests for the OAuth access token. post stores the caller's parameters
 * in the shared static pendingParams, then starts a new thread running postTask. That task reads
 * pendingParams back and calls sendPost, so post returns "" at once and the response is only
 * logged. Because every call shares one pendingParams and one postTask, a second post before the
 * first thread reads the field makes both threads send the newer list. sendPost blocks until the
 * reply arrives and returns an empty string on any failure.
 */
package com.eltevel.oauth2.client.util;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.eltevel.oauth2.client.SDKException;
import com.eltevel.oauth2.exception.OAuthException;
import com.eltevel.other.Param;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class OAuthPost {

	/**
	 * Hand-off slot between post and AccessTokenPostTask; it is overwritten on every post call and
	 * never cleared.
	 */
	static List<Param> pendingParams;
	static Runnable postTask = new AccessTokenPostTask();

	/**
	 * 在新线程中发送获取AccessToken的Post请求，立即返回空字符串
	 */
	public static String post(String url, List<Param> params)
			throws OAuthException, SDKException {
		// Must be set before start, since the task reads this field as soon as its thread runs.
		pendingParams = params;
		Thread t = new Thread(postTask);
		t.start();
		return "";
	}
	 

	/**
	 * Encodes each Param as a UTF-8 form field, executes the request through the
	 * NBSInstrumentation wrapper, and returns the response body as text.
	 */
	public static String sendPost(String url,List<Param> params) {
		StringBuffer bufferRes = new StringBuffer();
		Log.i("zhangsan","url:"+url);
		HttpResponse response = null;
		HttpPost httpRequest = new HttpPost(url);
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		for(Param param:params){
			paramsList.add(new BasicNameValuePair(param.getName(), param.getValue()));
		}
		try {
	   /* 添加请求参数到请求对象 */
	   httpRequest.setEntity(new UrlEncodedFormEntity(paramsList, HTTP.UTF_8));
	   /* 发送请求并等待响应 */
	   DefaultHttpClient httpClient = new DefaultHttpClient();
	   response = NBSInstrumentation.execute(httpClient, httpRequest);
	   bufferRes.append(EntityUtils.toString(response.getEntity()));
	  } catch (Exception e) {
	   e.printStackTrace();
	  }
		
		Log.i("zhangsan","result length:"+bufferRes.length());
		return bufferRes.toString();
	}

	 
}

/*
 * Client for an OAuth2 flow. authorizeURL builds the browser authorize URL, and the post* methods
 * run token exchange, user-info and token-info requests on new threads that POST form parameters.
 * Each post* method stores its listener and parameter list in shared fields, and startRequest
 * picks a runnable by URL. That runnable calls sendPost, parses the JSON into accessToken,
 * userInfo or accessTokenInfo, and posts MSG_COMPLETE or MSG_ERROR with a type string to the
 * handler, which calls the listener. Each thread reads requestParams only after it starts, so
 * another post* call made before then changes what the earlier thread sends.
 */
package com.eltevel.oauth2.client;

import android.os.Handler;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.eltevel.oauth2.bean.AccessToken;
import com.eltevel.oauth2.bean.AccessTokenInfo;
import com.eltevel.oauth2.bean.UserInfo;
import com.eltevel.oauth2.exception.OAuthException;
import com.eltevel.open.ui.IUiAuthListener;
import com.eltevel.other.ArrayItemUtil;
import com.eltevel.other.Param;
import com.eltevel.other.StringUtil;
import com.eltevel.other.UrlUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class TudouOAuth2 {
	 // user info
	 public static final String MSG_TYPE_USER_INFO = "user_info";
	 // oauth2 accessToken
	 public static final String MSG_TYPE_TOKEN = "token";
	 // use access token to get account info
	 public static final String MSG_TYPE_TOKEN_INFO = "token_info";
	 // auth complete
	 public static final int MSG_COMPLETE = 4097;
	 // auth cancel
	 public static final int MSG_CANCEL = 4098;
	 // error
	 public static final int MSG_ERROR = 4099;
	 
	 /**
	  * Created with the instance, so it posts to the Looper of the constructing thread. Android's
	  * no-arg Handler constructor needs a Looper on that thread.
	  */
	 Handler handler = new AuthHandler(this);
	 
     /**
      * These three fields are written by the worker threads and read through the getters. Each
      * stays null until its request first succeeds.
      */
     AccessToken accessToken;    
     UserInfo userInfo;    
     AccessTokenInfo accessTokenInfo;
     
     /**
      * Parameter list of the most recent post* call, read by whichever runnable startRequest
      * launches.
      */
     List<Param> requestParams;
     IUiAuthListener authListener;    

	/**
	 * One runnable per request kind is reused for every new Thread, so all request state lives in
	 * this instance's fields.
	 */
	private Runnable authRunnable = new AccessTokenRunnable(this);
	private Runnable userInfoRunnable = new UserInfoRunnable(this);
	private Runnable tokenInfoRunnable = new TokenInfoRunnable(this);	
	 
	/**
	 * Builds the authorize URL from the configured endpoint. client_id, redirect_uri and display
	 * each go through ArrayItemUtil.getFirstNotNull with the caller's value first and the
	 * OAuthClientConfig default second, while scope and state pass through as given.
	 */
	public String authorizeURL(AuthorizeParams authorizeParams) {		
		String url = OAuthClientConfig.URL_AUTHORIZE;
		List<Param> params = new LinkedList<Param>();
		params.add(new Param("client_id", ArrayItemUtil.getFirstNotNull(new String[]{authorizeParams.getClient_id(), OAuthClientConfig.APP_KEY})));
		params.add(new Param("redirect_uri", ArrayItemUtil.getFirstNotNull(new String[]{authorizeParams.getRedirect_uri(), OAuthClientConfig.REDIRECT_URI})));
		params.add(new Param("display", ArrayItemUtil.getFirstNotNull(new String[]{authorizeParams.getDisplay(), OAuthClientConfig.DISPLAY})));
		params.add(new Param("scope", authorizeParams.getScope()));
		params.add(new Param("state", authorizeParams.getState()));
		return UrlUtil.UTF8.parseUrl(url, params);
	}

    /**
     * Returns as soon as the thread starts. The token arrives later through the listener and
     * getAccessToken, and on success a user-info request follows automatically.
     */
    public void postAccessToken(AccessTokenParams accessTokenParams, IUiAuthListener listener) throws OAuthException,SDKException {
        this.authListener = listener;                    
        List<Param> params = new LinkedList<Param>();
        params.add(new Param("code", StringUtil.toString(accessTokenParams.getCode())));
        params.add(new Param("client_id", ArrayItemUtil.getFirstNotNull(new String[]{accessTokenParams.getClient_id(), OAuthClientConfig.APP_KEY})));
        params.add(new Param("client_secret", ArrayItemUtil.getFirstNotNull(new String[]{accessTokenParams.getClient_secret(), OAuthClientConfig.APP_SECRET})));
        startRequest(OAuthClientConfig.URL_ACCESS_TOKEN, params);
    }
              
	/**
	 * Also called by AccessTokenRunnable right after a token is stored. The request carries the
	 * app key, the json format and the uid, but not the access token.
	 */
	public void postUserInfo(String uid, IUiAuthListener listener) throws OAuthException, SDKException{
		this.authListener = listener;
		List<Param> params = new LinkedList<Param>();
		params.add(new Param("app_key", OAuthClientConfig.APP_KEY));
		params.add(new Param("format", "json"));
		params.add(new Param("user", uid));
		startRequest(OAuthClientConfig.URL_USER_INFO, params);
	}
	
	/**
	 * accessToken must be non-null, because its token string is read here on the calling thread.
	 */
	public void postAccessTokenInfo(AccessToken accessToken,IUiAuthListener listener) throws OAuthException, SDKException{
		this.authListener = listener;
		List<Param> params = new LinkedList<Param>();
		params.add(new Param("access_token", accessToken.getAccess_token()));
		startRequest(OAuthClientConfig.URL_GET_TOKEN_INFO, params);		
	}
	
    /**
     * Dispatches by exact URL comparison. A URL matching none of the three constants stores the
     * params but starts no thread and reports nothing.
     */
    private void startRequest(String url, List<Param> params) throws OAuthException, SDKException {
        requestParams = params;

        if(url.equals(OAuthClientConfig.URL_ACCESS_TOKEN)) {
        	new Thread(authRunnable).start();
        } else if (url.equals(OAuthClientConfig.URL_USER_INFO)) {
        	 new Thread(userInfoRunnable).start();
        } else if(url.equals(OAuthClientConfig.URL_GET_TOKEN_INFO)) {
        	new Thread(tokenInfoRunnable).start();
        }
    }
    
    final String sendPost(String url, List<Param> params) {
        HttpClient client;
        HttpPost post;

        // Stays empty if anything in the try block throws, so callers then receive an empty
        // string.
        StringBuffer result = new StringBuffer();
        post = new HttpPost(url);
        
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        
        for (Param token: params) {
			NameValuePair nvp = new BasicNameValuePair(token.getName(), token.getValue()); // name/value
			valuePairs.add(nvp);
		}
        
        try {
         // Sends the parameters as a form-urlencoded body in UTF-8.
         post.setEntity( new UrlEncodedFormEntity(valuePairs, HTTP.UTF_8));//set params

        client = new DefaultHttpClient();
		HttpResponse response = NBSInstrumentation.execute((HttpClient)client, post);

		result.append(EntityUtils.toString(response.getEntity()));
      }catch (Exception e) {      
            e.printStackTrace();            
            if (handler !=null){
            	if(url.equals(OAuthClientConfig.URL_ACCESS_TOKEN)) {
            		handler.sendMessage(handler.obtainMessage(MSG_ERROR, MSG_TYPE_TOKEN));   
            	} else if (url.equals(OAuthClientConfig.URL_USER_INFO)) {
            		handler.sendMessage(handler.obtainMessage(MSG_ERROR, MSG_TYPE_USER_INFO)); 
            	} else if (url.equals(OAuthClientConfig.URL_GET_TOKEN_INFO)) {
            		handler.sendMessage(handler.obtainMessage(MSG_ERROR, MSG_TYPE_TOKEN_INFO)); 
            	}
            }            
        }
        return result.toString();
    }

	/**
	 * These getters return the latest parsed result or null. Read them after the matching
	 * MSG_COMPLETE, since the worker threads write these fields.
	 */
	public AccessToken getAccessToken() {
		return accessToken;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public AccessTokenInfo getAccessTokenInfo() {
		return accessTokenInfo;
	}
}

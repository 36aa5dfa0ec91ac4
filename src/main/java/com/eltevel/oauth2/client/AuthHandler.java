/*
 * Runs on the Looper of the thread that built the TudouOAuth2 instance. It receives messages that
 * the worker runnables and sendPost post, and forwards each one to the current authListener. For
 * complete and error, the message object is the type string token, user_info or token_info.
 */
package com.eltevel.oauth2.client;

import android.os.Handler;
import android.os.Message;

class AuthHandler extends Handler {

	final TudouOAuth2 auth;

	AuthHandler(TudouOAuth2 auth) {
		this.auth = auth;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case TudouOAuth2.MSG_COMPLETE:{
			if(auth.authListener!=null){
				// The cast relies on every sender passing one of the MSG_TYPE_ strings as the
				// message object.
				auth.authListener.onComplete((String) msg.obj);
			}
			break;
		}

		case TudouOAuth2.MSG_CANCEL:{
			if(auth.authListener!=null){
				auth.authListener.onCancel();
			}
			break;
		}

		case TudouOAuth2.MSG_ERROR:{
			if(auth.authListener!=null){
				auth.authListener.onError((String) msg.obj);
			}
			break;		
		}

		}
	}
}

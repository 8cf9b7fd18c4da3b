/*
 * Marshals callbacks onto the main thread and fans them out to two optional listeners. A caller
 * may call MessageNotify from any thread; it wraps the id and text in a HandlerMessage and posts
 * it to a Handler bound to the main Looper. That handler's handleMessage then calls the
 * logon-controller listener first and the general listener second.
 */
package com.mobile.wiget.business;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class MessageCallBackController {
	private static final String TAG = "MessageCallBackController";
	
	private static final int MESSAGE_CALLBACK = 1;
	
	private Handler handler = null;
	
	private MessageCallBackControllerListener mListener = null;
	private MessageCallBackControllerListener mListenerLogonController = null;
	
	public MessageCallBackController() {
		handler = new MyHandler(Looper.getMainLooper());
	}
	
	public MessageCallBackController(MessageCallBackControllerListener listener) {
		mListener = listener;
		handler = new MyHandler(Looper.getMainLooper());
	}
	
	/**
	 * The int overload widens the id to long. nParam and res are not forwarded, because the
	 * listeners later receive the string's length and a result of 0.
	 */
	void MessageNotify(int messageId, String param, int nParam, int res) {
		if (handler == null) {
			Log.e(TAG, "handler == null");
		} else {
			Message msg = new Message();
			msg.what = MESSAGE_CALLBACK;

			HandlerMessage hm = new HandlerMessage();
			hm.fd = messageId;
			hm.buf = param;
			msg.obj = hm;
			
			handler.sendMessage(msg);
		}
	}
	
	void MessageNotify(long messageId, String param, int nParam, int res) {
		if (handler == null) {
			Log.e(TAG, "handler == null");
		} else {
			Message msg = new Message();
			msg.what = MESSAGE_CALLBACK;

			HandlerMessage hm = new HandlerMessage();
			hm.fd = messageId;
			hm.buf = param;
			msg.obj = hm;
			
			handler.sendMessage(msg);
		}
	}
	
	// Delivers queued callbacks to the listeners on the main thread
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == MESSAGE_CALLBACK) {
				HandlerMessage hm = (HandlerMessage) msg.obj;
				long fd = hm.fd;
				String buf = hm.buf;

				// A null text stops delivery to both listeners, so buf.length() below never sees
				// null.
				if (buf == null) {
					return;
					
				} else if (mListenerLogonController != null) {
					mListenerLogonController.MessageNotify(fd, buf, buf.length(), 0);
				}
				
				if (mListener != null) {
					mListener.MessageNotify(fd, buf, buf.length(), 0);
				}
			}
		}
	}

	/**
	 * Carries the id and text from the posting thread to the main-thread handler through
	 * Message.obj.
	 */
	private class HandlerMessage {
		long fd;
		String buf;
	}

	public void setOnRefreshListener(MessageCallBackControllerListener listener) {
		mListener = listener;
	}
	
	public void setOnRefreshListenerFromLogonController(MessageCallBackControllerListener listener) {
		mListenerLogonController = listener;
	}
	
	public interface MessageCallBackControllerListener {
		public void MessageNotify(long messageId, String buf, int nBufLen, int nRes);
	}
}

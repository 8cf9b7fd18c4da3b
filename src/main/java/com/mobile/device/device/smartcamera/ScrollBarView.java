/*
 * Moves text messages from any thread onto the main thread and hands them to a listener. Both
 * MessageNotify overloads wrap the type and text in a HandlerMessage and post it to a Handler
 * bound to the main Looper. handleMessage then calls the listener with the text's length and error
 * 0, dropping null text. setOnRefreshListener swaps the listener, and cancelHandler drops queued
 * messages.
 */
package com.mobile.device.device.smartcamera;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class ScrollBarView {

	private static final String TAG = "ScrollBarView";
	private static final int MESSAGE_CALLBACK = 1;

	public interface MessageCallBackListener {
		void MessageNotify(long msgType, String msg, int len, int err);
	}

	private Handler handler = null;
	private MessageCallBackListener mListener = null;

	public ScrollBarView(MessageCallBackListener messageNotify) {
		mListener = messageNotify;
		handler = new MyHandler(Looper.getMainLooper());
	}

	// 此方法为接口回调，通知实时刷新
	void MessageNotify(int msgType, String msg, int len, int err) {

		if (handler == null) {
			Log.e(TAG, "handler == null");
			return;
		}
		Message message = new Message();
		message.what = MESSAGE_CALLBACK;

		HandlerMessage handlerMessage = new HandlerMessage();
		handlerMessage.fd = msgType;
		handlerMessage.buf = msg;
		message.obj = handlerMessage;

		handler.sendMessage(message);

	}
	
	void MessageNotify(long msgType, String msg, int len, int err) {

		if (handler == null) {
			Log.e(TAG, "handler == null");
			return;
		}
		Message message = new Message();
		message.what = MESSAGE_CALLBACK;

		HandlerMessage handlerMessage = new HandlerMessage();
		handlerMessage.fd = msgType;
		handlerMessage.buf = msg;
		message.obj = handlerMessage;

		handler.sendMessage(message);

	}

	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == MESSAGE_CALLBACK) {
				HandlerMessage handlerMessage = (HandlerMessage) msg.obj;
				long msgType = handlerMessage.fd;
				String msgBuf = handlerMessage.buf;
				if (msgBuf == null) {
					return;
				}
				// The listener is read at delivery time, so a listener swapped in before delivery
				// receives messages already queued.
				if (mListener != null) {
					mListener.MessageNotify(msgType, msgBuf, msgBuf.length(), 0);
				}
			}
		}

	}

	private class HandlerMessage {
		long fd;
		String buf;
	}

	public void setOnRefreshListener(MessageCallBackListener messageNotify) {
		mListener = messageNotify;
	}
	
	/**
	 * Removing everything with a null token stops all pending deliveries.
	 */
	public void cancelHandler(){
		handler.removeCallbacksAndMessages(null);

	}
}

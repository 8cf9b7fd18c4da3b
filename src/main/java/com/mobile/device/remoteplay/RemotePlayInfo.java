/*
 * Holds the settings for one remote playback: an index, a stream type, a Calendar time, and the
 * host, channel and SurfaceView it uses. Each field has a plain getter and setter pair with no
 * checks, so any value, including null, is stored and returned as given.
 */
package com.mobile.device.remoteplay;

import android.view.SurfaceView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import java.io.Serializable;
import java.util.Calendar;

public class RemotePlayInfo implements Serializable{

	private int index;
	private int streamType;
	private Calendar time;
	private Host host;
	private Channel channel;
	private SurfaceView surface;
	

	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getStreamType() {
		return streamType;
	}
	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}
	public Calendar getTime() {
		return time;
	}
	public void setTime(Calendar time) {
		this.time = time;
	}
	public Host getHost() {
		return host;
	}
	public void setHost(Host host) {
		this.host = host;
	}
	public Channel getChannel() {
		return channel;
	}
	public void setChannel(Channel channel) {
		this.channel = channel;
	}
	public SurfaceView getSurface() {
		return surface;
	}
	public void setSurface(SurfaceView surface) {
		this.surface = surface;
	}
	
}

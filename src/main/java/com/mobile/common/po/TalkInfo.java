package com.mobile.common.po;

/**
 * Parameters of a two-way talk: device vendor index, capture and play switches and the audio
 * format (channels, bits per sample, sample rate).
 */
public class TalkInfo {
	/**
	 * These are plain public fields with no accessors, so callers read and write them directly.
	 */
	public int factory_index;
	public int m_blCapture;
	public int m_blPlay;
	public int one_hole_enable;
	public int channels;
	public int bit_per_sample;
	public int samples_per_sec;
}

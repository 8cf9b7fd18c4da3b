/*
 * Four picture values of a channel, each stored and returned unchanged. No range is enforced here,
 * so out-of-range values pass through.
 */
package com.mobile.common.po;

/**
 * Picture settings of a channel: brightness, chroma, saturation and contrast.
 */
public class VideoParam {
	/**
	 * Accessor names follow the field names exactly, so renaming a field means renaming its getter
	 * and setter with it.
	 */
	private int iVideoBrightness;
	private int iVideoChroma;
	private int iVideoSaturability;
	private int iVideoConrtas;

	public int getiVideoBrightness() {
		return iVideoBrightness;
	}

	public void setiVideoBrightness(int iVideoBrightness) {
		this.iVideoBrightness = iVideoBrightness;
	}

	public int getiVideoChroma() {
		return iVideoChroma;
	}

	public void setiVideoChroma(int iVideoChroma) {
		this.iVideoChroma = iVideoChroma;
	}

	public int getiVideoSaturability() {
		return iVideoSaturability;
	}

	public void setiVideoSaturability(int iVideoSaturability) {
		this.iVideoSaturability = iVideoSaturability;
	}

	public int getiVideoConrtas() {
		return iVideoConrtas;
	}

	public void setiVideoConrtas(int iVideoConrtas) {
		this.iVideoConrtas = iVideoConrtas;
	}
}

package com.mobile.wiget.audiovideo;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * Plays the decoded PCM audio of a stream. Native code writes each frame into the buffer handed
 * over through SW_DecodePlayerJNIAPI.setAudioPlayerHandle and then calls playAudio with its
 * length; destroyAudio releases the track.
 */
public class AudioPlayer {
	public static final String TAG = "AudioPlayer";
	/**
	 * Size of the buffer shared with native code; one frame must fit in it.
	 */
	private static final int AUDIO_BUF_SIZE = 8 * 1024;

	private AudioTrack audioTrack = null;
	private byte[] audioBuffer = null;

	/**
	 * nChannels 1 is mono and anything else stereo; nRawSampleBit 8 is 8-bit PCM and anything else
	 * 16-bit. Returns 0, or -1 when the track can't be created.
	 */
	public int createAudio(int nChannels, int nSamplesRate, int nRawSampleBit) {
		int channelConfig = nChannels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
		int audioFormat = nRawSampleBit == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
		try {
			int minBufferSize = AudioTrack.getMinBufferSize(nSamplesRate, channelConfig, audioFormat);
			if (minBufferSize <= 0) {
				Log.e(TAG, "getMinBufferSize " + minBufferSize);
				return -1;
			}
			// The track buffer is the larger of the platform minimum and AUDIO_BUF_SIZE. For
			// example, a minimum of 3528 bytes gives 8192.
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, nSamplesRate, channelConfig, audioFormat,
					Math.max(minBufferSize, AUDIO_BUF_SIZE), AudioTrack.MODE_STREAM);
			if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
				Log.e(TAG, "audioTrack not initialized");
				// An uninitialized track is released at once so its native resources are not held.
				audioTrack.release();
				audioTrack = null;
				return -1;
			}
			// The buffer exists only after creation succeeds. Until then getAudioBuffer returns
			// null.
			audioBuffer = new byte[AUDIO_BUF_SIZE];
			audioTrack.play();
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	public byte[] getAudioBuffer() {
		return audioBuffer;
	}

	/**
	 * Plays the first nDataSize bytes of the buffer.
	 */
	public int playAudio(int nDataSize) {
		if (audioTrack == null || audioBuffer == null) {
			Log.e(TAG, "audioTrack == null");
			return -1;
		}
		// Never reads past the buffer: an nDataSize above 8192 is cut to 8192.
		int written = audioTrack.write(audioBuffer, 0, Math.min(nDataSize, audioBuffer.length));
		// Negative AudioTrack error codes are passed through. Any successful byte count becomes 0.
		return written < 0 ? written : 0;
	}

	public int destroyAudio() {
		if (audioTrack != null) {
			// Stopped before release. A second call finds both fields null and just returns 0.
			audioTrack.stop();
			audioTrack.release();
			audioTrack = null;
		}
		audioBuffer = null;
		return 0;
	}
}

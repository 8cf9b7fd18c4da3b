/*
 * Captures microphone PCM with AudioRecord on a worker thread and hands each chunk to native code
 * through SW_DecodePlayerJNIAPI. Chunks go either raw or, when an AAC encoder was set up, as
 * ADTS-framed AAC packets. A caller runs createAudioRecord or createAudioRecordEx, which store
 * rate, layout, callback handle and data type in fields, then startRecord, then stopRecord. The
 * worker reads those fields and the isRecord flag, and releases the recorder and encoder itself
 * when its loop ends.
 */
package com.mobile.wiget.audiovideo;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import com.mobile.common.macro.SDKMacro;
import com.mobile.jni.SW_DecodePlayerJNIAPI;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class AudioCollect {
	public static final String TAG = "AudioRecord";
	/**
	 * Bytes per read. At 8000 Hz 16-bit PCM this is 20 ms of stereo (8000*2*2 = 32000 bytes/s) or
	 * 40 ms of mono.
	 */
	private final int RECORD_BUF_SIZE = 640;
	private int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
	private int sampleRateInHz = 8000;
	private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private int bufferSizeInBytes = 0;
	/**
	 * Set only by createAudioRecordEx. The value 2 means raw PCM is sent; any other value asks for
	 * AAC encoding and is passed to the native callback with each packet.
	 */
	private int datatype;
	private long callback_fd;
	private AudioRecord audioRecord = null;
	private boolean isRecord = false;
	private Thread audioThread = null;
	private MediaCodec mediaEncode;
	private MediaCodec.BufferInfo encodeBufferInfo;
	private ByteBuffer[] encodeInputBuffers, encodeOutputBuffers;

	public AudioCollect() {
		callback_fd = 0;
	}

	/**
	 * Returns 0 on success and -1 on failure. Only a call made while SDKMacro.TALK_MODEL is 0
	 * records from MIC, because the flag is then set to 1 and later calls use VOICE_COMMUNICATION.
	 * A channelConfig other than 1 or 2 keeps the previous layout, which is stereo by default.
	 */
	public int createAudioRecord(long callback_fd, int sampleRateInHz, int channelConfig, int audioFormat) {
		if (SDKMacro.TALK_MODEL == 0) {
			audioSource = MediaRecorder.AudioSource.MIC;
		}
		else {
			audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
		}
		SDKMacro.TALK_MODEL = 1;
		this.sampleRateInHz = sampleRateInHz;
		
		if (channelConfig == 1) {
			this.channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		} else if (channelConfig == 2) {
			this.channelConfig = AudioFormat.CHANNEL_IN_STEREO;
		}
	
		this.callback_fd = callback_fd;

		try {
			// The minimum size for this rate, layout and 16-bit encoding also becomes the
			// recorder's buffer size. Any exception from the query or the constructor is logged
			// and returned as -1.
			bufferSizeInBytes = AudioRecord.getMinBufferSize(this.sampleRateInHz,
					this.channelConfig, this.audioFormat);
			audioRecord = new AudioRecord(audioSource, this.sampleRateInHz,
					this.channelConfig, this.audioFormat, bufferSizeInBytes);
			if (audioRecord == null) {
				Log.e(TAG, "audioRecord == null");
				return -1;
			}
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
	/**
	 * Leaves audioSource and TALK_MODEL untouched. For any type other than 2 it also starts an
	 * AAC-LC encoder at 8000 bit/s with the same rate and channel count. If the encoder cannot be
	 * created, the IOException is only printed and mediaEncode keeps its value, so a fresh
	 * object's worker sends raw PCM.
	 */
	public int createAudioRecordEx(long callback_fd, int type, int sampleRateInHz, int channelConfig, int audioFormat) {

		this.sampleRateInHz = sampleRateInHz;
		
		if (channelConfig == 1) {
			this.channelConfig = AudioFormat.CHANNEL_IN_MONO;
		} else if (channelConfig == 2) {
			this.channelConfig = AudioFormat.CHANNEL_IN_STEREO;
		}
	
		this.callback_fd = callback_fd;
		this.datatype = type;
		if (type != 2) {
			try {  
				MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, this.sampleRateInHz, this.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1);  
				format.setInteger(MediaFormat.KEY_BIT_RATE, 8000);  
				format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);  
				format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100 * 1024); 		 
				mediaEncode = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);  
				mediaEncode.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);  
				mediaEncode.start();  
				
				encodeBufferInfo = new MediaCodec.BufferInfo();
				encodeInputBuffers = mediaEncode.getInputBuffers();  
				encodeOutputBuffers = mediaEncode.getOutputBuffers();

			} catch (IOException e) {  
				e.printStackTrace();  
			}  
		}
		try {
			bufferSizeInBytes = AudioRecord.getMinBufferSize(this.sampleRateInHz,
					this.channelConfig, this.audioFormat);
			audioRecord = new AudioRecord(audioSource, this.sampleRateInHz,
					this.channelConfig, this.audioFormat, bufferSizeInBytes);
			if (audioRecord == null) {
				Log.e(TAG, "audioRecord == null");
				return -1;
			}
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	public int startRecord() {
		if (null == audioRecord) {
			Log.e(TAG, "audioRecord == null");
			return -1;
		}
		try {

			// isRecord is set before the thread starts, so the worker's loop condition holds from
			// its first check.
			audioRecord.startRecording();
			isRecord = true;
			audioThread = new Thread(new AudioRecordThread());
			audioThread.start();
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return -1;
		}

		return 0;
	}

	public int stopRecord() {
		if (null == audioRecord) {
			Log.e(TAG, "audioRecord == null");
			return -1;
		}
		try {
			// Clearing the flag ends the worker's loop after its current read. The join then waits
			// until the worker has released the recorder and encoder.
			isRecord = false;
			audioThread.join();
			
			// The worker sets audioRecord to null when it exits, so after a normal join this block
			// is skipped.
			if (audioRecord != null) {
				audioRecord.stop();
				audioRecord.release();
				audioRecord = null;
			}
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return -1;
		}

		return 0;
	}

	/**
	 * Maps a sample rate to its position in the ADTS sampling-frequency table. For example, 16000
	 * gives 8 and 8000 gives 11, and any rate not listed also gives 11.
	 */
	private int getFreqIdx(int sampleRate) {
		int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
		for (int i = 0; i < rates.length; i++) {
			if (rates[i] == sampleRate) {
				return i;
			}
		}
		return 11;
	}

	/**
	 * Runs the capture loop on its own thread. Its fields carry codec indices, sizes and buffers
	 * between the steps of one loop pass.
	 */
	class AudioRecordThread implements Runnable {
		
		int inputIndex;
		int outputIndex;

		int outBitSize;
		int outPacketSize;

		ByteBuffer inputBuffer;
		ByteBuffer outputBuffer;
		// the first encoded packet is not sent
		boolean flag = false;
		/**
		 * Each pass zeroes and fills the 640-byte buffer, then sends it directly or after one
		 * encode step. Reads returning ERROR_INVALID_OPERATION are skipped, and any other return
		 * value is used as the byte count.
		 */
		@Override
		public void run() {


			byte[] buffer = new byte[RECORD_BUF_SIZE];
			while (isRecord) {
				Arrays.fill(buffer, (byte) 0);
				final int ret = audioRecord.read(buffer, 0, buffer.length);
				if (AudioRecord.ERROR_INVALID_OPERATION != ret) {
					if (datatype == 2 || mediaEncode == null) {
						SW_DecodePlayerJNIAPI.GetInstance().sendAudioRecordData(callback_fd, buffer, ret);
					} else {
						// A timeout of -1 blocks until the encoder frees an input buffer. The
						// chunk is then queued with presentation time 0 and no flags.
						inputIndex = mediaEncode.dequeueInputBuffer(-1); 
						 
						inputBuffer = encodeInputBuffers[inputIndex];
						inputBuffer.clear();  
						inputBuffer.limit(ret); 
			            inputBuffer.put(buffer, 0, ret);  
			            mediaEncode.queueInputBuffer(inputIndex, 0, ret, 0, 0); 
			            // Drains each output the encoder has ready, waiting up to 10000
			            // microseconds each time. A negative index, including the timeout code,
			            // ends the drain.
			            outputIndex = mediaEncode.dequeueOutputBuffer(encodeBufferInfo, 10000);  
						while (outputIndex >= 0) {  
							outBitSize = encodeBufferInfo.size;  
							outPacketSize = outBitSize + 7; // 7 is ADTS size  
						    outputBuffer = encodeOutputBuffers[outputIndex];


							// Position and limit bracket exactly the encoded bytes. The position
							// is reset before the buffer goes back through releaseOutputBuffer.
							outputBuffer.position(encodeBufferInfo.offset); 
							outputBuffer.limit(encodeBufferInfo.offset + outBitSize);  
							byte[] data = new byte[outPacketSize];  
							Arrays.fill(data, (byte) 0);  
						    addADTStoPacket(data, outPacketSize);  //添加ADTS头  
			                  
			                outputBuffer.get(data, 7, outBitSize);//将编码得到的AAC数据 取出到byte[]中 偏移量为7
			                outputBuffer.position(encodeBufferInfo.offset);  

			                
							if(flag){
								SW_DecodePlayerJNIAPI.GetInstance().sendAudioRecordDataEx(callback_fd, datatype, data, data.length);
							}else
								flag = true;
			                mediaEncode.releaseOutputBuffer(outputIndex, false);  
			                outputIndex = mediaEncode.dequeueOutputBuffer(encodeBufferInfo, 10000);                          
			            } 
					}
				}
			}
			
			// Cleanup runs here on the worker after isRecord turns false, so the resources are
			// gone once stopRecord's join returns.
			if (audioRecord != null)
			{
				audioRecord.release();
				audioRecord = null;
			}
			
			if (mediaEncode != null) {
				mediaEncode.release();
				mediaEncode = null;
			}
			if (encodeBufferInfo != null) {
				encodeBufferInfo = null;
			}
			if (encodeInputBuffers != null) {
				encodeInputBuffers = null;
			}
			if (encodeOutputBuffers != null) {
				encodeOutputBuffers = null;
			}
		}

		/**  
		    *添加ADTS头  
		    *@param packet  
		    *@param packetLen  
		    */    
		private void addADTStoPacket(byte[] packet, int packetLen) {  
			// Builds a 7-byte ADTS header with no CRC. The bytes 0xFF and 0xF9 hold the sync word,
			// the MPEG-2 id, layer 0 and the protection-absent bit. packetLen includes the header
			// and is spread as 13 bits over bytes 3 to 5.
			int profile = 2; // AAC LC  
	        int freqIdx = getFreqIdx(sampleRateInHz); // 11: 8KHz  
	        int chanCfg = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1; // 1: mono, 2: stereo  
		    packet[0] = (byte) 0xFF;     
			packet[1] = (byte) 0xF9;   
			// Byte 2 packs profile-1 into the top two bits, the sampling-frequency index into the
			// next four, and the high bit of the channel config; the header uses AAC LC and the
			// sample rate and channel count the encoder was configured with.
			packet[2] = (byte) (((profile-1)<<6) + (freqIdx<<2) +(chanCfg>>2));     
			// For 8000 Hz mono and 100 AAC bytes (packetLen 107), byte 2 is (1<<6)+(11<<2) = 108,
			// byte 3 is 1<<6 = 64, byte 4 is 107>>3 = 13 and byte 5 is (3<<5)+0x1F = 127.
			packet[3] = (byte) (((chanCfg&3)<<6) + (packetLen>>11));     
			packet[4] = (byte) ((packetLen&0x7FF) >> 3);     
			// 0x1F here and 0xFC in byte 6 set the 11-bit buffer-fullness field to all ones and
			// the raw-data-block count to 0, which means one AAC frame per header.
			packet[5] = (byte) (((packetLen&7)<<5) + 0x1F);     
			packet[6] = (byte) 0xFC;     
		}   
	}
}

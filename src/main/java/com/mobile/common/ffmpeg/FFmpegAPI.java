package com.mobile.common.ffmpeg;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.mobile.common.util.L;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs an ffmpeg-style command line ("ffmpeg -i IN [options] OUT") on a worker thread and reports
 * its return code (0 = success) to the listener, from that thread.
 * Written in Java on Android's own demuxer and muxer rather than a bundled ffmpeg: it does the
 * stream copy that the callers ask for ("-vcodec copy"), writing the input's video track and its
 * AAC audio track into an MP4 at OUT. Other options (bit rates, sample rate, size) are not
 * applied, and an input that Android cannot demux ends with a non-zero code.
 */
public class FFmpegAPI {

	public interface OnExecListener {
		void onExecuted(int ret);
	}

	/**
	 * This returns at once. A null listener drops the code, and one that touches views must switch
	 * to the main thread.
	 */
	public static void exec(final String[] command, final OnExecListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int ret = execute(command);
				if (listener != null) {
					listener.onExecuted(ret);
				}
			}
		}, "FFmpegAPI").start();
	}

	private static int execute(String[] command) {
		String input = null;
		// The output file is the last argument, as on the ffmpeg command line.
		String output = command.length > 1 ? command[command.length - 1] : null;
		// The loop stops before the last argument, so a trailing "-i" is never read past the end.
		// The last "-i" wins.
		for (int i = 0; i < command.length - 1; i++) {
			if ("-i".equals(command[i])) {
				input = command[i + 1];
			}
		}
		// Equal paths are refused because the muxer would overwrite the file being read. Codes: -1
		// bad arguments, -2 no video, -3 any exception.
		if (input == null || output == null || output.equals(input)) {
			L.e("FFmpegAPI: no input or output");
			return -1;
		}
		return remux(input, output);
	}

	private static int remux(String input, String output) {
		MediaExtractor extractor = new MediaExtractor();
		MediaMuxer muxer = null;
		boolean started = false;
		boolean done = false;
		try {
			extractor.setDataSource(input);
			List<Integer> selected = new ArrayList<Integer>();
			// It starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE, so a sample always
			// fits. A track reporting 2,097,152 gives a 2 MiB buffer.
			int maxInput = 1024 * 1024;
			boolean hasVideo = false;
			for (int i = 0; i < extractor.getTrackCount(); i++) {
				MediaFormat format = extractor.getTrackFormat(i);
				String mime = format.getString(MediaFormat.KEY_MIME);
				if (mime == null) {
					continue;
				}
				boolean video = mime.startsWith("video/");
				// Only video and AAC tracks are copied; every other track is dropped.
				if (video || MediaFormat.MIMETYPE_AUDIO_AAC.equals(mime)) {
					selected.add(i);
					hasVideo |= video;
					if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
						maxInput = Math.max(maxInput, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
					}
				}
			}
			if (!hasVideo) {
				L.e("FFmpegAPI: no video track in " + input);
				return -2;
			}
			muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			Map<Integer, Integer> tracks = new HashMap<Integer, Integer>();
			for (int i : selected) {
				// Muxer track indexes can differ from the extractor's, so the map translates them.
				// All tracks must be added before start().
				tracks.put(i, muxer.addTrack(extractor.getTrackFormat(i)));
				extractor.selectTrack(i);
			}
			muxer.start();
			started = true;
			ByteBuffer buffer = ByteBuffer.allocate(maxInput);
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			while (true) {
				int size = extractor.readSampleData(buffer, 0);
				// A negative size means every selected track is exhausted.
				if (size < 0) {
					break;
				}
				info.set(0, size, extractor.getSampleTime(),
						(extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
				muxer.writeSampleData(tracks.get(extractor.getSampleTrackIndex()), buffer, info);
				extractor.advance();
			}
			// started is cleared before stop() so that finally does not stop a second time if
			// stop() throws.
			started = false;
			muxer.stop();
			done = true;
			return 0;
		} catch (Exception e) {
			L.e("FFmpegAPI: " + e.getMessage());
			return -3;
		} finally {
			extractor.release();
			if (muxer != null) {
				try {
					if (started) {
						muxer.stop();
					}
					muxer.release();
				} catch (Exception e) {
					L.e("FFmpegAPI: " + e.getMessage());
				}
				// A failed run leaves no half-written file to share.
				if (!done) {
					new File(output).delete();
				}
			}
		}
	}
}

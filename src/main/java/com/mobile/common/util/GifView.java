/*
 * Plays a GIF by setting the Movie's playback time on every frame from the uptime clock and
 * redrawing itself until paused. setGifResource resets the timing state, onMeasure sizes the view
 * to the movie's aspect ratio, and onDraw centres and scales each frame. movieStart, pausedTime
 * and paused are shared by these calls, and movieStart is only set when the first frame is timed.
 */
package com.mobile.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF file (android.graphics.Movie), scaled to fit the view, until paused.
 */
public class GifView extends View {
	private Movie movie;
	private long movieStart;
	private int pausedTime;
	private boolean paused;

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Draws on a software layer so the Movie frames are rendered through a software canvas.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	/** Loads the GIF at this file path and starts it. */
	public void setGifResource(String path) {
		// decodeFile gives null for an unreadable file, which is why every other method checks
		// movie for null.
		movie = Movie.decodeFile(path);
		// Zero means not started, so currentTime takes the next drawn frame as the start.
		movieStart = 0;
		pausedTime = 0;
		paused = false;
		// A new movie changes the size onMeasure asks for.
		requestLayout();
		invalidate();
	}

	/** Length of one play-through in milliseconds (0 when nothing is loaded). */
	public int getDuration() {
		return movie == null ? 0 : movie.duration();
	}

	/** Stops on the frame shown now. */
	public void pause() {
		// Only the first pause records the time, so pausing twice keeps the same frame.
		if (movie != null && !paused) {
			pausedTime = currentTime();
		}
		paused = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null || movie.width() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = resolveSize(movie.width(), widthMeasureSpec);
		// Keeps the movie's aspect ratio: a 200x100 GIF given width 400 asks for 100*400/200 = 200
		// before the height spec is applied.
		int height = resolveSize(movie.height() * width / movie.width(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			return;
		}
		movie.setTime(paused ? pausedTime : currentTime());
		// Fit-inside scale: a 200x100 movie in a 300x300 view gets min(1.5, 3.0) = 1.5, is drawn
		// 300x150, and is shifted 75 px down.
		float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		canvas.save();
		canvas.translate((getWidth() - movie.width() * scale) / 2f, (getHeight() - movie.height() * scale) / 2f);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (!paused) {
			postInvalidateOnAnimation();
		}
	}

	private int currentTime() {
		long now = SystemClock.uptimeMillis();
		// A movie with zero or negative duration always shows time 0. Otherwise elapsed time wraps
		// to loop, so 2500 ms elapsed with a 1000 ms duration gives 500.
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration();
		return duration <= 0 ? 0 : (int) ((now - movieStart) % duration);
	}
}

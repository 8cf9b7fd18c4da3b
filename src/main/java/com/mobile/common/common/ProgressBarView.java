package com.mobile.common.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.EasyLiveInDZ.R;

/**
 * Description: 自定义进度条
 * 
 */
public class ProgressBarView extends View{
	/**
	 * The percentage shown; it rises by 1 every 1.2 seconds while not stopped.
	 */
	public int i = 0;
	private int FONT_SIZE = 50; // 字体大小
	private int centre;
	private boolean isStop = false;
	private Paint paint;
	private Handler handler;
	
	
	public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public ProgressBarView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		
	}



	@SuppressLint("DrawAllocation") @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
        centre = getWidth()/2; // 获取视图水平中心的坐标

		// paint is created in onMeasure, so drawing relies on measure running first.
		float length = paint.measureText(i + "%");//the Length of the characters of i%
	        
	    // Text is centred horizontally. Its baseline is placed at width/2 plus half the font size,
	    // assuming a roughly square view.
	    canvas.drawText(i + "%",(centre-length/2), centre + FONT_SIZE/2, paint);
	
		// At 100% the view stops rescheduling and sends an empty message to the supplied handler.
		// setHandeler must be called first.
		if(i >= 100){
			isStop = true;
			handler.sendMessage(new Message());
		}

		if(!isStop){
			// Each draw schedules the next increment in place of a pending one, so the count
			// advances by one per 1.2 seconds. For example, reaching 100 takes about 120 seconds.
			removeCallbacks(runnable);
			postDelayed(runnable, 1200);

		}
    		
    }  
    private Runnable runnable = new Runnable() {  
        public void run() {  
        	i++;
        	invalidate();  
        } 
    };

	public void restart(){
		i = 0;
		isStop = false;
		postInvalidate();  //postInvalidate() 可在非UI线程中调用以刷新视图
	}
	
	/**
	 * Clears messages on the external handler only; a runnable already posted to this view can
	 * still fire one more increment.
	 */
	public void setStop(boolean b){  
		isStop = b;
        handler.removeCallbacksAndMessages(null);  //必须先把消息删除，否则仍然会多次执行  
    } 
	
	public void setHandeler(Handler handler){ //获取主线程的handeler,用来清除消息队列  
		this.handler = handler;  
    } 

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		paint = new Paint();
		paint.setColor(getResources().getColor(R.color.white));
		paint.setTextSize(FONT_SIZE);
	}
}

/*
 * Builds a bottom popup holding alert-set, sound, laser and flash rows plus a close icon, and
 * forwards each tap to a delegate from VideoPlayContract. The view inflates its layout and wires
 * the click listeners once in the constructor, so one instance can be shown repeatedly. It keeps
 * its own on/off state for flash and laser. A tap only sends the delegate the opposite of that
 * state, and the state and icon change when the caller reports back through setFlashState or
 * setLaserState. setDelegate must be called before showing or tapping, because the dismiss
 * listener and click handler call the delegate without a null check.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.device.video.mvp.VideoPlayContract;

/**
 * 报警弹框
 */
public class MdlgAlertSetView implements View.OnClickListener
{
    /**
     * Used only to inflate the layout.
     */
    private Context context;
    private LinearLayout soundSetLl,laserSetLl,flashSetLl,alertSetLl;
    private ImageView soundSetImg,laserSetImg,flashSetImg,closeImg;
    private TextView alertSetTxt,soundSetTxt,laserSetTxt,flashSetTxt;
    private RelativeLayout alertChoseLl;
    private PopupWindow popWindow;
    private VideoPlayContract.Views.MdlgAlertSetViewDelegate delegate;
    //报警控制
    private boolean falshState,laserState;
    /**
     * Public so callers can show or hide the spinner directly; nothing in this class drives it.
     */
    public CircleProgressBarView circleProgressBarView;

    public MdlgAlertSetView(Context context)
    {
        this.context = context;
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews()
    {
        // Inflated with a null parent, so the root has no LayoutParams until showPopWindow gives
        // it some.
        alertChoseLl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_alertset_view,null);
        alertSetLl = (LinearLayout)alertChoseLl.findViewById(R.id.ll_alert_alertset);
        soundSetLl = (LinearLayout)alertChoseLl.findViewById(R.id.ll_alert_sound);
        laserSetLl = (LinearLayout)alertChoseLl.findViewById(R.id.ll_alert_laser);
        flashSetLl = (LinearLayout)alertChoseLl.findViewById(R.id.ll_alert_falsh);
        soundSetImg = (ImageView)alertChoseLl.findViewById(R.id.img_alert_sound);
        laserSetImg = (ImageView)alertChoseLl.findViewById(R.id.img_alert_laser);
        flashSetImg = (ImageView)alertChoseLl.findViewById(R.id.img_alert_flash);
        alertSetTxt = (TextView) alertChoseLl.findViewById(R.id.txt_alert_alertset);
        soundSetTxt = (TextView) alertChoseLl.findViewById(R.id.txt_alert_sound);
        laserSetTxt = (TextView) alertChoseLl.findViewById(R.id.txt_alert_laser);
        flashSetTxt = (TextView) alertChoseLl.findViewById(R.id.txt_alert_flash);
        closeImg = (ImageView)alertChoseLl.findViewById(R.id.img_alert_set_close);
        circleProgressBarView = (CircleProgressBarView) alertChoseLl.findViewById(R.id.circleProgressBarView);
        addListener();
        // The window is created without a size; height and width are applied on each show.
        popWindow = new PopupWindow(alertChoseLl);
    }

   /**
    * Shows or hides all four row labels together; the icons stay visible either way.
    */
   public void setAlertTextVisble(boolean b)
   {
       if (b) {
           alertSetTxt.setVisibility(View.VISIBLE);
           soundSetTxt.setVisibility(View.VISIBLE);
           laserSetTxt.setVisibility(View.VISIBLE);
           flashSetTxt.setVisibility(View.VISIBLE);
       }else {
           alertSetTxt.setVisibility(View.GONE);
           soundSetTxt.setVisibility(View.GONE);
           laserSetTxt.setVisibility(View.GONE);
           flashSetTxt.setVisibility(View.GONE);
       }
   }

    /**
     * The height goes to both the root view and the window, while the width goes only to the
     * window, with the root filling it.
     */
    public void showPopWindow(View anchor,int height,int width,int yOffset ,int xOffset)
    {
        ViewGroup.LayoutParams layoutParams = alertChoseLl.getLayoutParams();
        // Null on the first show because of the null-parent inflate; later shows reuse and
        // overwrite the same params.
        if (null == layoutParams)
        {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.height = height;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        alertChoseLl.setLayoutParams(layoutParams);
        // The listener is set again on every show, so closing by any route, including this class's
        // own dismiss calls, reaches delegate.dismiss.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                delegate.dismiss();
            }
        });
        popWindow.setFocusable(true);
        popWindow.setHeight(height);
        popWindow.setWidth(width);
        // Pinned to the bottom centre of the anchor's window with zero offsets.
        popWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }


    @Override
    public void onClick(View v)
    {
          switch (v.getId())
          {
              case R.id.img_alert_set_close:
                  popWindow.dismiss();
                  delegate.dismiss();
                  break;
              case R.id.ll_alert_alertset:
                  delegate.onClickAlertSet();
                  break;
              case R.id.ll_alert_falsh:
                  // Sends the requested new state without storing it; for example, with flash off
                  // this calls onClickFlash(true) and the icon stays unchanged until setFlashState
                  // is called.
                  delegate.onClickFlash(!falshState);
                  break;
              case R.id.ll_alert_laser:
                  delegate.onClickLaser(!laserState);
                  break;
              case R.id.ll_alert_sound:
                  delegate.onClickSound();
                  break;
              default:
                  break;
          }
    }

    /**
     * Closes the popup from outside code and notifies the delegate directly, as well as through
     * the dismiss listener.
     */
    public void dismiss()
    {
        popWindow.dismiss();
        delegate.dismiss();
    }

    private void addListener()
    {
        alertSetLl.setOnClickListener(this);
        soundSetLl.setOnClickListener(this);
        laserSetLl.setOnClickListener(this);
        flashSetLl.setOnClickListener(this);
        closeImg.setOnClickListener(this);
    }

    /**
     * 激光指示灯状态
     * @param stateThis
     */
    public void setLaserState(boolean stateThis,boolean isClick)
    {
        // If isClick is true, the stored state flips and stateThis is ignored; otherwise stateThis
        // is adopted. For example, with laser off, setLaserState(false, true) turns it on and
        // shows the laser icon.
        if (isClick)
        {
            laserState = !laserState;
        }else
        {
            laserState = stateThis;
        }
        // The icon is redrawn from the stored state in both branches.
        setLaserImg(laserState);
    }

    /**
     * 设置图片
     * @param b
     */
    private void setLaserImg( boolean b)
    {
        if (b)
        {
            laserSetImg.setImageResource(R.drawable.img_videoplay_alert_laser);
        }else
        {
            laserSetImg.setImageResource(R.drawable.img_videoplay_alert_laser_enable);
        }
    }

    /**
     * 闪光灯状态
     */
    public void setFlashState(boolean stateThis,boolean isClick)
    {
        // Same rule as setLaserState: a click flips the stored flash state, and anything else
        // adopts stateThis.
        if (isClick)
        {
            falshState = !falshState;
        }else
        {
            falshState = stateThis;
        }
        setFlashImg(falshState);
    }

    private void setFlashImg( boolean b)
    {
        if (b)
        {
            flashSetImg.setImageResource(R.drawable.img_videoplay_alert_flash);
        }else
        {
            flashSetImg.setImageResource(R.drawable.img_videoplay_alert_flash_enable);
        }
    }

    /**
     * Sound has no stored state; its icon follows only the enabled flag passed to setAlertIsAble
     * with type 2.
     */
    private void setSoundImg( boolean b)
    {
        if (b)
        {
            soundSetImg.setImageResource(R.drawable.img_videoplay_alert_sound);
        }else
        {
            soundSetImg.setImageResource(R.drawable.img_videoplay_alert_sound_unable);
        }
    }

    /**
     * 设置不支持
     */
    public void setAlertIsUnsupport(int type)
    {
        // Type 14 swaps in the unsupported laser icon and 13 the unsupported flash icon; other
        // values do nothing, and a later state update redraws the normal icon.
        switch (type)
        {
            case 14:
                laserSetImg.setImageResource(R.drawable.img_videoplay_alert_laser_ensupport);
                break;
            case 13:
                flashSetImg.setImageResource(R.drawable.img_videoplay_alert_flash_ensupport);
                break;
            default:
                break;
        }

    }

    /**
     * 设置是否可用
     * @param type
     * @param isable
     */
    public void setAlertIsAble(int type,boolean isable)
    {
        // Type 0 enables or disables the flash row, 1 the laser row and 2 the sound row; only
        // sound also updates its icon.
        switch (type)
        {
            case 0:
                flashSetLl.setEnabled(isable);
                break;
            case 1:
                laserSetLl.setEnabled(isable);
                break;
            case 2:
                soundSetLl.setEnabled(isable);
                setSoundImg(isable);
                break;
            default:
                break;
        }
    }

    /**
     * Must be set before showPopWindow or any click.
     */
    public void setDelegate(VideoPlayContract.Views.MdlgAlertSetViewDelegate delegate)
    {
        this.delegate = delegate;
    }
}

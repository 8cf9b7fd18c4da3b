/*
 * Bottom-anchored, full-width dialog that shares one file through TDShareManager. The caller
 * supplies the path, and whether it is a video, through setShareFilePath, which sets the MIME type
 * sent with each share. Each of the four rows maps to one share call, and the dialog hides after
 * any tap.
 */
package com.mobile.device.device;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.TDShareManager;

public class MDlgShareToOtherApplicationView extends Dialog implements
      View.OnClickListener {

    private Context context;
    private TDShareManager tdShareManager;

    private LinearLayout wechatLL;

    private LinearLayout wechatFriendLL;

    private LinearLayout qqLL;

    private LinearLayout otherLL;
    
    /**
     * Path handed to every share call; it stays null until setShareFilePath is called.
     */
    private String mImgPath;
    
    /**
     * MIME type sent with each share; it defaults to any image.
     */
    private String imgFormat = "image/*";

    public MDlgShareToOtherApplicationView(Context context) {
       super(context, R.style.shareDialogTheme);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       this.context = getContext();
       setContentView(R.layout.dlg_share_to_other);
       getWindow().setGravity(Gravity.BOTTOM); // 设置窗口显示位置

       WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
       p.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
       p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
       getWindow().setAttributes(p); // 设置生效
       initView();
       addListener();
       tdShareManager = new TDShareManager(context);


    }

    private void initView() {
       wechatLL = (LinearLayout) findViewById(R.id.ll_share_wechat);
       wechatFriendLL = (LinearLayout) findViewById(R.id.ll_share_wechat_friend);
       qqLL = (LinearLayout) findViewById(R.id.ll_share_qq);
       otherLL = (LinearLayout) findViewById(R.id.ll_share_other);
       
       // Read only once, when the dialog is first created. setShareFilePath must therefore run
       // before the first show for a video path to hide this row; later calls change only the MIME
       // type.
       if (imgFormat.equals("image/*")) {
           wechatFriendLL.setVisibility(View.VISIBLE);
       } else {
           wechatFriendLL.setVisibility(View.GONE);
       }

    }

    private void addListener() {

       wechatLL.setOnClickListener(this);
       wechatFriendLL.setOnClickListener(this);
       qqLL.setOnClickListener(this);
       otherLL.setOnClickListener(this);
    }
    
    public void setShareFilePath(String imgPath, boolean bIsVideo) {
        this.mImgPath = imgPath;
        if (bIsVideo) {
            // Switching to video changes the type that every row sends on its next tap.
            imgFormat = "video/*";
        } else {
            imgFormat = "image/*";
        }
    }

    @Override
    public void show() {
       super.show();
    }

    @Override
    public void onClick(View v) {
       // Builds the share manager on demand if onCreate has not set it yet.
       if (null == tdShareManager) {
           tdShareManager = new TDShareManager(context);
       }
       switch (v.getId()) {
           // The first argument is 0, 1 or 2 for the three fixed rows; the fourth row calls
           // showSystemShareBord instead.
           case R.id.ll_share_wechat:
              tdShareManager.shareImage(0, mImgPath, imgFormat);
              break;
           case R.id.ll_share_wechat_friend:
              tdShareManager.shareImage(1, mImgPath, imgFormat);
              break;
           case R.id.ll_share_qq:
            tdShareManager.shareImage(2, mImgPath, imgFormat);
              break;
           case R.id.ll_share_other:
              tdShareManager.showSystemShareBord(mImgPath, imgFormat);
              break;

           default:
              break;
       }
       // Hides rather than dismisses, so the same dialog instance and its views can be shown
       // again.
       hide();
    }
}

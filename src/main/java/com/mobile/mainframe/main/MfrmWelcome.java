/*
 * Runs the splash screen: it shows a bundled image, a downloaded GIF or a downloaded still start
 * picture, asks for runtime permissions, and then decides which screen follows. For one build type
 * in zh-CN, a consent dialog comes before the permission request. Once permissions are granted,
 * BusinessControllerEx.startUp receives myHandler. Messages 2 and 22 both lead to firstStartCheck,
 * which proceeds only after toMain is set and only once. firstStartCheck routes to fingerprint or
 * gesture unlock or a first-run screen, or it schedules MyTimerTask, whose message 1 picks
 * MainActivity or UserLoginController. The launch extras read in onCreate are carried into
 * whichever screen opens next.
 */
package com.mobile.mainframe.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.EasyLiveInDZ.BuildConfig;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.AppVersionType;
import com.mobile.common.po.TurnConfig;
import com.mobile.common.util.AuthInfoUtils;
import com.mobile.common.util.BitmapZipUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.GifView;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.StartPictureVersionUtil;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.TurnConfigUtil;
import com.mobile.common.util.ViewUtils;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.about.LoadHtmlController;
import com.mobile.mainframe.setting.MfrmFingerPrintCheckViewController;
import com.mobile.mainframe.setting.MfrmGesturePasswordUnLockActivity;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MfrmWelcome extends Activity implements View.OnClickListener, MessageCallBackController.MessageCallBackControllerListener {

	/**
	 * Set once the splash has nothing left to show; firstStartCheck returns at once while this is
	 * false.
	 */
	private boolean toMain = false;
	/**
	 * Guards firstStartCheck so that messages 2 and 22 together, or a skip tap after the GIF's
	 * delayed message, navigate only once.
	 */
	private boolean isDealFirshCheck = false;
	/**
	 * Timer and task that post message 1 from a background thread; both are cancelled before being
	 * replaced and again in onDestroy.
	 */
	private Timer timer;
	private MyTimerTask task;
	private GifView gifImageView;
	private ImageView imgWelcome;
	private TextView skipTv;
	/**
	 * Launch extras copied from the starting intent in onCreate and forwarded unchanged to the
	 * next screen.
	 */
	private String uri;
	private String alarmId;
	private int openType;
	private int alarmTypeId;
	/**
	 * Receives the navigation messages; it is created in init and set to null in onDestroy after
	 * its queued messages are removed.
	 */
	private MyHandler myHandler;
	private String hostId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// A normal launch while MainActivity is already running just finishes this splash, while a
		// launch flagged isFromBack always continues. onDestroy still runs after this early
		// finish, so it must cope with null views, handler and timer.
		boolean isFromBackground = getIntent().getBooleanExtra("isFromBack", false);
		if (!isFromBackground) {
			if (ViewUtils.isLaunchedActivity(MfrmWelcome.this, MainActivity.class) || MainActivity.getInstanceActivity() != null) {
				finish();
				return;
			}
		}
		// On KitKat and later the layout is drawn behind the status and navigation bars, with
		// status bar colour 0 and StatusBarUtil's light mode.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        	Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			StatusBarUtil.setStatusBarColor(MfrmWelcome.this, 0);
			StatusBarUtil.StatusBarLightMode(MfrmWelcome.this);
		}
		
		Intent intent = getIntent();
		uri = intent.getStringExtra("uri");
		alarmId = intent.getStringExtra("alarmId");
		openType = intent.getIntExtra("openType",0);
		alarmTypeId = intent.getIntExtra("alarmTypeId",0);
		hostId = intent.getStringExtra("hostId");

		// init must run before acp, because it creates myHandler, which the startUp call after a
		// permission grant hands to BusinessControllerEx.
		init();
		// The consent dialog can appear only when app_version_type is 7, AreaUtils.isZhCN() is
		// true and AuthInfoUtils reports no stored consent; every other path requests permissions
		// right away.
		if (BuildConfig.app_version_type != 7){
			acp();
		} else {
			if(AreaUtils.isZhCN()) {
				if (AuthInfoUtils.isAuth(MfrmWelcome.this)){
					acp();
				} else {
					showDialog();
				}
			} else {
				acp();
			}
		}
	}

	/**
	 * Three phrases inside the text open LoadHtmlController with tags 0, 1 and 2. Sure stores
	 * consent and requests permissions, and Cancel stores refusal and ends the process.
	 */
	private void showDialog() {
		View dlView = LayoutInflater.from(this).inflate(R.layout.dlg_protocol, null);
		final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(MfrmWelcome.this).create();
		// The window background, content view and size are set after show(), once the dialog's
		// window has been set up, and the custom layout replaces the default dialog content.
		dialog.show();
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.dlg_bg);
		dialog.getWindow().setContentView(dlView);
		// The size is 4/5 of the screen width and the screen height divided by 1.7, both
		// truncated; a 1080 x 1920 screen gives 864 x 1129 pixels.
		int screenWidth = (int) (ScreenUtils.getScreenWidth(MfrmWelcome.this) * 4 / 5.0);
		int screenHeight = new Double(ScreenUtils.getScreenHeight(MfrmWelcome.this) / 1.7).intValue();
		dialog.getWindow().setLayout(screenWidth, screenHeight);
		TextView content = dlView.findViewById(R.id.dlg_txt_content);
		TextView dlgTextSure = (TextView) dlView.findViewById(R.id.dlg_text_sure);
		TextView dlgTextCancel = (TextView) dlView.findViewById(R.id.dlg_text_cancel);

		// Seven pieces are joined, then two more follow after blank lines; pieces two, four and
		// six are the phrases made clickable below.
		String tipsContent = getResources().getString(R.string.tips_content_one)
				+ getResources().getString(R.string.tips_content_two)
				+ getResources().getString(R.string.tips_content_three)
				+ getResources().getString(R.string.tips_content_four)
				+ getResources().getString(R.string.tips_content_five)
				+ getResources().getString(R.string.tips_content_six)
				+ getResources().getString(R.string.tips_content_seven)
				+ "\n\n"
				+ getResources().getString(R.string.tips_content_ten)
				+ "\n\n"
				+ getResources().getString(R.string.tips_content_eleven);

		String userProtocol =getResources().getString(R.string.tips_content_two);
		String privacyPositive = getResources().getString(R.string.tips_content_four);
		String privacyNegative = getResources().getString(R.string.tips_content_six);
		// Each range starts where its phrase first occurs in the joined text and ends at start
		// plus length. For example, a 6-character phrase at index 20 covers 20 up to 26. Each
		// phrase is part of the text, so the index is never -1, but an earlier piece containing
		// the same words would receive the link instead.
		int useStart = tipsContent.indexOf(userProtocol);
		int poStart = tipsContent.indexOf(privacyPositive);
		int naStart = tipsContent.indexOf(privacyNegative);
		int useEnd = userProtocol.length() + useStart;
		int poEnd = privacyPositive.length() + poStart;
		int naEnd = privacyNegative.length() + naStart;

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tipsContent);
		ClickableSpan span1 =new ClickableSpan() {

			@Override
			public void onClick(@android.support.annotation.NonNull View view) {
				Intent intent = new Intent(MfrmWelcome.this, LoadHtmlController.class);
				Bundle bundle = new Bundle();
				bundle.putInt("tag", 0);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		};

		ClickableSpan span2 =new ClickableSpan() {

			@Override
			public void onClick(@android.support.annotation.NonNull View view) {
				Intent intent = new Intent(MfrmWelcome.this, LoadHtmlController.class);
				Bundle bundle = new Bundle();
				bundle.putInt("tag", 1);
				intent.putExtras(bundle);
				startActivity(intent);

			}

		};

		ClickableSpan span3 =new ClickableSpan() {

			@Override
			public void onClick(@android.support.annotation.NonNull View view) {

				Intent intent = new Intent(MfrmWelcome.this, LoadHtmlController.class);
				Bundle bundle = new Bundle();
				bundle.putInt("tag", 2);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		};

		spannableStringBuilder.setSpan(span1, useStart, useEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.setSpan(span2, poStart, poEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.setSpan(span3, naStart, naEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The same three ranges are coloured dlg_txt so the clickable phrases stand out from the
		// rest of the text.
		spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dlg_txt)),useStart,useEnd,34);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dlg_txt)),poStart,poEnd,34);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dlg_txt)),naStart,naEnd,34);

		// Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans'
		// onClick handlers.
		content.setMovementMethod(LinkMovementMethod.getInstance());
		content.setText(spannableStringBuilder);

		dlgTextSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Consent is stored before acp, so later launches skip this dialog when
				// AuthInfoUtils.isAuth reads it back.
				AuthInfoUtils.saveAuth(MfrmWelcome.this,true);
				dialog.dismiss();
				acp();
			}
		});

		dlgTextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Refusal is stored as false, so the next launch shows the dialog again; then the
            	// process is ended.
            	AuthInfoUtils.saveAuth(MfrmWelcome.this,false);
                dialog.dismiss();

                ExitApp();
            }
        });
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// A Back press with repeat count 0 is consumed so the dialog is not dismissed that
				// way; outside taps are disabled below as well.
				if(keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0){
					return true;
				}
				return false;
			}
		});
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Requests five permissions through Acp. A grant runs startUp via initVaraible, and a denial
	 * ends the process via ExitApp. The builder strings are what Acp shows when a permission is
	 * refused.
	 */
	private void acp(){
		Acp.getInstance(this).request(new AcpOptions.Builder()
						.setPermissions(
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.INTERNET,
							Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.SEND_SMS
						)//权限参数
                		.setDeniedMessage(getResources().getString(R.string.permission_reason))
                		.setDeniedCloseBtn(getResources().getString(R.string.permission_close))
                		.setDeniedSettingBtn(getResources().getString(R.string.permission_setting))
                		.setRationalMessage(getResources().getString(R.string.permission_refuse))
                		.setRationalBtn(getResources().getString(R.string.permission_reason_i_know))
						.build()
				,
				new AcpListener() {
				@Override
				public void onGranted() {
					initVaraible();
				}

				@Override
				public void onDenied(List<String> permissions) {
					ExitApp();
				}
		});
	}
	
	/**
	 * Each call creates its own Timer, separate from the timer field, so onDestroy never cancels
	 * it. The process is killed after 500 ms, which lets the caller's dismiss and other
	 * main-thread work run first.
	 */
	public void ExitApp() {//延时500ms后结束进程
		Timer timer = new Timer();
		TimerTask task = new TimerTask(){  
            public void run() {  
            	android.os.Process.killProcess(android.os.Process.myPid());
            } 
        };
		timer.schedule(task, 500);
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Push and analytics hooks are paired, and onPause ends the page session that onResume
		// began.
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd("启动页");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart("启动页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called on each destroy, including the early finish in onCreate; firstStartCheck reads
		// the matching count through AreaUtils.startUpTimes.
		AreaUtils.startUpTimesAdd(this);
		// Clears the bitmap, drops queued navigation messages and stops the timer so nothing is
		// delivered to this activity after it is destroyed.
		if (imgWelcome != null) {
			imgWelcome.setImageBitmap(null);
		}
		if (myHandler != null) {
			myHandler.removeCallbacksAndMessages(null);
			myHandler = null;
		}
		
		if (task != null) {
			task.cancel();
			task = null;
		}
		
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * The EasyMobile build always uses the bundled image. Other builds choose a picture from the
	 * stored start-picture version.
	 */
	private void init() {
		skipTv = findViewById(R.id.skipTv);
		skipTv.setOnClickListener(this);
		imgWelcome = findViewById(R.id.img_welcome);
		gifImageView = findViewById(R.id.gif_view);
        myHandler = new MyHandler();
        if (BuildConfig.app_version_type == AppVersionType.AppTypeEasyMobile.getValue()){
        	loadEasyMobileStartPicture();
		} else {
			String versionCode = StartPictureVersionUtil.getStartPictureVersion(MfrmWelcome.this);
			loadStartPicture(versionCode);
		}
	}
	
	/**
	 * Version "0.1" shows the bundled image at once with toMain already true and posts no message.
	 * Other versions build names such as START_IMAGE_PATH + "startPicture-2-cn.gif", using -cn
	 * when getCurAppLuaType() is 1 and -en otherwise.
	 */
	private void loadStartPicture(String versionCode) {
		if (versionCode.equals("0.1")) {
			toMain = true;
			gifImageView.setVisibility(View.GONE);
			imgWelcome.setVisibility(View.VISIBLE);
			skipTv.setVisibility(View.GONE);
			Bitmap bitmap = null;
			if (AreaUtils.getCurAppLuaType() == 1) {
				bitmap = BitmapZipUtils.zipWelcomeDrawable(MfrmWelcome.this, R.drawable.img_welcome);
			} else {
				bitmap = BitmapZipUtils.zipWelcomeDrawable(MfrmWelcome.this, R.drawable.img_welcome_en);
			}
			imgWelcome.setImageBitmap(bitmap);
			
		} else {
			String gifName = null;
			String pictureName = null;
			if (AreaUtils.getCurAppLuaType() == 1) {
				gifName = AppMacro.START_IMAGE_PATH + "startPicture-" + versionCode + "-cn.gif";
				pictureName = AppMacro.START_IMAGE_PATH + "startPicture-" + versionCode + "-cn.jpg";
			} else {
				gifName = AppMacro.START_IMAGE_PATH + "startPicture-" + versionCode + "-en.gif";
				pictureName = AppMacro.START_IMAGE_PATH + "startPicture-" + versionCode + "-en.jpg";
			}
			// A GIF file takes precedence over the JPG of the same version; picture holds
			// whichever path is then used.
			boolean exists = FileUtils.isFileExists(gifName);
			String picture = pictureName;
			if (exists) {
				picture = gifName;
			}

			if (exists) {
				// Without the GIF view, Glide loads the file into imgWelcome and message 2 is
				// posted at once. With it, message 2 waits for the GIF's duration so the animation
				// plays first, unless the skip tap posts it sooner.
				if (gifImageView == null) {


					Glide.with(this)
							.load(picture)
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.into(imgWelcome);
					myHandler.sendEmptyMessageDelayed(2, 0);
				} else {
					imgWelcome.setVisibility(View.GONE);
					gifImageView.setVisibility(View.VISIBLE);
					gifImageView.setGifResource(picture);
					int duration = gifImageView.getDuration();
					myHandler.sendEmptyMessageDelayed(2, duration);
				}
			} else {
				// With no GIF, skip is hidden and the JPG is shown if present, otherwise the
				// bundled image for the language; message 2 is then posted at once.
				gifImageView.setVisibility(View.GONE);
				imgWelcome.setVisibility(View.VISIBLE);
				skipTv.setVisibility(View.GONE);
				if (FileUtils.isFileExists(picture)) {

					Glide.with(this)
							.load(picture)
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.into(imgWelcome);
				} else {
					if (AreaUtils.getCurAppLuaType() == 1) {
						Glide.with(this)
								.load(R.drawable.img_welcome)
								.placeholder(R.drawable.img_welcome)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(imgWelcome);
					} else {
						Glide.with(this)
								.load(R.drawable.img_welcome_en)
								.placeholder(R.drawable.img_welcome_en)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(imgWelcome);
					}
				}
				myHandler.sendEmptyMessageDelayed(2, 0);
			}
		}
	}

	/**
	 * Both branches load the bundled img_welcome. toMain is set and nothing is posted here, so in
	 * the shown handler only message 22 moves the splash on.
	 */
	private void loadEasyMobileStartPicture() {
		toMain = true;
		gifImageView.setVisibility(View.GONE);
		imgWelcome.setVisibility(View.VISIBLE);
		skipTv.setVisibility(View.GONE);
		Bitmap bitmap = null;
		if (AreaUtils.getCurAppLuaType() == 1) {
			bitmap = BitmapZipUtils.zipWelcomeDrawable(MfrmWelcome.this, R.drawable.img_welcome);
		} else {
			bitmap = BitmapZipUtils.zipWelcomeDrawable(MfrmWelcome.this, R.drawable.img_welcome);
		}
		imgWelcome.setImageBitmap(bitmap);

	}
	
	/**
	 * Entry point once permissions are granted; only startUp is run.
	 */
	private void initVaraible() {
		startUp();

	}
	
	/**
	 * Reads the TurnConfig saved under "turn_config_info" and applies it through
	 * BusinessController. A null stored value is skipped, and a -1 result is only logged.
	 */
	private void failedToSetTurnConfig() {
		TurnConfig turnConfig = (TurnConfig) TurnConfigUtil.getTurnConfigInfoFromLocal(this, "turn_config_info");
		if (turnConfig != null) {
			long i = BusinessController.getInstance().setTurnConfig(turnConfig);
			if (i == -1) {
				L.e("setTurnConfig = -1");
			}
		}
	}
	
	@SuppressWarnings("unused")
	private void saveTurnConfigInfoToLocal(TurnConfig config) {
		// Writes under the same "turn_config_info" key that failedToSetTurnConfig reads.
		TurnConfigUtil.saveTurnConfigInfoToLocal(MfrmWelcome.this, "turn_config_info", config);
	}
	
	private void initArea() {
		// Both business calls receive myHandler, so any messages they post to it are handled in
		// MyHandler.handleMessage on the main thread's looper.
		BusinessControllerEx.getInstance().checkAreaSet(InitApplication.getInstance(), myHandler);
	}
	
	private void startUp() {
		BusinessControllerEx.getInstance().startUp(InitApplication.getInstance(), myHandler);
	}
	
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 comes from MyTimerTask. Where AreaUtils.isCN() holds, a login state of 0
			// or openType 32 leads to MainActivity and anything else to UserLoginController;
			// elsewhere MainActivity is always the target.
			if (msg.what == 1) {
				if (AreaUtils.isCN()) {
					if (BusinessController.getInstance().islogin() == 0 || openType == 32) {
						// With no existing MainActivity the extras travel on the intent. Otherwise
						// they are set directly on the running instance, which is then brought up
						// with a bare intent.
						if (MainActivity.getInstanceActivity() == null) {
							Intent intent = new Intent(MfrmWelcome.this, MainActivity.class);
							intent.putExtra("uri",uri);
							intent.putExtra("alarmId",alarmId);
							intent.putExtra("alarmTypeId",alarmTypeId);
							intent.putExtra("openType",openType);
							intent.putExtra("hostId",hostId);
							MfrmWelcome.this.startActivity(intent);
							MfrmWelcome.this.finish();
						} else {

							MainActivity.getInstanceActivity().setUri(uri);
							MainActivity.getInstanceActivity().setAlarmId(alarmId);
							MainActivity.getInstanceActivity().setAlarmTypeId(alarmTypeId);
							MainActivity.getInstanceActivity().openType = openType;
							MainActivity.getInstanceActivity().setHostId(hostId);
							Intent intent = new Intent(MfrmWelcome.this, MainActivity.class);
							MfrmWelcome.this.startActivity(intent);
							MfrmWelcome.this.finish();
						}
					} else {
						// The login screen gets from=1 and the extras in a Bundle, gets hostId on
						// the intent itself, and slides in from the bottom.
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("from",1);
						bundle.putString("uri",uri);
						bundle.putString("alarmId",alarmId);
						bundle.putInt("alarmTypeId",alarmTypeId);
						bundle.putInt("openType",openType);
						intent.putExtra("hostId",hostId);
						intent.putExtras(bundle);
						intent.setClass(MfrmWelcome.this, UserLoginController.class);
						MfrmWelcome.this.startActivity(intent);
						MfrmWelcome.this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
						MfrmWelcome.this.finish();
					}
				} else {
					if (MainActivity.getInstanceActivity() == null) {
						Intent intent = new Intent(MfrmWelcome.this, MainActivity.class);
						intent.putExtra("uri",uri);
						intent.putExtra("alarmId",alarmId);
						intent.putExtra("alarmTypeId",alarmTypeId);
						intent.putExtra("openType",openType);
						intent.putExtra("hostId",hostId);
						MfrmWelcome.this.startActivity(intent);
						MfrmWelcome.this.finish();
					} else {
						MainActivity.getInstanceActivity().setUri(uri);
						MainActivity.getInstanceActivity().setAlarmId(alarmId);
						MainActivity.getInstanceActivity().setAlarmTypeId(alarmTypeId);
						MainActivity.getInstanceActivity().openType = openType;
						MainActivity.getInstanceActivity().setHostId(hostId);
						Intent intent = new Intent(MfrmWelcome.this, MainActivity.class);
						MfrmWelcome.this.startActivity(intent);
						MfrmWelcome.this.finish();
					}
				}
			} else if (msg.what == 22) {
				// Message 22 fetches the turn config, then tries to navigate. If toMain is still
				// false because the splash is running, message 2 does the navigation later.
				LogonController.getInstance().getTurnConfig();
				firstStartCheck();
			} else if (msg.what == 2) {
				// Message 2 marks the splash as done, and navigation can go ahead now even if
				// message 22 has not arrived.
				toMain = true;
				firstStartCheck();
			}
		}
	}
	
	/**
	 * Runs once and only after toMain is set. It calls LogonController.startUp, then routes to
	 * fingerprint check, gesture unlock, or a first-run screen for non-EasyMobile builds; all
	 * remaining cases schedule MyTimerTask.
	 */
	private void firstStartCheck() {
		if (!toMain) {
			return;
		}
		if (isDealFirshCheck) {
			return;
		}
		// Set before any navigation, so a second message arriving later returns above.
		isDealFirshCheck = true;
		LogonController.getInstance().startUp();
	    Intent intent = new Intent();
		// Fingerprint is checked before gesture, so a user with both enabled sees only the
		// fingerprint screen.
		if (CommonUtil.getFingerPrintEnable(MfrmWelcome.this)) {
			intent.setClass(MfrmWelcome.this, MfrmFingerPrintCheckViewController.class);
			intent.putExtra("uri",uri);
			intent.putExtra("alarmId",alarmId);
			intent.putExtra("alarmTypeId",alarmTypeId);
			intent.putExtra("openType",openType);
			intent.putExtra("hostId",hostId);
			startActivity(intent);
			finish();
		} else if (CommonUtil.isSetGesturePassword(MfrmWelcome.this)) {
			intent.setClass(MfrmWelcome.this, MfrmGesturePasswordUnLockActivity.class);
			intent.putExtra("uri",uri);
			intent.putExtra("alarmId",alarmId);
			intent.putExtra("alarmTypeId",alarmTypeId);
			intent.putExtra("openType",openType);
			intent.putExtra("hostId",hostId);
			startActivity(intent);
			finish();
		} else {
			if (BuildConfig.app_version_type != AppVersionType.AppTypeEasyMobile.getValue()) {
				// A count below 1 from AreaUtils.startUpTimes selects the first-run routing. The
				// country code comes from the current resource locale: "CN" opens WelcomeActivity,
				// and any other code opens MainActivity.
				if (AreaUtils.startUpTimes(MfrmWelcome.this) < 1) {
					Locale locale = getResources().getConfiguration().locale;
	        		String country = locale.getCountry();
					if (country.equals("CN")) {
	        			intent.setClass(MfrmWelcome.this, WelcomeActivity.class);
						intent.putExtra("uri",uri);
						intent.putExtra("openType",openType);
						intent.putExtra("alarmTypeId",alarmTypeId);
						intent.putExtra("hostId",hostId);
					} else {
	        			intent.setClass(MfrmWelcome.this, MainActivity.class);
						intent.putExtra("uri",uri);
						intent.putExtra("alarmId",alarmId);
						intent.putExtra("alarmTypeId",alarmTypeId);
						intent.putExtra("openType",openType);
						intent.putExtra("hostId",hostId);
	        		}
	        		MfrmWelcome.this.startActivity(intent);
	        		MfrmWelcome.this.finish();
				} else {
					// Any previous timer and task are cancelled before being replaced, so at most
					// one scheduled task remains; a delay of 0 posts message 1 at once from the
					// timer thread.
					BusinessController.getInstance().checkFileSize();
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					timer = new Timer();
					if (task != null) {
						task.cancel();
						task = null;
					}
					task = new MyTimerTask();
					timer.schedule(task, 0);
				}
			} else {
				BusinessController.getInstance().checkFileSize();
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				timer = new Timer();
				if (task != null) {
					task.cancel();
					task = null;
				}
				task = new MyTimerTask();
				timer.schedule(task, 0);
			}
		}
	}
	
	@Override
	public void onClick(View arg0) {
		// Skip pauses a visible GIF and posts message 2 at once instead of waiting for the GIF's
		// duration. A message still queued from the GIF's delay is ignored by firstStartCheck.
		if (arg0.getId() == R.id.skipTv) {
			if (gifImageView != null) {
				if (gifImageView.getVisibility() == View.VISIBLE) {
					gifImageView.pause();
				}
			}
			if (myHandler != null) {
				myHandler.sendEmptyMessageDelayed(2, 0);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Runs on the Timer thread and passes control back to the main thread by posting message 1 to
	 * myHandler.
	 */
	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			/* 通知handler跳转到下一个页面 */
			myHandler.sendEmptyMessage(1);
		}		
	}

	@Override
	public void MessageNotify(long arg0, String arg1, int arg2, int arg3) {

	}
}

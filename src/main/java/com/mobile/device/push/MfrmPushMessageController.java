/*
 * Shows the details of one alarm opened from a push notification. An alarm id from the intent
 * starts an asynchronous detail request. Its JSON reply arrives in MessageNotify, which fills an
 * Alarm, refreshes the labels and starts a picture download whose reply gives a local file path to
 * decode, cache and show. Replies are told apart by comparing the message id with the two stored
 * task handles, alarmFd and imageDownloadfd, where -1 marks no task. The playback and live-view
 * rows check login and channel permission before opening another screen, and onDestroy stops the
 * tasks still held.
 */
package com.mobile.device.push;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.BuildConfig;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.util.ImageLoader;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.alarm.AlarmTypeUtils;
import com.mobile.device.alarm.MfrmAlarmRemotePlayController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class MfrmPushMessageController extends BaseController implements View.OnClickListener
{
    private ImageView img_push_message;

    private TextView text_push_message_type;

    private TextView text_push_message_time;

    private TextView text_push_message_device_name;

    private TextView text_push_message_channel;

    private TextView text_push_message_desc;

    private RelativeLayout layout_push_hardplay;

    private RelativeLayout layout_push_liveplay;

    private RelativeLayout alarmPictureRL;

    private ImageButton pushMessageBackBtn;

    private final String TAG = "MfrmPushMessageController";

    /**
     * Handle of the alarm-detail request; MessageNotify matches replies against it, and -1 means
     * none was created or it was stopped.
     */
    private long alarmFd = -1;

    /**
     * Handle of the picture download, matched in MessageNotify the same way; replaced whenever
     * downloadImage starts a new one.
     */
    private long imageDownloadfd = -1;

    /**
     * Local file path taken from the pic_path field of a successful download reply.
     */
    private String picturePath;// 图片路径

    /**
     * Set only by a successful detail reply; until then downloadImage returns at once and the play
     * rows do nothing.
     */
    private Alarm alarm;

    /**
     * Filled by getHostAndChannel after the alarm arrives; onClick's play rows return without
     * action while alarm, host or channel is null.
     */
    private Host host;

    private Channel channel;

    /**
     * Set when a download starts and cleared on each failure path, so a tap on the picture can
     * retry only after a failure.
     */
    private boolean isDownLoad = false;// 判断当前是否已经在下载了

    @Override
    protected void getBundleData()
    {
    }

    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4)
    {
    }

    /**
     * Routes callback replies by msgId: the detail reply builds the alarm, updates the views and
     * resolves host and channel, while the picture reply stores the path and shows the bitmap.
     * JSONObject getInt and getString throw on a missing key, so an incomplete reply ends in the
     * catch below, which also clears isDownLoad.
     */
    @Override
    public void MessageNotify(long msgId, String buf, int msg, int arg3)
    {
        try
        {
            // 接收告警详细信息回目的
            if (alarmFd == msgId)
            {
                // An empty detail reply leaves the screen unchanged.
                if (buf == null || buf.equals(""))
                {
                    L.e(TAG, "MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                // A ret of 0 means success; any other value only shows a failure toast and leaves
                // the alarm field as it was.
                int ret = jsonObject.getInt("ret");
                if (ret == 0)
                {
                    // All alarm fields are read from the nested content object, not from the top
                    // level of the reply.
                    jsonObject = jsonObject.getJSONObject("content");
                    alarm = new Alarm();
                    alarm.setiAlarmStatus(jsonObject.getInt("alarmStatus"));
                    alarm.setStrId(jsonObject.getString("id"));
                    alarm.setStrHostId(jsonObject.getString("hostId"));
                    alarm.setiHaveRead(jsonObject.getInt("haveRead"));
                    alarm.setStrAlarmType(jsonObject.getString("alarmType"));
                    alarm.setiAlarmTypeId(jsonObject.getInt("alarmTypeId"));
                    alarm.setStrDescription(jsonObject.getString("description"));
                    alarm.setStrParam(jsonObject.getString("param"));
                    alarm.setiChannelNum(jsonObject.getInt("channel"));
                    alarm.setRetryTime(jsonObject.getInt("retryTime"));
                    String dttime = jsonObject.getString("dtTime");
                    alarm.setDtTime(dttime);
                    alarm.setChannelCaption(jsonObject.getString("channelCaption"));
                    alarm.setChannelId(jsonObject.getString("channelId"));
                    alarm.setHostCaption(jsonObject.getString("hostCaption"));
                    // resetView also starts the picture download, so that request begins as soon
                    // as the detail has been parsed.
                    resetView();
                    getHostAndChannel();
                }
                else
                {
                    T.showShort(getApplicationContext(), getApplicationContext().getResources()
                            .getString(R.string.device_alarm_getList_fail));
                }
            }
            // 下载图片回目的
            else if (imageDownloadfd == msgId)
            {
                if (buf == null || buf.equals(""))
                {
                    // Clearing the flag here lets a tap on the picture start a new download.
                    isDownLoad = false;
                    L.e("buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");// 0成功
                if (ret == 0)
                {
                    JSONObject content = jsonObject.getJSONObject("content");
                    picturePath = content.getString("pic_path");
                    // Stored on the alarm because refreshPictrue reads the path from there rather
                    // than from picturePath.
                    alarm.setStrImage(picturePath);
                    Bitmap pictureBitmap = refreshPictrue();
                    // A null bitmap leaves whatever image the view already shows.
                    if (pictureBitmap != null)
                        img_push_message.setImageBitmap(pictureBitmap);
                }
                else
                {
                    isDownLoad = false;
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            isDownLoad = false;
        }
    }

    /**
     * Builds the target file for an alarm picture, for example id "123" gives AppMacro.IMAGE_PATH
     * + "123-a.jpg"; a null or empty id yields null.
     */
    private String getImagePathById(String strAlarmId)
    {
        if (strAlarmId == null || "".equals(strAlarmId))
        {
            return null;
        }
        return AppMacro.IMAGE_PATH + strAlarmId + "-a.jpg";
    }

    /**
     * Both lookups use the alarm's host id; the channel is found by the alarm's channel id string,
     * not by its channel number.
     */
    private void getHostAndChannel()
    {
        host = BusinessController.getInstance().getHostById(alarm.getStrHostId());
        channel = BusinessController.getInstance().getChannelId(alarm.getStrHostId(), alarm.getChannelId());
    }

    /**
     * 界面根据数据发生改变
     */
    private void resetView()
    {
        // 告警类型
        text_push_message_type.setText(AlarmTypeUtils.getAlarmTypeName(this, alarm.getiAlarmTypeId()));
        // 告警时间
        text_push_message_time.setText("" + alarm.getDtTime());
        // This local lookup shadows the host field, which getHostAndChannel sets only after
        // resetView returns.
        Host host = BusinessController.getInstance().getHostById(alarm.getStrHostId());
        // Started before the host check, so the picture is requested even when no host is found
        // for the alarm.
        downloadImage(alarm);
        if (host != null)
        {
            // 设备名称
            text_push_message_device_name.setText(host.getStrCaption());
            // 通道名称
            if (alarm.getiChannelNum() < host.getChannels().size() && alarm.getiChannelNum() >= 0)
            {
                text_push_message_channel.setText(((Channel) host.getChannels().get(alarm.getiChannelNum())).getStrCaption());
                // 描述
                text_push_message_desc.setText(AlarmTypeUtils.montageAlarmDescription(this, alarm, host));
            }
        }

    }

    @Override
    protected void onCreateFunc(Bundle arg0)
    {
        // Order matters: the layout must be set before init looks up views, listeners need those
        // views, and initData may start a request whose reply writes to them.
        setContentView(R.layout.activity_pushmessage);
        init();
        addListener();
        initData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with the call in onPause so the analytics agent can track time on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Handles a new notification while this screen is already open: a new alarm id replaces any
     * pending detail request, and an absent or empty id leaves the screen as it is.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        if (intent != null)
        {
            String strAlarmId = intent.getStringExtra("id");
            if (strAlarmId == null || "".equals(strAlarmId))
            {
                super.onNewIntent(intent);
                return;
            }
            if (alarmFd != -1)
            {
                // Once alarmFd is replaced, a late reply to the old request no longer matches in
                // MessageNotify, so the previous alarm cannot overwrite the new one.
                BusinessController.getInstance().stopTask(alarmFd);
            }
            alarmFd = -1;
            // 获取告警详细信息
            alarmFd = BusinessController.getInstance().getAlarmInfoByAlarmId(strAlarmId, messageCallBack);
            // -1 means the request could not be created, so there is nothing to start.
            if (alarmFd == -1)
            {
                T.show(getApplicationContext(), getApplicationContext().getResources()
                        .getString(R.string.device_alarm_getList_fail), 0);
                return;
            }
            // On a nonzero result the handle stays in alarmFd, so onDestroy still stops it.
            if (BusinessController.getInstance().startTask(alarmFd) != 0)
            {
                L.e(TAG, "startTask ! 0");
                return;
            }
        }
        super.onNewIntent(intent);
    }

    /**
     * 初始化控件
     */
    private void init()
    {
        img_push_message = (ImageView) this.findViewById(R.id.img_push_message);
        text_push_message_type = (TextView) findViewById(R.id.text_push_message_type);
        text_push_message_time = (TextView) findViewById(R.id.text_push_message_time);
        text_push_message_device_name = (TextView) findViewById(R.id.text_push_message_device_name);
        text_push_message_channel = (TextView) findViewById(R.id.text_push_message_channel);
        text_push_message_desc = (TextView) findViewById(R.id.text_push_message_desc);
        layout_push_hardplay = (RelativeLayout) findViewById(R.id.layout_push_hardplay);
        layout_push_liveplay = (RelativeLayout) findViewById(R.id.layout_push_liveplay);
        alarmPictureRL = (RelativeLayout) findViewById(R.id.relativeLayout_alarmpicture);
        pushMessageBackBtn = (ImageButton) findViewById(R.id.btn_pushmessage_alarmpicture_top_return);
        // Runs after the view lookups because it resizes alarmPictureRL.
        setAlarmPictureSize();
    }

    /**
     * 给点击事件添加监听
     */
    private void addListener()
    {
        layout_push_hardplay.setOnClickListener(this);
        layout_push_liveplay.setOnClickListener(this);
        img_push_message.setOnClickListener(this);
        pushMessageBackBtn.setOnClickListener(this);
    }

    /**
     * 设置告警图片大小
     */
    private void setAlarmPictureSize()
    {
        // The cast requires the picture container's parent to be a LinearLayout. The height is
        // four fifths of the screen width in integer math, for example 1080 px wide gives 4320 / 5
        // = 864 px.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) alarmPictureRL.getLayoutParams();
        params.height = 4 * ScreenUtils.getScreenWidth(this) / 5;
        alarmPictureRL.setLayoutParams(params);
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        // Same request sequence as onNewIntent but for the launching intent; it runs once, from
        // onCreateFunc.
        Intent intent = getIntent();
        if (intent != null)
        {
            String strAlarmId = intent.getStringExtra("id");
            if (strAlarmId == null || "".equals(strAlarmId))
            {
                return;
            }
            if (alarmFd != -1)
            {
                BusinessController.getInstance().stopTask(alarmFd);
            }
            alarmFd = -1;
            // 获取告警详细信息
            alarmFd = BusinessController.getInstance().getAlarmInfoByAlarmId(strAlarmId, messageCallBack);
            if (alarmFd == -1)
            {
                T.show(getApplicationContext(), getApplicationContext().getResources()
                        .getString(R.string.device_alarm_getList_fail), 0);
                return;
            }
            if (BusinessController.getInstance().startTask(alarmFd) != 0)
            {
                L.e(TAG, "startTask ! 0");
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The activity finishes, and the event is still passed on to the superclass.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_push_hardplay:
                // All three must be loaded from the detail reply before either play row can act.
                if (alarm == null || host == null || channel == null)
                    return;
                // For build version types 5 and 6 the login and permission checks are skipped and
                // the playback screen opens directly.
                if (BuildConfig.app_version_type != 5 && BuildConfig.app_version_type != 6)
                {
                    if (alarm == null)
                    {
                        L.e("MfrmPushMessageController>onClick>layout_push_hardplay>alarm == null");
                        return;
                    }
                    // A logon handle of -1 for the alarm's host is reported as the device being
                    // offline.
                    if (LogonController.getInstance().getLogonFd(alarm.getStrHostId()) == -1)
                    {
                        T.showShort(this, R.string.device_notonline);
                        return;
                    }
                    // This host and the channel below come from LogonController and shadow the
                    // fields; they are used only for the checks, while the fields go into the
                    // bundle.
                    Host host = LogonController.getInstance().getHostById(alarm.getStrHostId());
                    if (host == null)
                    {
                        T.showShort(this, R.string.no_authority);
                        return;
                    }
                    // An out of range channel number is reported like a missing permission.
                    if (alarm.getiChannelNum() < 0 || alarm.getiChannelNum() >= host.getChannels().size())
                    {
                        T.showShort(this, R.string.no_authority);
                        return;
                    }
                    Channel channel = (Channel) host.getChannels().get(alarm.getiChannelNum());
                    // Remote playback needs getRmtRealplayAuth to be exactly 1; any other value is
                    // reported as no permission.
                    if (host == null || channel == null || channel.getRmtRealplayAuth() != 1)
                    {
                        T.showShort(this, R.string.no_authority);
                        return;
                    }
                }
                Intent intent = new Intent();

                Bundle bundle = new Bundle();
                // The playback screen receives the host, alarm and channel loaded through
                // BusinessController, with fromType set to 1.
                bundle.putSerializable("Host", host);
                bundle.putSerializable("Alarm", alarm);
                bundle.putSerializable("Channel", channel);
                bundle.putInt("fromType", 1);
                intent.putExtras(bundle);
                intent.setClass(this, MfrmAlarmRemotePlayController.class);
                startActivity(intent);
                break;
            // Live view runs the login and permission checks for every version type, then opens
            // MainActivity with from set to 3 instead of passing the alarm data.
            case R.id.layout_push_liveplay:
                if (alarm == null || host == null || channel == null)
                    return;
                if (alarm == null)
                {
                    L.e("MfrmPushMessageController>onClick>layout_push_liveplay>alarm == null");
                    return;
                }
                if (LogonController.getInstance().getLogonFd(alarm.getStrHostId()) == -1)
                {
                    T.showShort(this, R.string.device_notonline);
                    return;
                }
                Host host2 = LogonController.getInstance().getHostById(alarm.getStrHostId());
                if (host2 == null)
                {
                    T.showShort(this, R.string.no_authority);
                    return;
                }
                // Same channel range check as the playback branch.
                if (alarm.getiChannelNum() < 0 || alarm.getiChannelNum() >= host2.getChannels().size())
                {
                    T.showShort(this, R.string.no_authority);
                    return;
                }
                Channel channel = (Channel) host2.getChannels().get(alarm.getiChannelNum());
                if (host2 == null || channel == null || channel.getRmtRealplayAuth() != 1)
                {
                    T.showShort(this, R.string.no_authority);
                    return;
                }
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.putExtra("from", 3);
                startActivity(mainIntent);
                if (v.getId() == R.id.layout_push_hardplay)
                {
                    Intent intent2 = new Intent(this, MainActivity.class);
                    intent2.putExtra("from", 3);
                    startActivity(intent2);
                }
                break;
            // 预览图片点击事件
            case R.id.img_push_message:
                // Ignores taps while a download is in progress.
                if (isDownLoad)
                    return;
                downloadImage(alarm);
                break;
            case R.id.btn_pushmessage_alarmpicture_top_return:
                finish();
                break;
        }
    }

    /**
     * Starts a picture download for the alarm. Any earlier download is stopped first, an alarm
     * without dtTime starts nothing, and the reply arrives in MessageNotify. The channel is sent
     * one-based, so channel number 0 goes out as 1. The TCP flag is 1 only when LogonController
     * reports 1 for the host; any other value becomes 0.
     */
    private void downloadImage(Alarm alarm)
    {
        if (alarm == null)
        {
            L.e("alarm == null");
            return;
        }
        if (imageDownloadfd != -1)
        {
            BusinessController.getInstance().stopTask(imageDownloadfd);
            imageDownloadfd = -1;
        }
        // Returns before isDownLoad is set, so a later tap can still try again.
        if (alarm.getDtTime() == null)
            return;
        isDownLoad = true;

        Client_DVR_TIME time = new Client_DVR_TIME(alarm.getDtTime());
        String path = getImagePathById(alarm.getStrId());
        int isTcp = LogonController.getInstance().getWhetherUseTcpByHostId(alarm.getStrHostId());
        imageDownloadfd = BusinessController.getInstance().sdkGetPicture(path, "", alarm.getStrHostId(),
                alarm.getiChannelNum() + 1, alarm.getiAlarmTypeId(), time, 20, isTcp == 1 ? 1 : 0, messageCallBack);
        // -1 means the task could not be created; the flag is cleared so a tap can retry.
        if (imageDownloadfd == -1)
        {
            T.showShort(this, getResources().getString(R.string.device_alarm_download_fail));
            imageDownloadfd = -1;
            isDownLoad = false;
            return;
        }
        // A nonzero start result is handled like a creation failure: the handle and the flag are
        // both reset.
        if (BusinessController.getInstance().startTask(imageDownloadfd) != 0)
        {
            T.showShort(this, getResources().getString(R.string.device_alarm_download_fail));
            imageDownloadfd = -1;
            isDownLoad = false;
        }
    }

    /**
     * Picks the bitmap to show. An empty path or a missing file gives the default drawable, cached
     * under the key "R.drawable.img_defult_2". An existing file is looked up in the memory cache
     * by its path and decoded only on a miss. An exception returns whatever bitmap was set before
     * it, possibly null.
     */
    private Bitmap refreshPictrue()
    {
        Bitmap bitmap = null;
        try
        {
            String localUrl = alarm.getStrImage();
            if (localUrl == null || localUrl.equals(""))
            {
                bitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.img_defult_2");
                if (bitmap == null)
                {
                    bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_defult_2)).getBitmap();
                    ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.img_defult_2", bitmap);
                }
            }
            else
            {
                File file = new File(localUrl);
                if (file.exists() && file.isFile())
                {
                    bitmap = ImageLoader.getInstance().getBitmapFromMemCache(localUrl);
                    if (bitmap == null)
                    {
                        bitmap = getLoacalBitmap(localUrl);// 本地获取
                        // Caching under the file path lets later refreshes of the same alarm skip
                        // decoding.
                        ImageLoader.getInstance().addBitmapToMemoryCache(localUrl, bitmap);
                    }
                }
                else
                {
                    bitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.img_defult_2");
                    if (bitmap == null)
                    {
                        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_defult_2)).getBitmap();
                        ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.img_defult_2", bitmap);
                    }
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 加载本地图片
     * @param url
     * @return
     */
    public static Bitmap getLoacalBitmap(String url)
    {
        try
        {
            // A missing file returns null through the catch; BitmapFactory.decodeStream also
            // returns null for data it cannot decode.
            return BitmapFactory.decodeStream(new FileInputStream(url));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases both tasks if still held: the picture task with stopTask and the detail task
        // with stopTaskEx, then resets the handles and the download flag.
        if (imageDownloadfd != -1)
        {
            BusinessController.getInstance().stopTask(imageDownloadfd);
            imageDownloadfd = -1;
        }
        if (alarmFd != -1)
        {
            BusinessController.getInstance().stopTaskEx(alarmFd);
            alarmFd = -1;
        }
        isDownLoad = false;
    }

}

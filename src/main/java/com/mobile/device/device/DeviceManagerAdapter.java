/*
 * Shows a list of Host devices as rows and turns taps on each row into callbacks on a
 * DeviceManagerAdapterDelegate. getView fills a recycled row from its Host: name, connection
 * label, product id or address, online status with a spinning icon while polling,
 * password-strength icon, update flag, binding text and a selection mark. Two modes share the same
 * rows, normal and delete-select, switched by isShowDelSelect. In normal mode the per-row edit,
 * delete, share and more-options areas are live. In delete-select mode only the whole row is
 * clickable, and each tap toggles the Host's own deleteSelect flag and reports "all selected" and
 * "any selected" back to the delegate. The caller owns the list, reads the chosen hosts through
 * getDelHosts, and must call notifyDataSetChanged after replacing the list.
 */
package com.mobile.device.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.Enum;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.TextUtil;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as its own click and long-click listener for every row, so one onClick switch handles all
 * rows and finds the row by the position stored in the clicked view's tag.
 */
public class DeviceManagerAdapter extends BaseAdapter implements View.OnClickListener,View.OnLongClickListener {
    /**
     * Held by reference, so the caller and this adapter see the same hosts and the same
     * deleteSelect flags. Null is treated as an empty list by getCount and the selection helpers.
     */
    private CopyOnWriteArrayList<Host> list;
    private Context context;
    private DeviceManagerAdapterDelegate delegate;
    /**
     * True while the delete-select mode is shown. It decides which views in a row are clickable
     * and which icons look disabled.
     */
    private boolean isShowDelSelect = false;
    /**
     * A single rotation animation shared by every row's status icon. It is reloaded each time a
     * new row is inflated.
     */
    private Animation animation;

    public DeviceManagerAdapter(Context context) {
        this.context = context;
    }

    public CopyOnWriteArrayList<Host> getList() {
        return list;
    }

    /**
     * Only swaps the reference and does not refresh the view, so the caller has to call
     * notifyDataSetChanged afterwards.
     */
    public void setList(CopyOnWriteArrayList<Host> list) {
        this.list = list;
    }

    public void setDelegate(DeviceManagerAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not called until a list is set.
        if (list == null) return 0;

        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer rather than the Host. Code that needs the Host
        // reads it from getList by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position beyond the current list can be asked for after the list shrinks but before
        // the view refreshes, and then the recycled view comes back untouched.
        if (list == null || position >= list.size()) return convertView;

        ViewHolder holder;

        // Views are looked up only once per inflated row and kept in a ViewHolder stored as the
        // row's tag. Later binds of a recycled row read them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_device_list, null);

            holder = new ViewHolder();
            holder.selectDeviceImg = (ImageView) convertView.findViewById(R.id.img_device_select);          //选择删除的按钮
            holder.selectDeviceLL = (LinearLayout) convertView.findViewById(R.id.ll_device_select);         //选择删除的按钮区域
            holder.deviceCaptionTxt = (TextView) convertView.findViewById(R.id.txt_device_name);            //设备名称
            holder.deviceProductIdTxt = (TextView) convertView.findViewById(R.id.txt_device_product_id);    //设备产品ID
            holder.deviceTypeTxt = (TextView) convertView.findViewById(R.id.txt_device_type);               //设备类型
            holder.deviceStatusTxt = (TextView) convertView.findViewById(R.id.txt_device_status);           //设备状态
            holder.deviceRelationStateTxt = (TextView) convertView.findViewById(R.id.txt_device_relation_state);//设备绑定用户状态
            holder.deviceStatusImgView = (ImageView) convertView.findViewById(R.id.imgbtn_device_status);
            holder.deviceShareImgBtn = (ImageButton) convertView.findViewById(R.id.imgbtn_device_share);
            holder.deleteDeviceImgBtn = (ImageButton) convertView.findViewById(R.id.imgbtn_device_delete);
            holder.editDeviceImgBtn = (ImageButton) convertView.findViewById(R.id.imgbtn_device_edit);
            holder.deviceInfoImgBtn = (ImageButton) convertView.findViewById(R.id.imgbtn_device_info);
            holder.editDeviceLL = (LinearLayout) convertView.findViewById(R.id.rl_device_edit);
            holder.deleteDeviceLL = (LinearLayout) convertView.findViewById(R.id.rl_device_delete);
            holder.deviceInfoLL = (RelativeLayout) convertView.findViewById(R.id.rl_device_info);
            holder.itemInfoLL = (LinearLayout) convertView.findViewById(R.id.ll_item_info);                 //设备列表各item块
            holder.passwordStrengthImg = (ImageView) convertView.findViewById(R.id.img_device_password_strength);     //密码强度图标
            holder.updateFlag = (ImageView) convertView.findViewById(R.id.img_device_info_update_flag);

            holder.txtPasswordStrength = (TextView) convertView.findViewById(R.id.txt_device_password_title);
            // The password-strength title is set once at inflation because it does not depend on
            // the Host.
            holder.txtPasswordStrength.setText(context.getResources().getString(R.string.password_strength));

            // The status icon's tag holds a polling marker: 0 for finished and 2 for polling. The
            // status branches below rewrite it on every bind.
            holder.deviceStatusImgView.setTag(0);                                                    //设备轮询状态：0 完成，2 轮询中

            holder.shareDeviceLL= (LinearLayout) convertView.findViewById(R.id.rl_device_share);

            holder.deviceLockInfoRl = (RelativeLayout) convertView.findViewById(R.id.rl_device_lock_info);

            holder.editDeviceTxt = (TextView)convertView.findViewById(R.id.txt_device_edit);
            holder.deviceShareTxt = (TextView)convertView.findViewById(R.id.txt_device_share);
            holder.deleteDeviceTxt = (TextView)convertView.findViewById(R.id.txt_device_delete);
            holder.deviceInfoTxt = (TextView)convertView.findViewById(R.id.txt_device_info);



            //动画
            animation = AnimationUtils.loadAnimation(context, R.anim.animation_device_connect_roate);
            // A linear interpolator makes the rotation turn at constant speed instead of easing in
            // and out. Because the field is replaced on every inflation, rows started later use
            // the most recently loaded instance.
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);

            convertView.setTag(holder);
        } else {
            // A recycled row keeps every visibility, colour and animation from its last Host, so
            // each branch below has to set all of them again.
            holder = (ViewHolder) convertView.getTag();
        }


        // The text labels under the four action buttons show only when AreaUtils.isCN() is true.
        // onClick mirrors this when it passes a text view to showMoreOptions.
        if (AreaUtils.isCN()){
            holder.editDeviceTxt.setVisibility(View.VISIBLE);
            holder.deviceShareTxt.setVisibility(View.VISIBLE);
            holder.deleteDeviceTxt.setVisibility(View.VISIBLE);
            holder.deviceInfoTxt.setVisibility(View.VISIBLE);

        }else {
            holder.editDeviceTxt.setVisibility(View.GONE);
            holder.deviceShareTxt.setVisibility(View.GONE);
            holder.deleteDeviceTxt.setVisibility(View.GONE);
            holder.deviceInfoTxt.setVisibility(View.GONE);
        }



        // Positions are written into the tags again on every bind because a recycled row may have
        // shown a different index. Without this, a tap would act on the Host the row showed
        // before.
        holder.itemInfoLL.setTag(position);
        holder.itemInfoLL.setOnClickListener(this);

        holder.selectDeviceImg.setTag(position);
        holder.selectDeviceImg.setOnClickListener(this);
        holder.shareDeviceLL.setTag(position);
        holder.shareDeviceLL.setOnClickListener(this);
        holder.selectDeviceLL.setTag(position);
        holder.selectDeviceLL.setOnClickListener(this);
        holder.editDeviceLL.setTag(position);
        holder.editDeviceLL.setOnClickListener(this);
        holder.deleteDeviceLL.setTag(position);
        holder.deleteDeviceLL.setOnClickListener(this);
        //更多操作：图标、文字与位置
        holder.deviceInfoLL.setTag(R.id.device_list_info_btn,holder.deviceInfoImgBtn);
        // The more-options area needs three values, so it uses keyed tags for its image, its text
        // and its position. onClick reads the same three keys back.
        holder.deviceInfoLL.setTag(R.id.device_list_info_txt,holder.deviceInfoTxt);
        holder.deviceInfoLL.setTag(R.id.device_list_info_position,position);
        holder.deviceInfoLL.setOnClickListener(this);
        // The lock-info area gets no position tag, because its click calls showDeviceLockInfo with
        // no Host.
        holder.deviceLockInfoRl.setOnClickListener(this);
        Host host = list.get(position);
        // A null Host leaves the row with only its listeners and tags refreshed. All text and
        // icons still show the previous Host.
        if (host == null) return convertView;

        // setOnClickListener above marks each view clickable, so the setClickable calls here must
        // come after it to take effect. Reversing the order would leave every area clickable in
        // both modes.
        if (isShowDelSelect) {
            //选择删除的情况
            holder.selectDeviceImg.setVisibility(View.VISIBLE);
            holder.selectDeviceLL.setVisibility(View.VISIBLE);
            // In select mode the whole row is the tap target, and the action areas are dimmed with
            // the "unclick" drawables and the grey text colour.
            holder.itemInfoLL.setClickable(true);
            holder.shareDeviceLL.setClickable(false);
            holder.selectDeviceLL.setClickable(false);
            holder.editDeviceLL.setClickable(false);
            holder.deleteDeviceLL.setClickable(false);
            holder.deviceInfoLL.setClickable(false);

            holder.deviceShareImgBtn.setBackground(context.getResources().getDrawable(R.drawable.device_list_share_unclick));
            holder.deleteDeviceImgBtn.setBackground(context.getResources().getDrawable(R.drawable.img_device_btn_delete_unclick));
            holder.editDeviceImgBtn.setBackground(context.getResources().getDrawable(R.drawable.device_list_edit_unclick));
            holder.deviceInfoImgBtn.setBackground(context.getResources().getDrawable(R.drawable.device_list_more_options_unclick));

            holder.editDeviceTxt.setTextColor(context.getResources().getColor(R.color.device_add_default_txt2));
            holder.deviceShareTxt.setTextColor(context.getResources().getColor(R.color.device_add_default_txt2));
            holder.deleteDeviceTxt.setTextColor(context.getResources().getColor(R.color.device_add_default_txt2));
            holder.deviceInfoTxt.setTextColor(context.getResources().getColor(R.color.device_add_default_txt2));

        } else {
            holder.selectDeviceImg.setVisibility(View.GONE);
            // The selection area becomes INVISIBLE rather than GONE, which keeps its layout space
            // in normal mode while its image is fully GONE.
            holder.selectDeviceLL.setVisibility(View.INVISIBLE);
            holder.itemInfoLL.setClickable(false);
            holder.shareDeviceLL.setClickable(true);
            holder.selectDeviceLL.setClickable(true);
            holder.editDeviceLL.setClickable(true);
            holder.deleteDeviceLL.setClickable(true);
            holder.deviceInfoLL.setClickable(true);
            holder.deviceShareImgBtn.setBackground(context.getResources().getDrawable(R.drawable.device_list_share));
            holder.deleteDeviceImgBtn.setBackground(context.getResources().getDrawable(R.drawable.img_device_btn_delete));
            holder.editDeviceImgBtn.setBackground(context.getResources().getDrawable(R.drawable.img_device_btn_edit));
            holder.deviceInfoImgBtn.setBackground(context.getResources().getDrawable(R.drawable.device_list_more_options));


            holder.editDeviceTxt.setTextColor(context.getResources().getColor(R.color.black));
            holder.deviceShareTxt.setTextColor(context.getResources().getColor(R.color.black));
            holder.deleteDeviceTxt.setTextColor(context.getResources().getColor(R.color.black));
            holder.deviceInfoTxt.setTextColor(context.getResources().getColor(R.color.black));

        }


        //设备名称：设备设置的昵称，例如：宿舍监控
        holder.deviceCaptionTxt.setText(context.getResources().getString(R.string.device_name) + ":" + host.getStrCaption());

        //连接模式：例如：P2P
        holder.deviceTypeTxt.setText(context.getResources().getString(R.string.conect_mode) + ":" + getDeviceType(host));

        //产品ID；域名联网时显示“域名:地址:端口”
        if (getDeviceType(host).equals("P2P")){
            //p2p
            if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")){
                //他人分享的设备，隐藏产品ID的中间部分
                holder.deviceProductIdTxt.setText(context.getResources().getString(R.string.device_product_id) + ":" + host.getStrProductId().substring(0,4)+ "****" +
                        host.getStrProductId().substring(host.getStrProductId().length()-4));
            }else {
                // Shared devices, marked by the owner-id sentinel string, keep only the first and
                // last four characters of the product id, e.g. ABCD1234EFGH becomes ABCD****EFGH.
                // The device owner sees the full id.
                holder.deviceProductIdTxt.setText(context.getResources().getString(R.string.device_product_id) + ":" + host.getStrProductId());
            }

        }else if(getDeviceType(host).equals("DDNS")){
            //ddns
            holder.deviceProductIdTxt.setText(context.getResources().getString(R.string.device_domain_name) + ":" + host.getAddress() + ":"+host.getiPort());
        }else {
            //IP或转发设备
            if(host.getiSubConnType() == SubConnType.ACTIVE.getValue()){
                // Labels other than "P2P" and "DDNS" from getDeviceType land here. The ACTIVE
                // sub-type shows its QR-code string under the product-id label, and the others
                // show address:port after the IP label.
                holder.deviceProductIdTxt.setText(context.getResources().getString(R.string.device_product_id) + ":" + host.getStrQrcode());
            }else{
                holder.deviceProductIdTxt.setText(context.getResources().getString(R.string.device_list_ip) + host.getAddress() + ":"+host.getiPort());
            }
        }


        //状态显示
        if (LogonController.getInstance().getPwdErrorType(host.getStrId())) {
            //密码错误
            holder.deviceStatusImgView.clearAnimation();
            // Password error is checked first and device lock second, so a Host flagged with both
            // shows the password error. clearAnimation stops any spinner left from a polling row
            // that was recycled into this one.
            holder.deviceStatusImgView.setBackgroundResource(R.drawable.logon_pwd_error);
            holder.deviceStatusTxt.setText(context.getResources().getString(R.string.device_state_password_error));
            holder.deviceStatusTxt.setTextColor(context.getResources().getColor(R.color.device_state_password_error));
            holder.deviceStatusImgView.setTag(0);
            holder.deviceLockInfoRl.setVisibility(View.GONE);
        } else if (LogonController.getInstance().getDeviceLockErrorType(host.getStrId())) {
            //设备被锁住
            holder.deviceStatusImgView.clearAnimation();
            // Only the locked state shows the lock-info area, whose click goes to
            // delegate.showDeviceLockInfo.
            holder.deviceStatusImgView.setBackgroundResource(R.drawable.devicelock);
            holder.deviceStatusTxt.setText(context.getResources().getString(R.string.device_state_locked));
            holder.deviceStatusTxt.setTextColor(context.getResources().getColor(R.color.device_state_lock));
            holder.deviceStatusImgView.setTag(0);
            holder.deviceLockInfoRl.setVisibility(View.VISIBLE);
        } else {
            // Hidden in every other state so a recycled row that showed a lock does not keep the
            // area.
            holder.deviceLockInfoRl.setVisibility(View.GONE);
            if (host.getIsOnline() == 0) {
                //轮询
                holder.deviceStatusImgView.setBackground(context.getResources().getDrawable(R.drawable.device_connect));
                holder.deviceStatusTxt.setText(context.getResources().getString(R.string.device_state_loading));
                holder.deviceStatusTxt.setTextColor(context.getResources().getColor(R.color.device_state_online));
                // A tag of 2 marks this icon as polling. It is the only branch that sets it.
                holder.deviceStatusImgView.setTag(2);
                // The animation starts only when none is attached or the attached one has ended.
                // Rebinding a row that is still polling then does not restart the rotation from
                // zero.
                if (holder.deviceStatusImgView.getAnimation() == null) {
                    holder.deviceStatusImgView.startAnimation(animation);
                } else if ((holder.deviceStatusImgView.getAnimation() != null) && (holder.deviceStatusImgView.getAnimation().hasEnded())) {
                    holder.deviceStatusImgView.startAnimation(animation);
                }
            } else if (host.getIsOnline() == 1) {
                //在线
                holder.deviceStatusImgView.setTag(0);
                // Each settled state stops the spinner before setting its static icon. Otherwise
                // the rotation from an earlier polling bind would keep running.
                holder.deviceStatusImgView.clearAnimation();
                holder.deviceStatusImgView.setBackgroundResource(R.drawable.device_list_online);
                holder.deviceStatusTxt.setText(context.getResources().getString(R.string.device_state_online));
                holder.deviceStatusTxt.setTextColor(context.getResources().getColor(R.color.device_state_online));
            } else if (host.getIsOnline() == 2) {
                //离线
                holder.deviceStatusImgView.setTag(0);
                holder.deviceStatusImgView.clearAnimation();
                holder.deviceStatusImgView.setBackgroundResource(R.drawable.device_state_offline);
                holder.deviceStatusTxt.setText(context.getResources().getString(R.string.device_state_offline));
                holder.deviceStatusTxt.setTextColor(context.getResources().getColor(R.color.device_state_offline));
            } else if (host.getIsOnline() == 3) {
                //忙碌状态设备
                holder.deviceStatusImgView.setTag(0);
                holder.deviceStatusImgView.clearAnimation();
                holder.deviceStatusImgView.setBackgroundResource(R.drawable.device_state_busy);
                holder.deviceStatusTxt.setText(context.getResources().getString(R.string.device_state_busy));
                // The busy state reuses the offline text colour with its own icon and text.
                holder.deviceStatusTxt.setTextColor(context.getResources().getColor(R.color.device_state_offline));
            }
        }

        // Set in both branches so a recycled row never keeps the flag from another Host.
        if(host.isLatestVersion())
        {
            //隐藏版本更新的标志
            holder.updateFlag.setVisibility(View.GONE);

        }else{
            //显示版本更新标志
            holder.updateFlag.setVisibility(View.VISIBLE);
        }




        // The returned code picks the icon. Only 1003 and 1002 select the high and medium icons.
        // 1001, 3001, 3002 and any other code all fall to the low icon.
        int pwdStrength = new CheckPasswordStrength().checkPassword(host.getStrPassword());
        switch (pwdStrength) {
            case 1003:
                holder.passwordStrengthImg.setBackground(context.getResources().getDrawable(R.drawable.password_lv_hi));
                break;

            case 1002:
                holder.passwordStrengthImg.setBackground(context.getResources().getDrawable(R.drawable.password_lv_mi));
                break;

            case 1001:
                holder.passwordStrengthImg.setBackground(context.getResources().getDrawable(R.drawable.password_lv_low));
                break;

            case 3001:
            case 3002:
                holder.passwordStrengthImg.setBackground(context.getResources().getDrawable(R.drawable.password_lv_low));
                break;

            default:
                holder.passwordStrengthImg.setBackground(context.getResources().getDrawable(R.drawable.password_lv_low));
                break;
        }



        // The owner-id sentinel is checked before isShare. A Host added this way always shows the
        // "from" plus QR-code text, whatever its share or bind state.
        if(host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED"))
        {
            holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_come_from)+context.getString(R.string.bind_qrcode));
        }else {
            //设备绑定用户状态
            if (host.isShare()){
                //共享设备
                if(BusinessController.getInstance().islogin()!=0)
                {
                    // When islogin() returns nonzero, shared hosts and the user's own hosts both
                    // show the same relation-unknown text.
                    holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_relation)+context.getString(R.string.bind_share_unknow));
                }else {
                    // A shared host names its owner when getOwnerCaption is not empty, and
                    // otherwise falls back to the unknown-share text.
                    if(!TextUtil.isEmpty(host.getOwnerCaption()))
                    {
                        String ownerCaption = host.getOwnerCaption();
                        holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_come_from)+ownerCaption+context.getString(R.string.bind_share));
                    }else {
                        holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_come_from)+context.getString(R.string.bind_share_unknow));
                    }
                }
            }else{
                //自己的设备
                if(BusinessController.getInstance().islogin()!=0)
                {
                    holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_relation)+context.getString(R.string.bind_share_unknow));
                }else {
                    //0 - no one
                    //1 - self
                    //2 - other user
                    switch (host.getBindStatus())
                    {
                        // getBindStatus picks the text: 0 for no user, 1 for self, 2 for another
                        // user named by ownerCaption. Any other value shows the same text as 0.
                        case 0:
                            //显示用户还未绑定设备
                            holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_relation)+context.getString(R.string.bind_no_user));
                            break;
                        case 1:
                            holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_relation)+context.getString(R.string.bind_self));
                            break;
                        case 2:
                            //绑定用户的名称
                            String ownerCaption = host.getOwnerCaption();
                            holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_relation)+context.getString(R.string.bind_other_user_1)+ownerCaption+context.getString(R.string.bind_other_user_2));
                            break;
                        default:
                            holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_relation)+context.getString(R.string.bind_no_user));
                            break;
                    }
                }

            }
        }



        // The check mark follows the Host's own deleteSelect flag in both modes. The mode only
        // decides whether the mark is visible.
        if (host.isDeleteSelect()) {
            holder.selectDeviceImg.setBackground(context.getResources().getDrawable(R.drawable.device_select_choice));
        } else {
            holder.selectDeviceImg.setBackground(context.getResources().getDrawable(R.drawable.device_select_choice_no));
        }

        return convertView;
    }

    /**
     * Kept in the row's tag so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        public ImageView selectDeviceImg;   //选择状态，或者删除状态，此时ImageView一个是带选择的框，一个是选择的钩
        private LinearLayout selectDeviceLL;
        public TextView deviceCaptionTxt;   //设备名称
        public TextView deviceProductIdTxt; //设备产品ID
        public TextView deviceTypeTxt; //设备类型
        public TextView deviceStatusTxt;    //设备状态
        public TextView deviceRelationStateTxt; //设备绑定用户与否状态
        public ImageView deviceStatusImgView;
        public ImageButton deviceShareImgBtn;
        public ImageButton deleteDeviceImgBtn;
        public ImageButton editDeviceImgBtn;
        public ImageButton deviceInfoImgBtn;
        private LinearLayout editDeviceLL;
        private LinearLayout deleteDeviceLL;
        private RelativeLayout deviceInfoLL;
        private LinearLayout itemInfoLL;
        public ImageView passwordStrengthImg;
        public int position;
        private ImageView updateFlag;

        private TextView txtPasswordStrength;
        public TextView editDeviceTxt,deviceShareTxt,deleteDeviceTxt,deviceInfoTxt;
        private LinearLayout shareDeviceLL;
        private RelativeLayout deviceLockInfoRl;
    }


    /**
     * Builds the connection label shown on the row. P2P gives the enum's name. DDNS splits into
     * three: the ACTIVE sub-type gives the active-mode string, an address that passes
     * CheckInput.CheckIP gives the IP-connection string, and anything else gives the DDNS enum
     * name. Any other connection type gives an empty string, which getView prefixes with the mode
     * title.
     */
    private String getDeviceType(Host host){
        int connType = host.getiConnType();
        String connTypeString = "";

        if(connType == Enum.ConnType.P2P.getValue()){
            //超级p2p
            connTypeString = Enum.ConnType.P2P.getName();
        }else if(connType == Enum.ConnType.DDNS.getValue()){
            //域名、IP、转发
            if(host.getiSubConnType() == SubConnType.ACTIVE.getValue()){
                //转发
                connTypeString = context.getResources().getString(R.string.active_modle);
            }else if(CheckInput.CheckIP(host.getAddress())){
                //IP
                connTypeString = context.getResources().getString(R.string.ip_connection);
            }else{
                //普通域名
                connTypeString = Enum.ConnType.DDNS.getName();
            }
        }else {
            connTypeString = "";
        }

        return connTypeString;
    }

    @Override
    public boolean onLongClick(View v) {

        // Returning true marks the long click as handled in every path, including when no delegate
        // is set.
        if(delegate==null) return true;
        int position = (int) v.getTag(R.id.device_manager_adapter);

        // The position comes from a keyed tag on the pressed view. The position check keeps
        // list.get in range when the list shrank after the row was bound.
        if(position>=list.size())return true;
        String deviceId = (String) v.getTag(R.id.device_manager_adapter_2);

        delegate.onLongClickHostQRCode(position,list.get(position),deviceId);
        return true;

    }

    /**
     * With no delegate every click is ignored, including selection toggles. So in select mode the
     * delegate must be set for taps to change anything.
     */
    @Override
    public void onClick(View v) {
        if (delegate == null) return;
        int position = 0;
        switch (v.getId()) {
            case R.id.img_device_select:
            case R.id.ll_device_select:
            // Three targets share the toggle: the check image, its area and the whole row. In
            // select mode only the row and the check image stay clickable after the setClickable
            // calls in getView.
            case R.id.ll_item_info:
                position = (int) v.getTag();
                if (position >= list.size()) return;
                Host host = list.get(position);
                // The flag is flipped on the Host, then both summaries are sent to the delegate,
                // and then the rows are redrawn so the check mark follows. For example, with three
                // hosts and two already chosen, choosing the third reports isSelectAll(true) and
                // checkIsSelectAnyone(true).
                host.setDeleteSelect(!host.isDeleteSelect());
                checkIsAllSelect();
                checkIsSelectAnyone();
                notifyDataSetChanged();
                break;

            case R.id.rl_device_edit:
                position = (int) v.getTag();
                if (position >= list.size()) return;
                delegate.onEditHost(position, list.get(position));
                break;

            case R.id.rl_device_delete:
                position = (int) v.getTag();
                if (position >= list.size()) return;
                delegate.onDeleteHost(position, list.get(position));
                break;

            case R.id.rl_device_info:
                // This area stores its position under a keyed tag, not as the plain tag, so it is
                // read with the same key getView used.
                position = (int) v.getTag(R.id.device_list_info_position);
                if (position >= list.size()) return;


                View moreInfoImg = (View)v.getTag(R.id.device_list_info_btn);
                View moreInfoTxt = (View)v.getTag(R.id.device_list_info_txt);
                // Outside CN the text labels are GONE, so the image view is passed in both view
                // slots of showMoreOptions.
                if (AreaUtils.isCN()){
                    //国内版本
                    delegate.showMoreOptions(moreInfoImg,moreInfoTxt,v, list.get(position),position);

                }else {
                    //海外版本
                    delegate.showMoreOptions(moreInfoImg,moreInfoImg,v, list.get(position),position);

                }



                break;
         // The share area uses the plain position tag like edit and delete, and passes only the
         // Host to the delegate.
         case R.id.rl_device_share:
             position = (int) v.getTag();
             if (position >= list.size()) return;
             delegate.onClickShare(list.get(position));
            break;
        // No position is read, because the delegate call takes no Host.
        case R.id.rl_device_lock_info:
            delegate.showDeviceLockInfo();
            break;
            default:
                break;
        }

    }

    /**
     * Reports true at the first selected Host and stops there. It reports false only after
     * checking every Host. An empty or null list reports nothing at all.
     */
    public void checkIsSelectAnyone() {
        if (list == null || list.size() <= 0) return;
        for (Host host : list) {
            if (host.isDeleteSelect()) {
                if (delegate != null) {
                    delegate.checkIsSelectAnyone(true);
                }
                return;
            }

        }

        if (delegate != null) {
            delegate.checkIsSelectAnyone(false);
        }
    }

    /**
     * Starts from true and drops to false at the first unselected Host. Because empty and null
     * lists return early, the delegate is never told "all selected" for a list with no hosts.
     */
    private void checkIsAllSelect() {
        if (list == null || list.size() <= 0) return;
        boolean allSelected = true;
        for (Host host : list) {
            if (!host.isDeleteSelect()) {
                allSelected = false;
                break;
            }
        }

        if (delegate != null) {
            delegate.isSelectAll(allSelected);
        }
    }

    /**
     * Leaving select mode also clears every selection, so entering the mode again starts with
     * nothing chosen. No delegate callback is sent for this clearing.
     */
    public void hideDeleteSelect() {
        isShowDelSelect = false;
        clearHostSelectStatus();
        notifyDataSetChanged();

    }

    /**
     * Entering select mode clears leftover flags from earlier use, so the row check marks all
     * start empty.
     */
    public void showDeleteSelect() {
        isShowDelSelect = true;
        clearHostSelectStatus();
        notifyDataSetChanged();
    }

    /**
     * Iterating a CopyOnWriteArrayList walks a snapshot, so hosts added during the loop are not
     * cleared.
     */
    private void clearHostSelectStatus() {
        if (list == null || list.size() <= 0) return;

        for (Host host : list) {
            host.setDeleteSelect(false);
        }
    }

    public boolean getShowDeleteSelect() {
        return isShowDelSelect;
    }

    /**
     * Sets every Host to the same flag and redraws the rows, but does not call the delegate. The
     * caller already knows the new state.
     */
    public void isSelectAll(boolean b) {
        if (list == null || list.size() <= 0) return;

        for (Host host : list) {
            host.setDeleteSelect(b);
        }
        notifyDataSetChanged();
    }

    /**
     * Collects the chosen hosts into a new list in the same order as the adapter list. The
     * returned list is separate, so removing from it does not change the rows.
     */
    public List<Host> getDelHosts() {
        List<Host> delList = new ArrayList<>();

        for (Host host : list) {
            if (host.isDeleteSelect()) {
                delList.add(host);
            }
        }
        return delList;
    }


    /**
     * Callbacks the adapter sends out. The first two report selection summaries in select mode,
     * and the rest carry the tapped Host and its position from the normal-mode action areas.
     */
    public interface DeviceManagerAdapterDelegate {
        void checkIsSelectAnyone(boolean b);

        void isSelectAll(boolean flag);

        void onEditHost(int position, Host host);

        void onDeleteHost(int position, Host host);

        void onLongClickHostQRCode(int position,Host hort,String deviceId);

        void showMoreOptions(View imgView, View txtView, View view, Host host,int position);

        void showDeviceLockInfo();

        void onClickShare(Host host);
    }
}

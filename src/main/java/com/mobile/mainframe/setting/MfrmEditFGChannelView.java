/*
 * Shows the channels of one favourite group in a list that has a normal mode and a multi-select
 * mode. initData takes the group and builds a FavoriteChannelListAdapter. A long press enters
 * select mode through setBtnView(true), and after that plain taps toggle checks. Header buttons
 * are forwarded to a MfrmEditFGChannelViewDelegate, and the delete button gathers the checked
 * channels and asks for confirmation first. Almost every method uses listAdapter, so initData must
 * have received a non-null group before they are called.
 */
package com.mobile.mainframe.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;

import java.util.List;

public class MfrmEditFGChannelView extends BaseView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Starts as an empty group so the field is never null before initData replaces it with the
     * caller's group.
     */
    private FavouriteGroup favourite=new FavouriteGroup();
    private TextView txtFGMenu;
    private ImageView imgBack;
    private Button btnCancel;
    private ImageView imgBtnAdd;
    private ImageView imgBtnDelete;
    private ListView listPtDeviceList;
    /**
     * Created only in initData; every check-mode method and the delete click dereference it, so
     * they need initData to have run first.
     */
    FavoriteChannelListAdapter listAdapter;

    public MfrmEditFGChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_edit_fg_channe_view,this);
    }

    @Override
    public void initData(Object... t) {
        // Only the first argument is checked; a null group returns early and leaves any earlier
        // group and adapter in place.
        if (t[0] == null){
            return;
        }
        favourite=(FavouriteGroup) t[0];
        txtFGMenu.setText(favourite.getGroupName());
        if (favourite!=null){
            // A fresh adapter is made on each call, so checks and mode held by a previous adapter
            // are dropped.
            listAdapter=new FavoriteChannelListAdapter(favourite,context);
            listPtDeviceList.setAdapter(listAdapter);
        }

    }

    @Override
    protected void initViews() {
        txtFGMenu = (TextView) findViewById(R.id.txt_setting_favorite_channel_list_menu);
        imgBack = (ImageView) findViewById(R.id.img_setting_favorite_channel_list_back);
        btnCancel = (Button) findViewById(R.id.btn_setting_favorite_channel_list_cancel);
        imgBtnAdd = (ImageView) findViewById(R.id.img_setting_favorite_channel_list_add);
        imgBtnDelete = (ImageView) findViewById(R.id.img_setting_favorite_channel_list_delete);
        listPtDeviceList = (ListView) findViewById(R.id.list_pt_device_list);
    }

    @Override
    protected void addListener() {
        imgBack.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        imgBtnAdd.setOnClickListener(this);
        imgBtnDelete.setOnClickListener(this);
        listPtDeviceList.setOnItemClickListener(this);
        listPtDeviceList.setOnItemLongClickListener(this);
    }

    /**
     * True enters select mode (cancel and delete shown, back and add hidden); false restores the
     * normal buttons and also clears every check, so the next selection starts empty. Both
     * branches redraw so the row check boxes appear or vanish.
     */
    public void setBtnView(boolean isShowCheckBox){
        if (isShowCheckBox) {
            listAdapter.setCheckIsOpen(true);
            imgBack.setVisibility(GONE);
            btnCancel.setVisibility(VISIBLE);
            imgBtnAdd.setVisibility(GONE);
            imgBtnDelete.setVisibility(VISIBLE);
           listAdapter.notifyDataSetChanged();
        } else {
            listAdapter.setCheckIsOpen(false);
            imgBack.setVisibility(VISIBLE);
            btnCancel.setVisibility(GONE);
            imgBtnAdd.setVisibility(VISIBLE);
            imgBtnDelete.setVisibility(GONE);
            listAdapter.clearAllCheck();
            listAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_setting_favorite_channel_list_back:
                if (delegate instanceof MfrmEditFGChannelViewDelegate){
                    ((MfrmEditFGChannelViewDelegate)delegate).onClickBack();
                }
                break;
            case R.id.btn_setting_favorite_channel_list_cancel:

                if (delegate instanceof MfrmEditFGChannelViewDelegate){
                    ((MfrmEditFGChannelViewDelegate)delegate).onClickCancel();
                }
                break;
            case R.id.img_setting_favorite_channel_list_add:

                if (delegate instanceof MfrmEditFGChannelViewDelegate){
                    ((MfrmEditFGChannelViewDelegate)delegate).onClickAddBtn();
                }
                break;
            case R.id.img_setting_favorite_channel_list_delete:
                // The final local is what the confirm callback passes on, so the channels deleted
                // are those checked when the dialog was opened.
                final List<Channel> channels = listAdapter.getAllCheckItemList();
                // With nothing checked a toast is shown and no dialog opens.
                if (channels.size() == 0) {
                    T.showShort(context,R.string.device_alarm_delete_plz_select);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getResources().getString(R.string.device_remotesetting_delete_sure_or_cancel));
                // A null listener still closes the dialog on tap, so cancelling just dismisses it
                // and deletes nothing.
                builder.setNegativeButton(context.getResources().getString(R.string.smart_camera_activate_cancel),null);
                builder.setPositiveButton(context.getResources().getString(R.string.public_sure), new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       if (delegate instanceof MfrmEditFGChannelViewDelegate){
                           ((MfrmEditFGChannelViewDelegate)delegate).onClickDeleteBtn(channels);
                       }
                   }
                });
                builder.show();
                break;
        }

    }

    /**
     * Implemented by the host; each call is made only when the delegate is an instance of this
     * type, otherwise the click is ignored.
     */
    public interface MfrmEditFGChannelViewDelegate{
        void onClickBack();
        void onClickCancel();
        void onClickAddBtn();
        void onClickDeleteBtn(List<Channel> channels);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside select mode a tap does nothing here.
        if (listAdapter.isCheckIsOpen()) {
            listAdapter.toggleCheckItem(position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Already in select mode: the long press is consumed without toggling, so it cannot undo
        // the check a tap would make.
        if (listAdapter.isCheckIsOpen()) {
            return true;
        }
        // Enters select mode and checks the pressed row at once; for example a long press on row 2
        // opens select mode with row 2 already checked. Returning true stops a normal click from
        // following.
        setBtnView(true);
        listAdapter.toggleCheckItem(position);
        return true;
    }

    /**
     * Unlike setBtnView this only sets the adapter flag; buttons, existing checks and the drawn
     * rows are left as they are.
     */
    public void setViewCheckOpenShow(boolean isOpen){
        if (isOpen){
            listAdapter.setCheckIsOpen(true);
        }else{
            listAdapter.setCheckIsOpen(false);
        }
    }

    public void refreshList(FavouriteGroup fg){
        // Ignored before initData has made an adapter or when no group is given.
        if (fg!=null&&listAdapter!=null){
            listAdapter.setChannelList(fg.getChannels());
            listAdapter.notifyDataSetChanged();
        }
    }

}

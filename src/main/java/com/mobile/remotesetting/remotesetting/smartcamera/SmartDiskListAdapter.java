/*
 * Binds a list of DiskInfo entries to rows that show each disk's format status and a format
 * button. getView inflates a row or reuses a recycled one, keeps its child views in a Holder
 * stored as the row's tag, and points the shared holder field at that row. reloadFormatData and
 * setButtonEnable then restyle the row through that field, so they act on whichever row getView
 * bound last. Button clicks go to the delegate set through setDelegate, except when the row's
 * state is 4, where a short toast is shown instead.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.po.DiskInfo;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.util.T;

import java.util.List;

public class SmartDiskListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holder of the row most recently bound in getView; reloadFormatData and setButtonEnable read
     * it, so calling them outside getView restyles that last-bound row.
     */
    private Holder holder;
    /**
     * Backing list read by getCount, getItem and getView; replaced as a whole by updateDsikList.
     */
    private List<DiskInfo> diskInfos;
    private SmartDiskAdapterDelegate delegate;

    public SmartDiskListAdapter(Context context, List<DiskInfo> diskInfos) {
        this.context = context;
        this.diskInfos = diskInfos;
    }

    @Override
    public int getCount() {
        return diskInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return diskInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id follows a slot in the list, not a particular
        // disk.
        return  position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflate and look up child views only for a new row; a recycled row already carries its
        // Holder as its tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_smart_disk_item, null);
            holder = new Holder();
            holder.insertDiskTxt = (TextView) convertView.findViewById(R.id.txt_if_insert_card);
            holder.formatDiskTxt = (TextView) convertView.findViewById(R.id.txt_has_format_diskcard);
            holder.diskFormatImg = (ImageView)convertView.findViewById(R.id.img_disk_card);
            holder.formatBtn = (Button) convertView.findViewById(R.id.btn_format);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        final DiskInfo diskInfo = diskInfos.get(position);
        // States -1 through 4 each pass their own value to reloadFormatData. Any other value only
        // sets the red not-formatted text and leaves the button's background and enabled flag as
        // the recycled row last had them.
        if (diskInfo.getFormatstate() == 0){
            reloadFormatData(0);
        }else if (diskInfo.getFormatstate() == 1){
            reloadFormatData(1);
        }else if (diskInfo.getFormatstate() == 2){
            reloadFormatData(2);
        }else if (diskInfo.getFormatstate() == 3){
            reloadFormatData(3);
        }else if (diskInfo.getFormatstate() == 4){
            reloadFormatData(4);
        }else if (diskInfo.getFormatstate() == -1){
            reloadFormatData(-1);
        }else {
            holder.formatDiskTxt.setText(R.string.no_format_disk);
            holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
        }
        // A fresh listener is set on every bind so a recycled button reports this row's DiskInfo
        // and position. The state is read again at click time, so a change made to this same
        // object after binding is seen.
        holder.formatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (diskInfo.getFormatstate() == 4){
                    T.showShort(context, context.getResources().getString(R.string.has_disk_formatting));
                } else {
                    delegate.onClickFormtDisk(diskInfo, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Sets the status text, its color and the button for the current holder. -1, 0 and unknown
     * values show the not-formatted text in red with the button enabled; 1 and 4 show green text
     * with the button disabled; 2 and 3 show green text with it enabled. Example: state 1 gives
     * has_format_disk in green and a gray, disabled button.
     */
    public void reloadFormatData(int state){
        switch (state) {
            case -1:
                holder.formatDiskTxt.setText(R.string.no_format_disk);
                holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
                setButtonEnable(true);
                break;
            case 0:
                holder.formatDiskTxt.setText(R.string.no_format_disk);
                holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
                setButtonEnable(true);
                break;
            case 1:
                holder.formatDiskTxt.setText(R.string.has_format_disk);
                holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
                setButtonEnable(false);
                break;
            case 2:
                holder.formatDiskTxt.setText(R.string.disk_format_hold);
                holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
                setButtonEnable(true);
                break;
            case 3:
                holder.formatDiskTxt.setText(R.string.disk_format_reading);
                holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
                setButtonEnable(true);
                break;
            case 4:
                holder.formatDiskTxt.setText(R.string.disk_formatting);
                holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
                setButtonEnable(false);
                break;
            default:
                holder.formatDiskTxt.setText(R.string.no_format_disk);
                holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
                setButtonEnable(true);
                break;
        }
    }


    /**
     * Changes the background drawable together with the enabled flag, so the gray look always
     * matches a button that cannot be clicked.
     */
    private void setButtonEnable(boolean able){
        if(able){
            holder.formatBtn.setBackground(context.getResources().getDrawable(R.drawable.smart_disk_format));
            holder.formatBtn.setEnabled(true);
        }else{
            holder.formatBtn.setBackground(context.getResources().getDrawable(R.drawable.smart_disk_format_gray));
            holder.formatBtn.setEnabled(false);
        }
    }

    /**
     * Only swaps the list reference; notifyDataSetChanged is not called here, so rows redraw only
     * when that is called.
     */
    public void updateDsikList(List<DiskInfo> diskInfos){
        this.diskInfos = diskInfos;
    }

    public void setDelegate(SmartDiskAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Callback for the format button, given the tapped row's DiskInfo and its position.
     */
    public interface SmartDiskAdapterDelegate {
        void onClickFormtDisk(DiskInfo diskInfo, int position);
    }

    /**
     * Cached child views of one row, stored as that row's tag.
     */
    static class Holder{
        TextView insertDiskTxt;
        TextView formatDiskTxt;
        ImageView diskFormatImg;
        Button formatBtn;

    }

}

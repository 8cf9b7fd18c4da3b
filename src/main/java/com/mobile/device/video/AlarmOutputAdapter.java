/*
 * Binds a list of alarm output entries to rows that show a channel label and an on/off switch
 * image. A tap on a switch flips that entry's state in the shared list at once, redraws, and then
 * passes the row index to the delegate. If the delegate's work fails, setAlarmOutputEnableFailed
 * flips the same entry again, which restores the old state because the flip is its own inverse.
 */
package com.mobile.device.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.po.AlarmOutMsg;

import java.util.List;

/**
 * 设备详情报警输出开关列表适配器
 */
public class AlarmOutputAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<AlarmOutMsg> list;
    private AlarmOutputAdapterDelegate delegate;

    public AlarmOutputAdapter(Context context, List<AlarmOutMsg> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the entry, so callers must read the list for data.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_device_alarm_output, null);
            holder.alarmOutputEnable = (ImageView) view.findViewById(R.id.img_alarm_output_enable);
            holder.alarmOutputName = (TextView) view.findViewById(R.id.txt_alarm_output_name);
            holder.alarmOutputEnable.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The row position is stored on the switch on every bind, because recycled rows move
        // between positions and onClick reads the index back from this tag.
        holder.alarmOutputEnable.setTag(i);
        holder.alarmOutputName.setText(context.getResources().getString(R.string.videoplay_alarmout) + list.get(i).getAlarmPortChn());

        // Stat 0 shows the off image; any other value, not only 1, shows on.
        if (list.get(i).getStat() == 0) {
            holder.alarmOutputEnable.setImageResource(R.drawable.turn_off);
        } else {
            holder.alarmOutputEnable.setImageResource(R.drawable.turn_on);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_alarm_output_enable:
                // With no delegate the click is dropped before any state changes, so the switch
                // stays as it was.
                if (delegate == null) {
                    return;
                }

                int index = (int) view.getTag();
                AlarmOutMsg alarmOutMsg = list.get(index);
                // The state is flipped and redrawn before the delegate is called, so the switch
                // updates without waiting for the result.
                if (alarmOutMsg.getStat() == 0) {
                    alarmOutMsg.setStat(1);
                } else {
                    alarmOutMsg.setStat(0);
                }
                notifyDataSetChanged();
                delegate.onClickAlarmOutputEnable(index);
                break;
        }
    }

    //判断如果设置失败，则将Hold的数据进行恢复
    public void setAlarmOutputEnableFailed(int index) {
        // An index of -1, or one at or past the list size, leaves everything unchanged.
        if (index != -1 && index < list.size()) {
            AlarmOutMsg alarmOutMsg = list.get(index);
            if (alarmOutMsg.getStat() == 0) {
                alarmOutMsg.setStat(1);
            } else {
                alarmOutMsg.setStat(0);
            }
            notifyDataSetChanged();

        }
    }

    private class ViewHolder {
        ImageView alarmOutputEnable;
        TextView alarmOutputName;
    }

    public void setDelegate(AlarmOutputAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public interface AlarmOutputAdapterDelegate {
        public void onClickAlarmOutputEnable(int index);
    }
}

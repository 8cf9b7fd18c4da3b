/*
 * Feeds a list with one row per Speech, with a talk icon and a play icon in each row. Each row's
 * label is a localized prefix plus the 1-based row number, not the speech's name. Each icon stores
 * its row position as a tag, and the adapter itself handles their clicks, passing the position to
 * the delegate. setDelegate must be called before any icon is tapped, because onClick calls the
 * delegate directly.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.po.Speech;
import com.mobile.remotesetting.R;

import java.util.List;

/**
 * 语音列表的适配器
 */
public class MfrmSpeechListAdapter extends BaseAdapter implements View.OnClickListener
{
    private Context context;
    /**
     * May be null; getCount then reports 0 rows.
     */
    private List<Speech> list;
    private MfrmSpeechListAdapterDelegate delegate;

    public MfrmSpeechListAdapter(Context context, List<Speech> list)
    {
        this.context = context;
        this.list = list;
    }

    public int getCount()
    {
        if (list == null)
        {
            return 0;
        }
        else
        {
            return list.size();
        }
    }

    @Override
    public Object getItem(int position)
    {
        if (list == null)
        {
            return null;
        }
        else
        {
            return list.get(position);
        }
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id; 0 is returned while there is no list.
        if (list == null)
        {
            return 0;
        }
        else
        {
            return position;
        }
    }

    /**
     * 更新列表
     *
     * @param list：更新列表
     */
    public void updataList(List list)
    {
        this.list = list;
    }

    /**
     * No-argument overload that does nothing.
     */
    public void updataList()
    {

    }

    /**
     * 创建列表
     *
     * @param position:索引值
     * @param convertView:view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Only new rows are inflated and get click listeners; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.rs_activity_remotesetting_alertball_speechlist_item, null);
            holder = new ViewHolder();
            holder.speechTxt = (TextView) convertView.findViewById(R.id.tv_remotesetting_speech_itemname);
            holder.speechTalkImg = (ImageView) convertView.findViewById(R.id.img_speech_talk);
            holder.speechPlayImg = (ImageView) convertView.findViewById(R.id.img_speech_play);
            holder.speechTalkImg.setOnClickListener(this);
            holder.speechPlayImg.setOnClickListener(this);
            convertView.setTag(holder);

        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, because a recycled row may last have shown a different position.
        holder.speechTalkImg.setTag(position);
        holder.speechPlayImg.setTag(position);
        String speechItem = context.getResources().getString(R.string.custom_audio);
        // For example, position 0 shows the prefix followed by 1.
        holder.speechTxt.setText(speechItem + (position + 1));
        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        //对讲
        if (id == R.id.img_speech_talk) {
            // The tag is the Integer set in getView, so the delegate receives the row index.
            delegate.onClickRecorder((Integer) v.getTag());
        } else if (id == R.id.img_speech_play) {
            delegate.onClickPlaySpeech((Integer) v.getTag());
        }
    }

    //列表item
    static class ViewHolder
    {
        private TextView speechTxt;    //语音
        private ImageView speechTalkImg;//对讲
        private ImageView speechPlayImg;//播放

    }

    /**
     * 设置代理
     * @param delegate
     */
    public void setDelegate(MfrmSpeechListAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public interface MfrmSpeechListAdapterDelegate
    {
        void onClickRecorder(int position);

        void onClickPlaySpeech(int position);
    }
}

/*
 * Backs a grid of shared items in which each cell shows an item's share name and a rounded
 * thumbnail loaded through Glide. getView reuses cells through a view holder kept as the view's
 * tag. When a local snapshot named from the item's host id and channel number exists, getView
 * points the item at that file, then records on the item whether its image loaded. updateView
 * redraws one cell that already exists, reloading the local file past every cache. updateList only
 * swaps the list; nothing here calls notifyDataSetChanged.
 */
package com.mobile.device.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.mainframe.filemanage.GlideRoundTransform;

import java.io.File;
import java.util.ArrayList;

public class MfrmPublicManagerGridViewAdapter extends BaseAdapter {

	private Context mContext = null;
	
	private LayoutInflater mLayoutInflater = null;
	
	/**
	 * Shared by getView, updateView and the Glide listeners; it stays null until a list is given,
	 * and every count and lookup then reports empty.
	 */
	private ArrayList<Public> mList = null;
	
	public MfrmPublicManagerGridViewAdapter(Context context, ArrayList<Public> list) {
		mContext = context;
		mList = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if(mList == null) {
			return 0;
		}
		
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		if (mList == null){
			return null;
		}
		
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so an id follows the slot rather than the item in it.
		if(mList == null) {
			return 0;
		}
		
		return position;
	}
	
	public void updateList(ArrayList<Public> mPublics){
		// A null argument is ignored, so the previous list stays in place.
		if (mPublics==null){
			return;
		}
		this.mList = mPublics;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MfrmPublicManagerViewHolder viewHolder = null;
		if(convertView == null) {
			viewHolder = new MfrmPublicManagerViewHolder();
			
			convertView = mLayoutInflater.inflate(R.layout.include_main_gridview_item, null);
			viewHolder.ItemImage = (ImageView)convertView.findViewById(R.id.ItemImage);
			viewHolder.ItemText = (TextView)convertView.findViewById(R.id.ItemText);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MfrmPublicManagerViewHolder)convertView.getTag();
		}

		// Returns null when the list is missing or too short, for example position 3 in a list of
		// 3.
		if(mList == null || mList.size() <= position) {
			return null;
		}
		
		viewHolder.ItemText.setText(mList.get(position).getShareName());
		
		// Builds the path from the snapshot folder plus host id, a dash, channel number and
		// ".jpg"; host "A1" with channel 2 gives "A1-2.jpg" under that folder.
		String imgPath = AppMacro.SHARE_IMAGE_PATH + mList.get(position).getHostId()+"-"+ mList.get(position).getChannelNum()+".jpg";
		if(new File(imgPath).exists()){
			// The item keeps pointing at the local file from then on; without such a file it loads
			// whatever image URL it already held.
			mList.get(position).setImageUrl(imgPath);
		}
		// Loads with a 3-radius rounded transform at 117x114, without disk caching, showing the
		// default image both while loading and on failure.
		Glide.with(mContext)
				.load(mList.get(position).getImageUrl())
				.transform(new GlideRoundTransform(mContext,3))
				.placeholder(R.drawable.img_qrcode_default).override(117, 114)
				.diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.img_qrcode_default).listener(new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
						// The callback runs later, after the list may have been replaced or
						// shortened, so the position is checked again against the current list;
						// returning false lets Glide apply its error or resource display as usual.
						if (mList.size() > position){
							mList.get(position).setHaveImage(false);
						}
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
						if (mList.size() > position){
							mList.get(position).setHaveImage(true);
						}
						return false;
					}
				})
				.into(viewHolder.ItemImage);

		return convertView;
	}

	/**
	 * Needs a cell made by getView, since it reads the holder from the tag, and returns quietly
	 * when there is none.
	 */
	public void updateView(View convertView, final int position){
		if (convertView == null){
			return;
		}
		MfrmPublicManagerViewHolder viewHolder = (MfrmPublicManagerViewHolder)convertView.getTag();
		if (viewHolder == null){
			return;
		}

		if(mList.size() > position) {
			viewHolder.ItemText.setText(mList.get(position).getShareName());

			String imgPath = AppMacro.SHARE_IMAGE_PATH + mList.get(position).getHostId()+"-"+ mList.get(position).getChannelNum()+".jpg";
			File file = new File(imgPath);
			// Without a local file only the text is refreshed and the current image stays.
			if(!file.exists()){
				return;
			}
			mList.get(position).setImageUrl(imgPath);

			// Skipping the memory cache, using no disk cache and signing with the current time
			// force a fresh decode on each call, so a file rewritten at the same path shows its
			// new content.
			Glide.with(mContext).load(file).asBitmap().transform(new GlideRoundTransform(mContext,3))
					.skipMemoryCache(true).override(117, 114)
					.diskCacheStrategy(DiskCacheStrategy.NONE).signature(new StringSignature(System.currentTimeMillis() + ""))
					.error(R.drawable.img_qrcode_default).into(viewHolder.ItemImage);
		}
	}
	
	public class MfrmPublicManagerViewHolder {
		public ImageView ItemImage;
		
		public TextView ItemText;
	}
	
}

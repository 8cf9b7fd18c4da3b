/*
 * Pager adapter that builds one image page per RecodeFile and acts as every page's delegate,
 * forwarding zoom and tap events to a single outer listener. It also reports the currently shown
 * page through onItemChange so the outer listener can act on that fragment.
 */
package com.mobile.mainframe.filemanage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.mobile.common.vo.RecodeFile;

import java.util.ArrayList;

public class ImageViewPagerAdapter extends FragmentStatePagerAdapter implements ImageFragment.ImageFragmentDeleget {
    private ArrayList<RecodeFile> dataList = new ArrayList<>();
    private ViewPagerAdapterDeleget onZoom;

    public ImageViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setOnZoom(ViewPagerAdapterDeleget onZoom){
        this.onZoom=onZoom;
    }
    /**
     * Both methods swap in the caller's list without copying it.
     */
    public void initData(ArrayList<RecodeFile> model){
        this.dataList =model;
    }
    public void updateData(ArrayList<RecodeFile> model){
        this.dataList =model;
    }


    @Override
    public Fragment getItem(int position) {
        ImageFragment fragment=ImageFragment.newInstance(dataList.get(position));
        fragment.setOnZoom(this);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof ImageFragment) {
            ((ImageFragment) item).setOnZoom(this);
        }
        return item;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public void zoomOpen() {
        if (onZoom!= null) {
            onZoom.zoomOpen();
        }
    }

    @Override
    public void zoomClose() {
        if (onZoom!= null) {
            onZoom.zoomClose();
        }
    }

    @Override
    public void onClick(RecodeFile url) {
        if (onZoom!= null) {
            onZoom.onClickPhotoView(url);
        }
    }


    public interface ViewPagerAdapterDeleget{
        void zoomOpen();
        void zoomClose();
        void onItemChange(ImageFragment imageFragment);
        void onClickPhotoView(RecodeFile url);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager may call this repeatedly for the same page, so onItemChange can fire more than
        // once per page; the cast holds because getItem only builds ImageFragment.
        super.setPrimaryItem(container, position, object);
        if (onZoom!= null) {
            onZoom.onItemChange((ImageFragment) object);
        }
    }
}

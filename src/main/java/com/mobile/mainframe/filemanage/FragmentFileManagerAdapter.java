/*
 * Pager adapter that serves a caller-supplied list of file tabs and titles them from a parallel
 * list of share types, index for index.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.mobile.device.share.ShareType;

import java.util.List;

public class FragmentFileManagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The page count comes from this list, so shareTypes needs at least as many entries or
     * getPageTitle fails for the extra positions.
     */
    public List<TabFileManagerFragment> fragments;
    private List<ShareType> shareTypes;
    private Context context;

    /**
     * Both lists are stored as given, not copied.
     */
    public FragmentFileManagerAdapter(Context context, FragmentManager fm, List<TabFileManagerFragment> fragments, List<ShareType> shareTypes) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.shareTypes = shareTypes;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public CharSequence getPageTitle(int position) {
        return shareTypes.get(position).getName();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}

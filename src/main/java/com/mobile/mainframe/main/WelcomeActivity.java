/*
 * Shows a swipeable guide of four full-screen images with a row of indicator dots, drawn edge to
 * edge under a transparent status bar. The guide is set up only when the build's app type is not
 * AppTypeEasyMobile. Paging updates the dots and reveals a start button on the last page, which
 * opens the login screen and closes this activity. Lifecycle callbacks report the page to Umeng
 * analytics, and destruction drops the image bitmaps and Glide's memory cache.
 */
package com.mobile.mainframe.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.EasyLiveInDZ.BuildConfig;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity {

    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    /**
     * Page views in display order; the adapter adds and removes these same instances rather than
     * creating new ones.
     */
    private List<ImageView> list;
    private ViewPager viewPager;
    private LinearLayout pointLL;
    /**
     * One dot per page, indexed like list; the enabled dot marks the current page.
     */
    private List<View> pointViewList;
    private ImageView startImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcomepage);
        // From API 19 on, the layout is drawn behind the status and navigation bars, with a
        // transparent status bar and light-mode icons.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager
                    .LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            StatusBarUtil.setStatusBarColor(WelcomeActivity.this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(WelcomeActivity.this);
        }
        // For AppTypeEasyMobile no views or lists are built and the fields stay null, which is why
        // clearImageView checks each one.
        if (BuildConfig.app_version_type.intValue()
                != com.mobile.common.macro.Enum.AppVersionType.AppTypeEasyMobile.getValue()) {
            initView();
            initViewPager();
        }
    }

    //初始化控件
    private void initView() {
        imageView1 = new ImageView(this);
        // FIT_XY stretches each guide image to fill the page regardless of its aspect ratio.
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView2 = new ImageView(this);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView3 = new ImageView(this);
        imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView4 = new ImageView(this);
        imageView4.setScaleType(ImageView.ScaleType.FIT_XY);

        pointLL = (LinearLayout) findViewById(R.id.ll_point);
        View point1 = new View(this);
        point1.setBackgroundResource(R.drawable.welcome_point_selector);
        View point2 = new View(this);
        point2.setBackgroundResource(R.drawable.welcome_point_selector);
        View point3 = new View(this);
        point3.setBackgroundResource(R.drawable.welcome_point_selector);
        View point4 = new View(this);
        point4.setBackgroundResource(R.drawable.welcome_point_selector);
        startImg = (ImageView) findViewById(R.id.img_start);
        startImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, UserLoginController.class);
                Bundle mBundle = new Bundle();
                // Tells the login screen it was opened from the welcome guide, using the value 1.
                mBundle.putInt("from", 1);
                intent.putExtras(mBundle);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                // Finishing removes the guide from the back stack, so pressing back in the login
                // screen does not return here.
                finish();
            }
        });
        //获取本地国家代码，加载引导页图片（两种情况当前加载相同资源）
        String lang_country = getResources().getConfiguration().locale.getCountry();
        if (lang_country.equals("CN")) {
            // Loaded as bitmaps without fade animation or disk caching, so the only cached copies
            // are the ones in memory that onDestroy clears.
            Glide.with(this).load(R.drawable.help_bg1).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView1);
            Glide.with(this).load(R.drawable.help_bg2).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView2);
            Glide.with(this).load(R.drawable.help_bg3).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView3);
            Glide.with(this).load(R.drawable.help_bg4).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView4);
        } else {
            Glide.with(this).load(R.drawable.help_bg1).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView1);
            Glide.with(this).load(R.drawable.help_bg2).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView2);
            Glide.with(this).load(R.drawable.help_bg3).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView3);
            Glide.with(this).load(R.drawable.help_bg4).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView4);
        }

        ////new 出来的控件，填充到数组中
        list = new ArrayList<>();
        list.add(imageView1);
        list.add(imageView2);
        list.add(imageView3);
        list.add(imageView4);
        /////new 出来的点，填充到数组中，并将点添加到LL中
        pointViewList = new ArrayList<>();
        pointViewList.add(point1);
        pointViewList.add(point2);
        pointViewList.add(point3);
        pointViewList.add(point4);
        // Each dot is 8 dp square. All but the first get a 20 px left gap and start disabled, so
        // the first page shows as current before any scrolling.
        for (int i = 0; i < pointViewList.size(); i++) {
            View point = pointViewList.get(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 8), DensityUtil
                    .dip2px(this, 8));
            if (i != 0) {
                params.leftMargin = 20;
                point.setEnabled(false);
            } else {
                point.setEnabled(true);
            }

            pointLL.addView(point, params);
        }
    }

    //初始化ViewPager
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Each page's key object is its ImageView itself, so isViewFromObject is a plain identity
        // check.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(list.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same ImageView is added to the container and returned as its key, which is
                // why destroyItem must remove that exact instance.
                container.addView(list.get(position));
                return list.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Only onPageScrolled is used: dots and the start button follow the scroll as it happens,
        // not only when a page settles.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left edge while dragging. Swiping from page index 2
                // toward 3 keeps position at 2 until page 3 is fully in place. Swiping back from 3
                // switches to 2 at once.
                changePointStatus(position);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //改变点的状态
    private void changePointStatus(int currentPager) {
        for (int i = 0; i < pointViewList.size(); i++) {
            View pointView = pointViewList.get(i);
            if (i == currentPager) {
                pointView.setEnabled(true);
            } else {
                pointView.setEnabled(false);
            }
        }
        // The start button appears only while the last page (index 3) is the current position, and
        // hides again as soon as a swipe back begins.
        if (currentPager == (pointViewList.size() - 1)) {
            startImg.setVisibility(View.VISIBLE);
        } else {
            startImg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page and session opened in onResume; the two callbacks must stay
        // paired under the same page name.
        MobclickAgent.onPageEnd("欢迎页");
        MobclickAgent.onPause(WelcomeActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("欢迎页");
        MobclickAgent.onResume(WelcomeActivity.this);
    }


    /**
     * Each field is checked because in the EasyMobile build initView never ran and these views
     * were never created.
     */
    private void clearImageView() {
        if (imageView1 != null) {
            imageView1.setImageBitmap(null);
        }
        if (imageView2 != null) {
            imageView2.setImageBitmap(null);
        }
        if (imageView3 != null) {
            imageView3.setImageBitmap(null);
        }
        if (imageView4 != null) {
            imageView4.setImageBitmap(null);
        }
        if (startImg != null) {
            startImg.setImageBitmap(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearImageView();
        // Runs after the bitmaps are detached from the views, so the cleared memory cache no
        // longer backs anything that is shown.
        Glide.get(WelcomeActivity.this).clearMemory();

    }

}

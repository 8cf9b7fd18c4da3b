package com.mobile.device.video;

import android.view.View;

import com.mobile.common.macro.AppMacro;
import com.mobile.start.AppDriver;
import com.mobile.device.video.mvp.VideoPlayViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp")
public class Explore2Test {
    static void popups(AppDriver d, String tag) {
        System.out.println("POP " + tag + " windows=" + d.windows().size() + " toast=" + ShadowToast.getTextOfLatestToast());
        java.util.List<View> w = d.windows();
        for (int i = 1; i < w.size(); i++) {
            StringBuilder b = new StringBuilder();
            dump(w.get(i), b);
            System.out.println("   W" + i + ": " + b);
        }
    }
    static void dump(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = AppDriver.idName(v);
        if (id != null) b.append(id).append(' ');
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) b.append('"').append(((android.widget.TextView) v).getText()).append("\" ");
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), b);
    }
    static void files(String tag) {
        for (String p : new String[]{AppMacro.PICTURE_PATH, AppMacro.RECORDFILE_PATH}) {
            File[] f = new File(p).listFiles();
            System.out.println("FILES " + tag + " " + p + " " + (f == null ? null : Arrays.toString(f)));
        }
    }
    void step(AppDriver d, String id, double wait) {
        try {
            d.tap(id);
        } catch (RuntimeException e) {
            System.out.println("STEP " + id + " failed " + e);
        }
        d.waitSeconds(wait);
        popups(d, id);
    }
    @Test
    public void explore() throws Exception {
        AppDriver d = new AppDriver();
        d.launch();
        VideoHosts.recorder(d, "2000000000000000000802", "Lobby camera", 4);
        d.tap("img_title_add_device");
        d.back();
        d.waitSeconds(2);
        VideoHosts.pickHost(d, "Lobby camera");
        VideoHosts.press(d, "Channel2");
        d.waitSeconds(3);
        ExploreTest.ps("ch2");
        files("before");
        step(d, "ll_catchpicture", 2);
        files("snap");
        step(d, "ll_record", 3);
        step(d, "ll_record", 1);
        files("rec");
        step(d, "ll_sound", 1);
        step(d, "ll_sound", 1);
        com.mobile.common.vo.PlayStatus ps0 = VideoPlayViewController.getInstance().getPlayStatus().get(0);
        com.mobile.common.vo.Host lh = com.mobile.wiget.business.LogonController.getInstance().getHostById("2000000000000000000802");
        System.out.println("TALK ps.host=" + ps0.getHost().isTalkEnable() + " ability=" + ps0.getHost().getStrAblity() + " lc.host=" + lh.isTalkEnable() + " " + lh.getStrAblity() + " same=" + (lh == ps0.getHost()));
        step(d, "ll_talk", 2);
        step(d, "btn_videoplay_tian_talk_close", 1);
        step(d, "ll_definition", 2);
        ExploreTest.ps("def");
        step(d, "ll_color", 2);
        step(d, "ll_ptz_control", 2);
        step(d, "ll_alarm_output", 2);
        step(d, "ll_alert", 2);
        step(d, "img_title_favoriteitem", 1);
        step(d, "ll_videoplay_menulist_favorites", 1);
        step(d, "img_save_view", 1);
        d.type("edit_favorite_group_caption", "Front door");
        step(d, "dlg_sure", 1);
        System.out.println("GROUPS " + com.mobile.wiget.business.BusinessController.getInstance().getAllFavoriteGroupEx());
        step(d, "imgbtn_groupplay", 3);
        ExploreTest.ps("group");
    }
}

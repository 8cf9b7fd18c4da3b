package com.mobile.device.alarm;

import com.mobile.start.AppDriver;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.BusinessController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @Test
    public void dbg() throws Exception {
        AppDriver d = new AppDriver();
        try { PbHosts.loggedOn(d, "1000000000000000000901", "Shop camera"); } catch (Throwable t) { System.out.println("DBG " + t); }
        java.lang.reflect.Field f = LogonController.class.getDeclaredField("logonServerDic"); f.setAccessible(true);
        java.util.Map<?,?> m = (java.util.Map<?,?>) f.get(LogonController.getInstance());
        for (Object o : m.values()) { com.mobile.common.vo.SipInfo s = (com.mobile.common.vo.SipInfo) o; System.out.println("DBG sip " + s.getStrServerId() + " fd=" + s.getServerFd() + " state=" + s.getLogonState()); }
        java.lang.reflect.Field g = BusinessController.class.getDeclaredField("mListenerLogonController"); g.setAccessible(true);
        java.lang.reflect.Field li = com.mobile.jni.BusinessJNIAPI.class.getDeclaredField("listener"); li.setAccessible(true);
        System.out.println("DBG jni listener " + li.get(com.mobile.jni.BusinessJNIAPI.GetInstance()));
        System.out.println("DBG listener " + g.get(BusinessController.getInstance()));
        java.lang.reflect.Field h = LogonController.class.getDeclaredField("logonStatusMap"); h.setAccessible(true);
        System.out.println("DBG status " + h.get(LogonController.getInstance()));
    }
}

/*
 * Route path constant used to look up a service through ARouter.
 */
package com.mobile.remotesetting.remotesetting.base;

public class ARouterURLS {
    public static final String A = "/app/ARouterInterfaceManager";

}

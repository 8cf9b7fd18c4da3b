/*
 * Fetches the share-type list from the web service and passes the parsed "types" array to a
 * listener. getShareTypeData stores the listener and queues a string request with request code 202
 * and a cancel sign. NetWorkServer later calls onSucceed, which parses the body only for code 202
 * with HTTP 200. destroy cancels requests by that sign.
 */
package com.mobile.device.video.mvp.model;

import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPlayWebModel implements VideoPlayContract.VideoPlayWebModel {

    private final int PUBLIC_SHARE_DATA = 202;

    private GetShareTypeDataLinsenter getShareTypeDataLinsenter;

    /**
     * The field is static, so every instance shares one cancel sign, and destroy on any instance
     * targets requests from all of them.
     */
    private static Object cancelObject = new Object();

    @Override
    public void destroy() {
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    @Override
    public void getShareTypeData(GetShareTypeDataLinsenter getShareTypeDataLinsenter) {
        // Only the latest listener is kept, so a second call redirects any responses still
        // pending.
        this.getShareTypeDataLinsenter = getShareTypeDataLinsenter;
        // 请求分享类型列表
        String strUrlPublicData = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/getShareTypeList";
        NetWorkServer instance = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(strUrlPublicData);
        request.setCancelSign(cancelObject);
        instance.add(PUBLIC_SHARE_DATA, request, this);
    }

    /**
     * 解析公开型分享类型列表
     *
     * @param strPublicData 分享类型数据源
     */
    private void analyzePublicTypeData(String strPublicData) {
        if (null == strPublicData) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(strPublicData);

            // A missing ret, or any exception (including a missing content object), reports
            // failure. A ret of 0 passes content.types to success, which may be null if types is
            // absent. Any other ret value triggers no callback.
            if (jsonObject.has("ret")) {
                int iRet = jsonObject.optInt("ret");
                if (iRet == 0) {// 有数据
                    JSONObject optJSONObject = jsonObject.optJSONObject("content");
                    JSONArray optJSONArray = optJSONObject.optJSONArray("types");
                    getShareTypeDataLinsenter.getShareTypeDataSuccssed(optJSONArray);
                }
            } else {
                getShareTypeDataLinsenter.getShareTypeDataFailed();
            }

        } catch (Exception e) {
            e.printStackTrace();
            getShareTypeDataLinsenter.getShareTypeDataFailed();
        }
    }

    /**
     * 请求成功
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what) {
            case PUBLIC_SHARE_DATA://获取公开型列表
                // Non-200 responses trigger no listener call, and neither do failed requests,
                // because onFailed is empty.
                if (response.responseCode() == 200) {
                    analyzePublicTypeData(response.get());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onFinish(int what) {

    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }
}

package com.mobile.mainframe.commontools.setting.constract;

import com.mobile.common.po.WLANInfo;

/**
 * Callback contracts between the Wi-Fi setup screens and their presenters; each nested interface
 * is one screen's set of user actions.
 */
public interface WifiSettingDeleget {
    /**
     * select connect wifi
     */
    interface WifiChoseDeleget extends ViewBase {
        /**
         * click add wifi
         */
        void onClickAdd();
    }

    /**
     * set wifi connect info
     */
    interface WifiConnectDeleget extends ViewBase {
        /**
         * click show or hide pwd
         * @param isChecked
         */
        void onCheckedChanged(boolean isChecked);
    }

    /**
     * set devcie start info
     */
    interface WifiSettingStartView extends ViewBase {
        /**
         * click next
         */
        void onClickNext(WLANInfo wlanInfo);

        /**
         * get help info
         */
        void onCliclHelp();

        /**
         * click change wifi
         */
        void onClickChangeWifi();

        /**
         * no wifi
         */
        void noWifi();

        /**
         * Raised when the chosen network is 5 GHz.
         */
        void is5G();
    }

    interface WifiRestView extends ViewBase {
        void onClickRest();
    }

    /**
     * The int passed back is the type the dialog was given through setType, so one delegate can
     * serve several dialog kinds.
     */
    interface WifiDialogDeleget {
        /**
         * click postBtn
         */
        void onClickPost(int type);

        /**
         * click cancle
         */
        void onClickCancle(int type);
    }

    interface WifiQRDeleget {
        /**
         * scan QRCode sucess
         * @param codeResult result
         */
        void QRCodeSuccess(String codeResult);

        void onClickLight();

        void onClickAlbum();

        void onClickBack();
    }


    /**
     * Shared back and next actions that every screen view interface extends.
     */
    interface ViewBase {
        /**
         * click back
         */
        void onClickBack();

        void onClickNext();
    }
}

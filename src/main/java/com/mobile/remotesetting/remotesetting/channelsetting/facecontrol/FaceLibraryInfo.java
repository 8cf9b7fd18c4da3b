package com.mobile.remotesetting.remotesetting.channelsetting.facecontrol;

import java.io.Serializable;

/**
 * 人脸库: one face library of a channel (id, name and description), as the device lists them.
 */
public class FaceLibraryInfo implements Serializable {
    /**
     * Serializable so a library can travel in an Intent or a Bundle. All its fields are
     * serializable types.
     */
    private int libId;
    private String libName;
    private String libText;

    public int getLibId() {
        return libId;
    }

    public void setLibId(int libId) {
        this.libId = libId;
    }

    public String getLibName() {
        return libName;
    }

    public void setLibName(String libName) {
        this.libName = libName;
    }

    public String getLibText() {
        return libText;
    }

    public void setLibText(String libText) {
        this.libText = libText;
    }
}

/*
 * Holds one guard model of an alert plan: the description shown in a child row and an enable
 * value, where 1 counts as enabled and any other value as not.
 */
package com.mobile.remotesetting.remotesetting.alertball;

public class GuardModel
{
    private String modelDesc;
    private int modelEnable;

    public String getModelDesc()
    {
        return modelDesc;
    }
    public void setModelDesc(String modelDesc)
    {
        this.modelDesc = modelDesc;
    }
    public int getModelEnable()
    {
        return modelEnable;
    }
    public void setModelEnable(int modelEnable)
    {
        this.modelEnable = modelEnable;
    }
}

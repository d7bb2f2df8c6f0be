/*
 * Serializable so that WebActivity.start can put it in an Intent extra; any T stored in par must
 * also be serializable for that to work.
 */
package com.melmetor.mergesdk.bean;

import java.io.Serializable;

/**
 * 页面之间传递的通用参数，par 按位置取值。
 */
public class PublicBean<T> implements Serializable {
    private int itemType;
    private T[] par;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public T[] getPar() {
        return par;
    }

    public void setPar(T[] par) {
        this.par = par;
    }
}

/*
 * Holds the details of one purchase: product, price and quantity, role and server, notify URL and
 * order ids set by the caller. It also holds time, filled on callback, and the icon and user ids
 * supplied by the SDK. It is a plain mutable bean with a getter and setter for every field and no
 * validation, so any string may be null and any number 0 until set. toString prints most fields on
 * one line.
 */
package com.melmetor.mergesdk.bean;

import java.io.Serializable;

public class PayParams implements Serializable {

    //需要传入的参数 [主动调用]
    private String productId;        //商品id
    private String productName;      //商品名称
    private String productDesc;      //商品描述
    /**
     * Whole yuan only: 6 means 6 yuan, and a fractional price cannot be stored.
     */
    private int price;               //商品价格 元为单位
    /**
     * Stored as given with no conversion: price 6 and ratio 10 stay 6 and 10, and any coin figure
     * such as 60 is left to the reader.
     */
    private int ratio;               //兑换比例
    private int buyNum;              //商品购买数量
    /**
     * Independent of price, ratio and buyNum; nothing in this class keeps them consistent.
     */
    private int coinNum;             //玩家游戏币(钻石)数量
    private String serverId;         //区服id
    private String roleId;           //玩家id
    private String roleName;         //玩家角色名
    private String serverName;       //区服名
    private String roleLevel;        //玩家等级
    private String payNotifyUrl;     //支付回调地址
    private String vip;              //玩家VIP
    private String orderID;          //订单号唯一
    private String extension;        //附加信息

    // 回调时才会传过来的参数 [接收回调]
    private long time;               //时间戳

    // 剩下的两个参数是SDK自带的，调用时无需手动再添加
    private String icon;             //桌面快捷方式图标图片网络地址
    private String userID;           //用户在渠道的ID（登录认证时会返回的东东）

    /**
     * A separate field from extension; setting one leaves the other unchanged.
     */
    private String extend;
    private String sdkUserID;//sdk 用户登陆UserID

    /**
     * Independent of orderID; the two are never linked inside this class.
     */
    private String cporderID;//游戏订单号

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }


    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public int getPrice() {
        return price;
    }

    public int getRatio() {
        return ratio;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public String getVip() {
        return vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getExtension() {
        return extension;
    }

    public long getTime() {
        return time;
    }


    public String getIcon() {
        return icon;
    }

    public String getUserID() {
        return userID;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setTime(long time) {
        this.time = time;
    }


    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getCporderID() {
        return cporderID;
    }

    public void setCporderID(String cporderID) {
        this.cporderID = cporderID;
    }

    /**
     * Fields appear in declaration order except serverName, which is moved up after serverId;
     * extend, sdkUserID and cporderID are left out. Strings are quoted, so an unset vip prints as
     * vip='null'.
     */
    @Override
    public String toString() {
        return "PayParams{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", price=" + price +
                ", ratio=" + ratio +
                ", buyNum=" + buyNum +
                ", coinNum=" + coinNum +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", payNotifyUrl='" + payNotifyUrl + '\'' +
                ", vip='" + vip + '\'' +
                ", orderID='" + orderID + '\'' +
                ", extension='" + extension + '\'' +
                ", time=" + time +
                ", icon='" + icon + '\'' +
                ", userID='" + userID + '\'' +
                '}';
    }
}

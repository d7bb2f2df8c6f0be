/*
 * Models the response to placing an order: a code and msg plus a Data block with the order ids,
 * item, amount, payment channels and vouchers. The nested classes follow the JSON shapes in their
 * comments. Field names such as item_id or voucherlist therefore have to keep matching those keys
 * wherever a name-based mapper fills them. Every class is Serializable, so an Order with all its
 * nested parts can be written as one object graph.
 */
package com.melmetor.mergesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * code and msg are public fields with no accessors, while data is private behind getData and
 * setData.
 */
public class Order implements Serializable {


    /**
     * code : 0
     * msg : 下单成功
     * data : {"orderid":"GM001201029104726OTGF","item_id":"xxxx","item_name":"月卡","cporder":"ORD10297","amount":1,"paylist":{"wx":{"appid":"WX_APP_ID_PLACEHOLDER",
     * "userName":"",
     * "path":"","payid":"14|8,17,21_req_9,9,1","enabled":0,"isminiprogram":0,"miniprogramType":0},
     * "ali":{"payid":"15|8,17,21_req_9,9,1","enabled":1},"bank":{"payid":"17|8,17,21_req_9,9,1","enabled":0}},"voucher":{"enabled":0,"voucherlist":[]},
     * "fcm":0}
     */


    public int code;
    public String msg;
    /**
     * Stays null when no data object has been set, so getData can return null.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data and the other nested types are non-static inner classes. Each instance holds its
     * enclosing Order and is built by hand as order.new Data(), and serializing one also writes
     * that Order.
     */
    public class Data implements Serializable {
        /**
         * orderid : GM001201029104726OTGF
         * item_id : xxxx
         * item_name : 月卡
         * cporder : ORD10297
         * amount : 1.0
         * paylist : {"wx":{"appid":"WX_APP_ID_PLACEHOLDER","userName":"","path":"","payid":"14|8,17,21_req_9,9,1","enabled":0,"isminiprogram":0,"miniprogramType":0},
         * "ali":{"payid":"15|8,17,21_req_9,9,1","enabled":1},"bank":{"payid":"17|8,17,21_req_9,9,1","enabled":0}}
         * voucher : {"enabled":0,"voucherlist":[]}
         * fcm : 0
         */

        private String orderid;
        private String item_id;
        private String item_name;
        private String cporder;
        /**
         * Held as a double, so fractional amounts such as 6.5 are kept, though binary doubles hold
         * most decimal fractions only approximately.
         */
        private double amount;
        private Paylist paylist;
        private Voucher voucher;
        private int fcm;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getCporder() {
            return cporder;
        }

        public void setCporder(String cporder) {
            this.cporder = cporder;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public Paylist getPaylist() {
            return paylist;
        }

        public void setPaylist(Paylist paylist) {
            this.paylist = paylist;
        }

        public Voucher getVoucher() {
            return voucher;
        }

        public void setVoucher(Voucher voucher) {
            this.voucher = voucher;
        }

        public int getFcm() {
            return fcm;
        }

        public void setFcm(int fcm) {
            this.fcm = fcm;
        }
    }

    /**
     * One entry per channel; a channel absent from the response stays null, so each getter can
     * return null.
     */
    public class Paylist implements Serializable {
        /**
         * wx : {"appid":"WX_APP_ID_PLACEHOLDER","userName":"","path":"","payid":"14|8,17,21_req_9,9,1","enabled":0,"isminiprogram":0,"miniprogramType":0}
         * ali : {"payid":"15|8,17,21_req_9,9,1","enabled":1}
         * bank : {"payid":"17|8,17,21_req_9,9,1","enabled":0}
         */
        private Wx wx;
        private Ali ali;
        private Bank bank;

        public Wx getWx() {
            return wx;
        }

        public void setWx(Wx wx) {
            this.wx = wx;
        }

        public Ali getAli() {
            return ali;
        }

        public void setAli(Ali ali) {
            this.ali = ali;
        }

        public Bank getBank() {
            return bank;
        }

        public void setBank(Bank bank) {
            this.bank = bank;
        }
    }

    /**
     * enabled is a String here, so checks against it compare text such as "1", not numbers;
     * isminiprogram and miniprogramType are ints.
     */
    public class Wx implements Serializable {
        /**
         * appid : WX_APP_ID_PLACEHOLDER
         * userName :
         * path :
         * payid : 14|8,17,21_req_9,9,1
         * enabled : 0
         * isminiprogram : 0
         * miniprogramType : 0
         */
        private String appid;
        private String userName;
        private String path;
        private String payid;
        private String enabled;
        private int isminiprogram;
        private int miniprogramType;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getPayid() {
            return payid;
        }

        public void setPayid(String payid) {
            this.payid = payid;
        }

        public String getEnabled() {
            return enabled;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public int getIsminiprogram() {
            return isminiprogram;
        }

        public void setIsminiprogram(int isminiprogram) {
            this.isminiprogram = isminiprogram;
        }

        public int getMiniprogramType() {
            return miniprogramType;
        }

        public void setMiniprogramType(int miniprogramType) {
            this.miniprogramType = miniprogramType;
        }
    }

    /**
     * Has the same payid and String enabled pair as Wx, without the other fields.
     */
    public class Ali implements Serializable {
        /**
         * payid : 15|8,17,21_req_9,9,1
         * enabled : 1
         */

        private String payid;
        private String enabled;

        public String getPayid() {
            return payid;
        }

        public void setPayid(String payid) {
            this.payid = payid;
        }

        public String getEnabled() {
            return enabled;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Same shape as Ali but a separate type, so code that handles channels must deal with each
     * class on its own.
     */
    public class Bank implements Serializable {
        /**
         * payid : 16|8,17,21_req_9,9,1
         * enabled : 0
         */

        private String payid;
        private String enabled;

        public String getPayid() {
            return payid;
        }

        public void setPayid(String payid) {
            this.payid = payid;
        }

        public String getEnabled() {
            return enabled;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Here enabled is an int, unlike the String enabled of the pay channels, so the two kinds of
     * flag are tested differently.
     */
    public class Voucher implements Serializable {
        /**
         * enabled : 0
         * voucherlist : []
         */

        private int enabled;
        /**
         * Starts as an empty list, so a new Voucher never returns null from getVoucherlist. The
         * getter and setter share the list itself, so changes made through one are seen by the
         * other, and setting null replaces it.
         */
        public ArrayList<voucherItem> voucherlist = new ArrayList<>();

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public ArrayList<voucherItem> getVoucherlist() {
            return voucherlist;
        }

        public void setVoucherlist(ArrayList<voucherItem> voucherlist) {
            this.voucherlist = voucherlist;
        }
    }

    /**
     * One voucher entry; money has no value in the sample, so when absent it reads as 0.0.
     */
    public class voucherItem implements Serializable {
        /**
         * 		voucherid:"xxxxx",
         * 		desc:"打折券-9折",
         */
        private String voucherid;
        private String desc;
        private double money;
        /**
         * isChecked is not in the sample JSON; it starts false and changes through setChecked.
         */
        private boolean isChecked;

        public String getVoucherid() {
            return voucherid;
        }

        public void setVoucherid(String voucherid) {
            this.voucherid = voucherid;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}

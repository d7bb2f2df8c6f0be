/*
 * Immutable login credential handed to the listener's onLoginResult and onSdkSwitchAccount, and to
 * IRealNameCallback along with its real-name result; all seven values are fixed in the constructor
 * and only read through getters.
 */
package com.melmetor.mergesdk.bean;

/**
 * 登录凭证：code 0 为成功；extra 为渠道信息；realName、resumeGame 为实名认证结果。
 */
public class UToken {
    private final int code;
    private final String msg;
    private final String userID;
    private final String token;
    private final String extra;
    private final int realName;
    private final int resumeGame;

    /**
     * Argument order matters because five arguments are strings and two are ints: code, msg,
     * userID, token, extra, then realName and resumeGame.
     */
    public UToken(int code, String msg, String userID, String token, String extra, int realName, int resumeGame) {
        this.code = code;
        this.msg = msg;
        this.userID = userID;
        this.token = token;
        this.extra = extra;
        this.realName = realName;
        this.resumeGame = resumeGame;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    public String getExtra() {
        return extra;
    }

    public int getRealName() {
        return realName;
    }

    public int getResumeGame() {
        return resumeGame;
    }
}

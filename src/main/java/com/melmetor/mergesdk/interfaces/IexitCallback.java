package com.melmetor.mergesdk.interfaces;

// 退出结果：108 直接退出，109 由游戏显示退出框
public interface IexitCallback {
    void onExitFinish(int resultCode);
}

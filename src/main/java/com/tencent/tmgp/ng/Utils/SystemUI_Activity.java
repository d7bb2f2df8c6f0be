/*
 * Keeps the navigation bar hidden for as long as the game script asks for that.
 * SetCtrlSystemUI(true) applies the hide flag and sets IsCtrlHide. From then on, any change in
 * system UI visibility, such as the user revealing the bar, starts a one-shot timer that hides it
 * again after 7 seconds. IsTimesHide stops a second timer from starting while one is pending.
 * onCreate calls InitSystemUI, which records the starting flags that are restored when the bar is
 * shown again.
 */
package com.tencent.tmgp.ng.Utils;

import android.os.Bundle;
import android.view.View;

import com.tencent.tmgp.ng.UnityPlayerActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SystemUI_Activity extends UnityPlayerActivity {

    //系统导航栏扩展UI

    boolean IsCtrlHide=false;    //是否由脚本要求隐藏
    boolean IsTimesHide=false;    //是否由超时要求隐藏
    int SystemUIType;            //进入现状
    int SystemUIType_Hide;        //隐藏类型

    //隐藏，设置后当前
    void HideSystemUI(){
        // The timer thread calls this method, so the view change is posted to the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HideSystemUI_In();
            }
        });
    }
    //隐藏，设置后当前
    void HideSystemUI_In(){
        if(!IsCtrlHide)
        {
            IsTimesHide=false;
            return ;
        }
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(SystemUIType_Hide);
        IsTimesHide=false;
    }

    //初始化，onCreate后
    void InitSystemUI(){
        View decorView = getWindow().getDecorView();
        SystemUIType_Hide=View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // This captures the visibility flags in effect at start-up. SetCtrlSystemUI(false)
        // restores them.
        SystemUIType = decorView.getSystemUiVisibility();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {

                //只要被要求隐藏，就控制它
                if(!IsCtrlHide || IsTimesHide)
                    return;
                IsTimesHide=true;
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                        if(!IsCtrlHide)
                            IsTimesHide=false;
                        else
                            HideSystemUI();
                        // One run only: end the timer's thread.
                        timer.cancel();

                    }
                };
                // The delay is 7000 ms. If IsCtrlHide has been cleared by then, the task only
                // resets IsTimesHide.
                timer.schedule(task, 7000);
            }
        });
    }

    public void SetCtrlSystemUI(final boolean hide){
        // The flag is cleared on the caller's thread right away, so a pending timer does not hide
        // the bar again. It becomes true again only after the UI thread has applied the hide.
        IsCtrlHide=false;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SetCtrlSystemUI_In(hide);
            }
        });
    }
    void SetCtrlSystemUI_In(boolean hide){
        View decorView = getWindow().getDecorView();
        if(hide){
            decorView.setSystemUiVisibility(SystemUIType_Hide);
            IsCtrlHide=true;
        }
        else{
            decorView.setSystemUiVisibility(SystemUIType);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitSystemUI();

    }
}

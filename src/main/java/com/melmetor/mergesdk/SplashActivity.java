/*
 * Shows a one-time consent screen for the user and privacy agreements, plays numbered splash
 * images in turn, then resolves the SDK server host and opens the game activity. onCreate chooses
 * between the consent screen and the splash chain. Agreeing stores a flag in Merge_SP, so later
 * launches skip the screen. appendAnimation calls itself from each animation end until no image is
 * found. startGameActivity then subscribes to dnsQuery, which tries the configured DNS server and
 * falls back to the system resolver. The game opens whether or not an address is found.
 */
package com.melmetor.mergesdk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetor.mergesdk.bean.PublicBean;
import com.melmetor.mergesdk.ui.activity.BaseActivity;
import com.melmetor.mergesdk.ui.activity.WebActivity;
import com.melmetor.mergesdk.ui.widget.SpanUtils;
import com.melmetor.mergesdk.utils.Logs;
import com.melmetor.mergesdk.utils.MergeSPUtils;
import com.melmetor.mergesdk.utils.ResourcesUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.xbill.DNS.ARecord;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.Type;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These views are found by resource name in onCreate, so they stay null until then and
     * appendAnimation or onClick must not run earlier.
     */
    private View AgreementLayout;
    private TextView tvAgreementContent;
    private Button btAgreementAgree;
    private TextView tvAgreementNo;
    private ImageView mImage;
    /**
     * Set first thing in onCreate; MyOnClickListener uses it as the Context for WebActivity.start.
     */
    private SplashActivity mActivity;

    //依次播放 jjyx_splash_0、jjyx_splash_1 ... 闪屏图片，没有下一张时进入游戏
    private void appendAnimation(final int index) {
        // Hiding the consent layout matters only on the first step after the agree button; later
        // steps repeat it with no change.
        AgreementLayout.setVisibility(View.GONE);
        mImage.setVisibility(View.VISIBLE);
        // Index 2 looks up jjyx_splash_2, and a result of 0 ends the chain. With images 0 and 1
        // present, the chain shows 0, then 1, then gets 0 for index 2 and starts the game.
        final int splashResourceID = ResourcesUtils.drawable(mActivity, String.format("jjyx_splash_%s", index));
        Logs.i("splashResourceID",splashResourceID);
        if (splashResourceID == 0) {
            //结束所有动画
            mImage.setVisibility(View.GONE);
            startGameActivity();
            return;
        } else {
            mImage.setImageResource(splashResourceID);
            // Fades in over 2000 ms; with a repeat count of 0 the REVERSE mode never applies, so
            // each image plays once and then stays until the next one replaces it.
            final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(0);
            animation.setDuration(2000);
            mImage.setAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Chaining from onAnimationEnd makes the splash last 2 seconds per image
                    // found.
                    appendAnimation(index + 1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animation.startNow();
        }
    }

    /**
     * Finds the game activity by class name at runtime; if Class.forName throws, the exception is
     * only printed and no activity is started, so the splash remains on screen.
     */
    private void startGameActivity() {
        try {
            Class<?> gameActivity = Class.forName("com.tencent.tmgp.ng.MainActivity");
            final Intent intent = new Intent(this, gameActivity);
            Log.i("startGameActivity", gameActivity.getName());

            // 启动主活动
            dnsQuery(JJYXSDK.getInstance().getServerHost())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        // Runs on the main thread; the address is stored in JJYXSDK before the
                        // game activity starts, so it is already in place when that activity
                        // launches.
                        @Override
                        public void onNext(String ipAddress) {
                            Logs.i("juhe dnsQuery", ipAddress);
                            // 收到 DNS 解析结果后的处理逻辑
                            JJYXSDK.getInstance().setServerIP(ipAddress);

                            SplashActivity.this.startActivity(intent);
                            SplashActivity.this.finish();
                        }

                        // Reached only when both lookups fail; the game still starts, and
                        // setServerIP is not called.
                        @Override
                        public void onError(Throwable e) {
                            SplashActivity.this.startActivity(intent);
                            SplashActivity.this.finish();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Observable<String> dnsQuery(final String domain) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // 设置 DNS 服务器（配置中的 JJYX_DNS_SERVER）
                SimpleResolver resolver = new SimpleResolver(JJYXSDK.getInstance().getSDKParams().getString("JJYX_DNS_SERVER"));

                // 创建一个 Lookup 对象来查询 A 记录（IPv4 地址）
                URL url = new URL(domain);
                // Only A records are asked for, so a host with only IPv6 addresses gets none here
                // and goes to the fallback.
                Lookup lookup = new Lookup(url.getHost(), Type.A);

                // 设置使用的 DNS 解析器
                lookup.setResolver(resolver);

                // 执行 DNS 解析
                Record[] records = lookup.run();

                // 处理解析结果
                if (records != null) {
                    // The first A record wins and the stream completes at once, so with several
                    // addresses the choice follows the server's answer order.
                    for (Record record : records) {
                        if (record instanceof ARecord) {
                            ARecord aRecord = (ARecord) record;
                            System.out.println("IP Address: " + aRecord.getAddress().getHostAddress());
                            emitter.onNext(aRecord.getAddress().getHostAddress());
                            emitter.onComplete();
                            return;
                        }
                    }
                } else {
                    // Lookup.run also returns null when the query itself fails, so both cases
                    // reach the error below.
                    System.out.println("No records found for " + domain);
                }
                // After the 5 s timeout the stream is already disposed, so the error is dropped
                // instead of reaching RxJava's global handler.
                emitter.tryOnError(new Exception("dnsQuery Err"));
            }
        }).timeout(5, TimeUnit.SECONDS).onErrorResumeNext(new Observable<String>() {
            // The fallback uses InetAddress.getByName, which may return an IPv6 address, unlike
            // the A-only query above; its failure goes to the subscriber's onError.
            @Override
            protected void subscribeActual(Observer<? super String> observer) {
                try {
                    URL url = new URL(domain);
                    InetAddress address = InetAddress.getByName(url.getHost());
                    String ipAddress = address.getHostAddress();
                    // 收到 DNS 解析结果后的处理逻辑
                    Logs.i("系统DNS解析",ipAddress);
                    observer.onNext(ipAddress);
                    observer.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    observer.onError(e);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == btAgreementAgree.getId()) {
            // The flag is saved before the splash chain starts, so the consent screen is skipped
            // on later launches even if this one is cut short.
            MergeSPUtils.getInstance("Merge_SP").put("isReadAgreement", true);
            appendAnimation(0);
        } else if (id == tvAgreementNo.getId()) {
            // Declining ends the whole process with status 1, not just this activity.
            System.exit(1);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        super.onCreate(savedInstanceState);
        // The layout and ids are resolved by name with getIdentifier, which yields 0 for a missing
        // name.
        setContentView(getResources().getIdentifier("jjyx_splash", "layout", getPackageName()));
        AgreementLayout = findViewById(getResources().getIdentifier("jjyx_splash_agreement_layout", "id", getPackageName()));
        tvAgreementContent = findViewById(getResources().getIdentifier("jjyx_splash_agreement_content", "id", getPackageName()));
        btAgreementAgree = findViewById(getResources().getIdentifier("jjyx_splash_agreement_agree", "id", getPackageName()));
        tvAgreementNo = findViewById(getResources().getIdentifier("jjyx_splash_agreement_no", "id", getPackageName()));
        mImage = findViewById(getResources().getIdentifier("jjyx_splash_img", "id", getPackageName()));


        //判断是否阅读协议
        boolean isReadAgreement = MergeSPUtils.getInstance("Merge_SP").getBoolean("isReadAgreement", false);
        //判断是否配置用户协议和隐私协议
        String userAgreement = JJYXSDK.getInstance().getSDKParams().getString("JJYX_USER_AGREEMENT");
        String privacyAgreement = JJYXSDK.getInstance().getSDKParams().getString("JJYX_PRIVACY_AGREEMENT");
        // The consent screen needs both agreement URLs. If either is empty, the screen is skipped
        // without saving the flag, so it will appear on a later launch once both are configured.
        if (!isReadAgreement && !TextUtils.isEmpty(userAgreement) && !TextUtils.isEmpty(privacyAgreement)) {
            //首次显示告知协议
            btAgreementAgree.setOnClickListener(this);
            tvAgreementNo.setOnClickListener(this);

            // Each bracketed title gets its own MyOnClickListener carrying the matching URL.
            SpannableStringBuilder ssb = SpanUtils.with(this, tvAgreementContent)
                    .append("感谢您选择我们的产品及服务。我们非常重视您的个人信息与隐私保护。为了更好地保障您的个人权益，在使用我们的产品及服务前，请您务必打开链接并谨慎阅读 ")
                    .append("【用户协议】").setClickSpan(Color.parseColor("#3485FB"), true, new MyOnClickListener("用户协议", userAgreement)).setBoldItalic()
                    .append("、").append("【隐私协议】").setClickSpan(Color.parseColor("#3485FB"), true, new MyOnClickListener("隐私协议", privacyAgreement)).setBoldItalic()
                    .append(" 的全部内容，同意并接受全部条款后方可使用我们提供的产品及/或服务。").append("\r\n").append("\r\n")
                    .append("为了提供完整的游戏体验，我们会向您申请必要的权限和信息，您可选择同意或拒绝权限申请，如果拒绝可能会导致部分游戏体验异常。权限和信息包括：").setBold()
                    .append("\r\n").append("\r\n")
                    .append("设备权限 (读取唯一设备标识符、保障账号使用安全)").append("\r\n")
                    .append("存储空间 (实现应用程序对游戏资源及相关文件的缓存和读取)").append("\r\n")
                    .append("语音权限 (玩家互动、提供发送语音消息服务)")
                    .create();
            tvAgreementContent.setText(ssb);

        } else {
            appendAnimation(0);
        }


    }

    /**
     * Opens one agreement page; as an inner class it reaches mActivity for the Context.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private final String mUrl;
        private final String mTitle;


        public MyOnClickListener(String title, String url) {
            this.mTitle = title;
            this.mUrl = url;
        }


        @Override
        public void onClick(View v) {
            PublicBean<String> webBean = new PublicBean<>();
            webBean.setItemType(1);
            webBean.setPar(new String[]{mTitle, mUrl});
            WebActivity.start(mActivity, webBean);
        }
    }
}

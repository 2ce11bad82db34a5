/*
 * Splash screen that waits, then opens either the main screen or the payment screen. On each start
 * it builds a DeepLinkRouter request from the launching intent's data, with ChannelHandler as the
 * callback. onNewIntent first replaces the stored intent, then repeats the request with reInit
 * set. initListener creates the Handler, onResume posts message 1 with a 3000 ms delay, and onStop
 * clears it. When message 1 arrives, getMainPage asks BillingManager whether purchases exist,
 * starts MainActivity or PaymentActivity, and finishes itself.
 */
package com.ixbero.likeyboard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.billing.BillingManager;
import app.core.base.BaseActivity;

import ext.link.router.DeepLinkRouter;

/**
 *设置启动界面
 */
public class LauncherActivity extends BaseActivity {
    public static final int defaultValue = 0;
    /**
     * Created with this activity, so SaveChannelTask can later reach getSharedPreferences through
     * ChannelHandler.activity.
     */
    public DeepLinkRouter.DeepLinkCallback channelCallback = new ChannelHandler(this);

    public Handler handler;//异步请求消息通信组件

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // Must exist before onResume runs, because onResume calls removeMessages on it with no
        // null check.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    //延时的时候到，可以跳转
                    case 1: {
                        getMainPage();
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    //结束启动界面，跳转到其他界面
    private void getMainPage() {
         boolean isSubscribed = hasSubscribed(this);

        Class<?> targetPage;

        //已经订阅，跳转到主界面
        if (isSubscribed) {
            targetPage = MainActivity.class;
        } else {
            //未订阅，跳转到付费界面
            targetPage = PaymentActivity.class;

        }
        Intent intent = new Intent();
        intent.setClass(this, targetPage);
        startActivity(intent);
        // Finishing takes the splash off the back stack, so Back from the target screen does not
        // come here again.
        LauncherActivity.this.finish();
    }

    //表示是否订阅，true为已订阅，false为未订阅
    private boolean hasSubscribed(LauncherActivity launcherActivity) {
        return BillingManager.getInstance().hasPurchases();
    }

    @Override
    public void onStart() {
        super.onStart();

        DeepLinkRouter.DeepLinkRequest request = DeepLinkRouter.newRequest(this);
        request.callback = channelCallback;

        Intent intent = getIntent();

        // A null intent leaves request.data null rather than throwing.
        request.data = intent != null ? intent.getData() : null;
        request.init();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including the one in onStart, return this new
        // intent.
        setIntent(intent);
        DeepLinkRouter.DeepLinkRequest r = DeepLinkRouter.newRequest(this);
        r.callback = channelCallback;
        r.reInit = true;
        r.init();
    }

    @Override
    public void onResume() {
        // Each resume posts a new delayed message in place of any still pending; onStop clears it,
        // so going into the background before 3000 ms cancels the jump until the next resume.
        super.onResume();
        //延迟3000ms后再跳转
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    public void onStop() {
        super.onStop();
        //移除尚未处理的跳转消息
        handler.removeCallbacksAndMessages(null);
    }
}

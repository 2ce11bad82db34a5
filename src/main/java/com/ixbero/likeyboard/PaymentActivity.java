/*
 * Subscription screen that switches between two layouts, depending on whether
 * AppUtils.isKeyboardEnabled reports the keyboard as enabled. initListener looks up the views,
 * sizes the large image and the GIF from the screen width, and applies updateViewState. The
 * setting button opens the system input-method settings with request code 1000, and
 * onActivityResult refreshes the layout when that code comes back. The subscribe button starts a
 * purchase through BillingManager only once the keyboard is enabled. The close button shows an
 * ExitConfirmDialog.
 */
package com.ixbero.likeyboard;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.purchase.PaymentActivityCallback;
import app.purchase.PaymentFinishHandler;
import billing.DeviceIdProvider;
import app.billing.BillingManager;
import app.keyboard.main.core.dialog.ExitConfirmDialog;
import app.core.base.BaseActivity;

import com.ixbero.likeyboard.base.widget.AppTextView;

import lib.common.base.support.internal.util.AppUtils;

import media.image.gif.AnimatedGifDrawable;

import java.io.IOException;

public class PaymentActivity extends BaseActivity implements View.OnClickListener {
    public static final int unusedTag = 0;


    //订阅界面动画
    public View animViewV1;
    public View animViewV2;

    public ImageView bigImage;
    public LinearLayout set1Layout;
    public LinearLayout set2GifLayout;
    public LinearLayout set2ImageLayout;
    public AppTextView settingButton, subscribeButton;
    public AppTextView infoText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }


    @Override
    public void initListener() {
        bigImage = findViewById(R.id.big_img);
        set2ImageLayout = findViewById(R.id.layout_set2_img);
        set1Layout = findViewById(R.id.layout_set1);
        set2GifLayout = findViewById(R.id.layout_set2_gif);
        settingButton = findViewById(R.id.btn_tv_setting);
        subscribeButton = findViewById(R.id.btn_tv_subscribe);
        settingButton.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        infoText = findViewById(R.id.tv_info);
        animViewV1 = findViewById(R.id.btn_anim_v1);
        animViewV2 = findViewById(R.id.btn_anim_v2);
        // Must follow the findViewById calls above, since updateViewState touches every one of
        // these view fields.
        updateViewState();
        //实例关闭按钮
        findViewById(R.id.img_btn_close).setOnClickListener(this);
        //按屏幕宽度设置大图尺寸
        ConstraintLayout.LayoutParams toParams = (ConstraintLayout.LayoutParams) bigImage.getLayoutParams();
        int screenWidth = AppUtils.getScreenWidth(this);
        // Keeps a 1125:1413 width-to-height ratio, and multiplying first keeps precision: a width
        // of 1080 gives 1526040 / 1125 = 1356 after truncation.
        int height = (1413 * screenWidth) / 1125;
        toParams.width = screenWidth;
        toParams.height = height;
        bigImage.setLayoutParams(toParams);
        //实例化GiFImageview对象，并设置尺寸
        ImageView iv = findViewById(R.id.gif_img);
        // The GIF is 215/375 of the screen width and 6/5 as tall as it is wide; a 1080 px screen
        // gives 232200 / 375 = 619 wide and 3714 / 5 = 742 high, both truncated.
        LinearLayout.LayoutParams paramsGif = (LinearLayout.LayoutParams) iv.getLayoutParams();
        //宽度
        paramsGif.width = (215 * AppUtils.getScreenWidth(this)) / 375;
        //高度
        paramsGif.height = (6 * paramsGif.width) / 5;
        iv.setLayoutParams(paramsGif);
        try {
            // If the GIF cannot be decoded, the IOException is only logged and the view keeps its
            // previous background.
            iv.setBackground(new AnimatedGifDrawable(getResources(), R.drawable.gif));
        } catch (IOException e) {
            Log.i("PaymentActivity", "e:" + e);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_tv_setting:
                //返回值是true，表示已经开启了键盘
                //返回值是false表示未开启键盘
                //　检测是否获取到键盘权限
                if (!AppUtils.isKeyboardEnabled(this)) {
                    Intent intent = new Intent();
                    //系统键盘界面
                    intent.setAction("android.settings.INPUT_METHOD_SETTINGS");
                    // onActivityResult matches code 1000 to refresh the layout on return; when the
                    // keyboard is already enabled, this button does nothing.
                    startActivityForResult(intent, 1000);
                }
                break;
            case R.id.btn_tv_subscribe:
                //判断键盘是否可用，并判断按钮是否连点
                boolean inputEnable = AppUtils.isKeyboardEnabled(this);
                // Both conditions are required, so the button does nothing while the keyboard is
                // off, the state in which updateViewState gives it the other background.
                if (!isFastClick(view) && inputEnable) {
                    startSubscribe();
                }
                break;
            case R.id.img_btn_close:
                if (!isFastClick(view)) {
                    ExitConfirmDialog dialog = new ExitConfirmDialog(this);
                    // Back and taps outside do not dismiss it; PaymentActivityCallback receives
                    // this activity.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.callback = new PaymentActivityCallback(this);
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回键盘界面
        if (requestCode == 1000) {
            // resultCode is not checked, because updateViewState reads the keyboard state again
            // whatever the settings screen returns.
            updateViewState();
        }
    }

    //更新界面

    public final void updateViewState() {
        //界面判断是否已经使用键盘
        boolean inputEnable = AppUtils.isKeyboardEnabled(this);
        // One animation is loaded per call and started only on whichever of the two animated views
        // becomes visible.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.btn_water_anim);
        if (inputEnable) {
            //显示订阅界面
            settingButton.setBackgroundResource(R.drawable.btn_bg_disable);
            subscribeButton.setBackgroundResource(R.drawable.btn_bg_enable);
            infoText.setText(R.string.pmt_str2);
            settingButton.setTextColor(Color.parseColor("#31BEA9"));
            subscribeButton.setTextColor(Color.parseColor("#ffffff"));
            animViewV2.setVisibility(View.VISIBLE);
            animViewV1.setVisibility(View.GONE);
            animViewV2.startAnimation(animation);
            bigImage.setVisibility(View.VISIBLE);
            set2ImageLayout.setVisibility(View.VISIBLE);
            set2GifLayout.setVisibility(View.VISIBLE);
            set1Layout.setVisibility(View.GONE);
        } else {
            settingButton.setBackgroundResource(R.drawable.btn_bg_enable);
            subscribeButton.setBackgroundResource(R.drawable.btn_bg_disable);
            infoText.setText(R.string.pmt_str1);
            settingButton.setTextColor(Color.parseColor("#ffffff"));
            subscribeButton.setTextColor(Color.parseColor("#31BEA9"));
            animViewV1.setVisibility(View.VISIBLE);
            animViewV2.setVisibility(View.GONE);
            animViewV1.startAnimation(animation);
            // INVISIBLE rather than GONE keeps the space of these views reserved in the layout
            // while they are hidden.
            bigImage.setVisibility(View.INVISIBLE);
            set2ImageLayout.setVisibility(View.INVISIBLE);
            set2GifLayout.setVisibility(View.INVISIBLE);
            set1Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始订阅事件
     */
    public final void startSubscribe() {
        DeviceIdProvider.getInstance();
        // launchPurchase returns an object, and a PaymentFinishHandler bound to this activity is
        // added to it as a listener.
        BillingManager.getInstance().launchPurchase(this)
                .addListener(new PaymentFinishHandler(this));
    }
}

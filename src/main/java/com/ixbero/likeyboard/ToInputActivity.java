/*
 * Keyboard test screen with a button that opens the system input-method picker and an image button
 * that finishes the activity. onBackPressed is emptied, so the Back key does nothing and the image
 * button is what closes the screen.
 */
package com.ixbero.likeyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.core.base.BaseActivity;

public class ToInputActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_keyboard;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        //切换输入法按钮
        findViewById(R.id.btn_change_kbd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出输入法选择框
                InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The picker lets the user switch the active keyboard without leaving this screen.
                imeManager.showInputMethodPicker();
            }
        });
        findViewById(R.id.btn_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        //禁止退出键
    }

}

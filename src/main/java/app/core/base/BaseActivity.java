/*
 * Base activity that its subclasses fill in through abstract hooks. onCreate applies the immersive
 * bar and the layout, pushes the activity onto ActivityStack, then calls initView, initListener
 * and initData in that order, so listeners can rely on views and data on both. While the activity
 * lives, a tap outside the focused EditText hides the keyboard, and each resume asks for a fresh
 * subscription check. onDestroy removes the activity from the shared stack again.
 */
package app.core.base;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixbero.likeyboard.R;

import java.util.Stack;

import app.billing.BillingManager;
import app.core.ActivityStack;

/**
 * 页面基类
 * onCreate中依次调用：初始化控件，设置监听，初始化数据
 */
public abstract class BaseActivity<T> extends FragmentActivity {

    /**
     * 返回界面的布局ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 初始化view的各种事件
     */
    public abstract void initListener();

    /**
     * 初始化事件数据
     */
    public abstract void initData();

    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupImmersionBar();

        // A layout id of 0 is logged and skipped, so a subclass with no layout still gets its init
        // hooks called.
        if (getLayoutId() != 0) {//如果子类重写了getLayoutId()
            setContentView(getLayoutId());
        } else {
            Log.e("base", "布局文件id为null");
        }


        setupImmersionBar();
        // 确保单例已创建
        ActivityStack.getInstance();
        // The stack is created here the first time any subclass is created. After that every
        // activity adds to the same static stack.
        if (ActivityStack.activityStack == null) {
            ActivityStack.activityStack = new Stack<>();
        }
        ActivityStack.activityStack.add(this);


        initView();
        initListener();
        initData();
    }

    /***
     * 防止快速重复点击
     */
    public static boolean isFastClick(View v) {
        // The last accepted click time is stored on the view under a tag key, so each view keeps
        // its own 700 ms window. Example: a click at t=1000 stores 1000 and returns false. A click
        // at 1500 returns true and leaves the tag alone. A click at 1800 is 800 ms later, so it
        // returns false and stores 1800.
        Long tag = (Long) v.getTag(R.id.view_t_click);
        if (tag != null && System.currentTimeMillis() - tag < 700) {
            return true;
        } else {
            v.setTag(R.id.view_t_click, System.currentTimeMillis());
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keyboard hiding is checked only on ACTION_DOWN. The EditText's rectangle is measured in
        // window coordinates and its edges count as outside, so touching exactly on the border
        // also hides the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            boolean isShouldHideKeyboard = false;
            if (v != null && v instanceof EditText) {
                int[] l = {0, 0};
                v.getLocationInWindow(l);
                int left = l[0],
                        top = l[1],
                        bottom = top + v.getHeight(),
                        right = left + v.getWidth();
                if (!(ev.getX() > left && ev.getX() < right
                        && ev.getY() > top && ev.getY() < bottom)) {
                    isShouldHideKeyboard = true;
                }
            }
            if (isShouldHideKeyboard) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // Down events still go through the normal Activity path, so the touch itself is
            // delivered as usual.
            return super.dispatchTouchEvent(ev);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each return to the foreground starts a new subscription query. Its result is not used
        // here.
        BillingManager.getInstance().querySubscription();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Removal locks on the singleton. The push in onCreate takes no lock.
        synchronized (ActivityStack.getInstance()) {
            ActivityStack.activityStack.remove(this);
        }
    }

    /**
     * 不响应返回键
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 设置透明沉浸式状态栏并隐藏系统栏
     */
    public final void setupImmersionBar() {
            ImmersionBar.with(this)
            .transparentBar()
            .statusBarDarkFont(true, 0.2f)
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init();
    }
}

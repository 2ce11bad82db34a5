/*
 * Main screen showing two RecyclerView lists of ItemModel entries. The horizontal row is built
 * from five icon resources, with titles and subtitles taken from string arrays. The vertical list
 * finds its images by resource name. initData reads the subscription flag from BillingManager,
 * builds both lists and adapters, and wires each adapter's listener. A tap in either list opens a
 * ConfirmDialog carrying a PurchaseFinishCallback with this activity, that flag and the tapped
 * position.
 */
package com.ixbero.likeyboard;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.purchase.PurchaseFinishCallback;
import app.home.adapter.HorizontalAdapter;
import app.home.adapter.VerticalAdapter;
import app.billing.BillingManager;
import app.keyboard.main.core.dialog.ConfirmDialog;
import app.core.base.BaseActivity;
import app.keyboard.main.model.ItemModel;

import lib.common.base.support.internal.util.AppUtils;

import java.util.ArrayList;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {
    public static final int unusedTag = 0;
    //水平方向滚动情况
    public RecyclerView horizontalRecycler;


    //水平方向数据的图片ID数据
    public int[] itemIcons = new int[]{R.mipmap.item_h_face,
            R.mipmap.item_h_cat, R.mipmap.item_h_car,
            R.mipmap.item_h_cld, R.mipmap.item_h_b};
    /**
     * Set only in initData within this class; the click listeners read the field when a tap
     * happens, not when they were created.
     */
    public boolean isSubscribed;

    //弹出确认对话框
    public static void showConfirmDialog(MainActivity activity, boolean subscribed, int position) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // Back and taps outside do not dismiss the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.callback = new PurchaseFinishCallback(activity, subscribed, position);
        dialog.show();
    }

    //跳转到键盘测试界面
    public static void openInputActivity(MainActivity activity) {
        // Starts ToInputActivity without finishing this one, so finishing that screen returns
        // here.
        activity.startActivity(new Intent(activity, ToInputActivity.class));
    }

    @Override
    public void initData() {
        //初始化视图的数据
        //实例水平横向滚动RecyclerView
        horizontalRecycler = findViewById(R.id.rv_hrt);
        //水平滚动　横向显示的数据
        ArrayList<ItemModel> list = new ArrayList<>();
        isSubscribed = BillingManager.getInstance().hasPurchases();
        //item上的文字
        String[] ary_name = getResources().getStringArray(R.array.ary_name);
        String[] ary_sub = getResources().getStringArray(R.array.ary_sub);
        //设置水平滚动数据到ItemModel模型中
        for (int i = 0; i < itemIcons.length; i++) {
            ItemModel item = new ItemModel();
            item.imageRes = itemIcons[i];
            item.title = ary_name[i];
            item.subtitle = ary_sub[i];
            list.add(item);
        }
        //创建水平滑动适配器
        final HorizontalAdapter horizontalAdapter = new HorizontalAdapter(list, this);
        //横向
        final LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // This overrides the VERTICAL passed to the constructor, so the row scrolls horizontally.
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //通过设置Item之间的间距
        final int spacing = AppUtils.dpToPx(this, 15);
        horizontalRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets only a right gap of 15 dp converted to pixels, so the last item
                // also has trailing space.
                outRect.set(0, 0, 0, 0);
                //横向
                outRect.right = spacing;
            }
        });
        horizontalRecycler.setLayoutManager(horizontalLayoutManager);
        horizontalRecycler.setAdapter(horizontalAdapter);
        //点击监听事件
        horizontalAdapter.listener = new HorizontalAdapter.OnHorizontalItemClickListener() {
            @Override
            public void onClick(final int position) {
                // Both lists pass the position within their own list, so position 0 from either
                // list reaches the dialog with the same arguments.
                showConfirmDialog(MainActivity.this, isSubscribed, position);
            }
        };
        //垂直滚动数据
        String[] aryV = getResources().getStringArray(R.array.ary_v_rv);
        //要重RecyclerView显示的数据
        ArrayList<ItemModel> listV = new ArrayList<>();
        for (int i = 0; i < aryV.length; i++) {
            // The image is found by name: i = 2 looks up mipmap "item_img2", and getIdentifier
            // returns 0 when no such resource exists, leaving imageRes at 0.
            int id = getResources().getIdentifier("item_img" + i, "mipmap", getPackageName());
            ItemModel item = new ItemModel();
            item.imageRes = id;
            item.title = aryV[i];
            item.subtitle = aryV[i];
            listV.add(item);
        }

        //实例垂直方向滚动的RecyclerView
        RecyclerView recyclerView_v = findViewById(R.id.rv_vertical);
        //创建一个线性的Layoutmanager
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        //垂直滚动
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_v.setLayoutManager(manager);
        //创建垂直方向滚动的Adapter
        final VerticalAdapter adapterV = new VerticalAdapter(listV, this);
        recyclerView_v.setAdapter(adapterV);
        //垂直条目点击事件
        adapterV.listener = new VerticalAdapter.OnVerticalItemClickListener() {
            @Override
            public void onClick(final int position) {
                showConfirmDialog(MainActivity.this, isSubscribed, position);
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        horizontalRecycler = findViewById(R.id.rv_hrt);
    }

}

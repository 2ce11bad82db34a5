/*
 * Reads the "~channel" value from a deep-link JSON payload and, when it is non-empty, hands a
 * SaveChannelTask carrying it to TaskExecutor so it gets stored.
 */
package com.ixbero.likeyboard;

import android.text.TextUtils;

import app.task.TaskExecutor;

import ext.link.router.DeepLinkData;
import ext.link.router.DeepLinkRouter;

import org.json.JSONObject;

public class ChannelHandler implements DeepLinkRouter.DeepLinkCallback{

    public final LauncherActivity activity;

    public ChannelHandler(LauncherActivity activity)  {
        this.activity = activity;

    }

    @Override
    public void onChannelReceived(JSONObject jsonObject, DeepLinkData data) {
       String channel = jsonObject.optString("~channel", "");
       // An absent key yields the empty default, so nothing is queued for it.
       if (!TextUtils.isEmpty(channel)) {
           TaskExecutor.getInstance().execute(new SaveChannelTask(this, channel));
       }

    }

}

/*
 * Runnable that stores a channel string under the key "channel" in the private "app_sp"
 * preferences of the activity held by the given ChannelHandler.
 */
package com.ixbero.likeyboard;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveChannelTask implements Runnable{

    public final ChannelHandler channelHandler;

    public final String channel;

    public SaveChannelTask(ChannelHandler channelHandler, String channel) {
        this.channelHandler = channelHandler;
        this.channel = channel;

    }

    @Override
    public void run() {
        LauncherActivity launcherActivity = channelHandler.activity;
        String preferenceName = "app_sp";
        SharedPreferences sp = launcherActivity.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // commit writes synchronously on whichever thread runs this task, and a later channel
        // overwrites the earlier one.
        sp.edit()
                .putString("channel", channel)
                .commit();

    }
}

/*
 * Forwards "update_progress" broadcasts to a Handler by copying the intent's "data" bundle onto a
 * message, so the handler's thread receives the download progress.
 */
package com.belnotix.myviapresse.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public final class DownloadProgressReceiver extends BroadcastReceiver {

    private final Handler handler;

    public DownloadProgressReceiver(Handler handler) {
        super();
        this.handler = handler;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action, or with none, are ignored, and the null check keeps
        // equals from being called on a missing action.
        if (intent.getAction() != null && intent.getAction().equals("update_progress")) {
            Message message = this.handler.obtainMessage();
            message.setData(intent.getBundleExtra("data"));
            this.handler.sendMessage(message);
        }
    }
}

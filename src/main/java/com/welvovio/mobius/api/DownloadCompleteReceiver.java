/*
 * Receiver that a caller registers for the system download-complete broadcast through
 * registerDownloadReceiver; a null context registers nothing.
 */
package com.welvovio.mobius.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    }

    public void registerDownloadReceiver(Context mContext) {
        if (mContext != null) {
            mContext.registerReceiver(this, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        }
    }
}

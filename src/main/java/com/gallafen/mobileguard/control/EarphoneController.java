/*
 * Registers and unregisters one EarphoneReceiver for headset-plug broadcasts on the given context.
 * The receiver is created once per controller, so its first-event flag carries over when it is
 * registered again; each register call must be paired with an unregister.
 */
package com.gallafen.mobileguard.control;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.gallafen.mobileguard.receiver.EarphoneReceiver;

public final class EarphoneController {
    IntentFilter filter;
    EarphoneReceiver receiver;
    Context context;

    public EarphoneController(Context context) {
        this.context = context;
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        receiver = new EarphoneReceiver();
    }

    public final void register() {
        Log.i("MusicContral", "start");
        context.registerReceiver(receiver, filter);
    }

    public final void unregister() {
        context.unregisterReceiver(receiver);
    }
}

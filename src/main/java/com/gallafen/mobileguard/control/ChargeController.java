/*
 * Wraps registration of one ChargeReceiver for battery-changed broadcasts on the given context.
 * register and unregister must be paired, because Android throws IllegalArgumentException when it
 * unregisters a receiver that is not registered.
 */
package com.gallafen.mobileguard.control;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gallafen.mobileguard.receiver.ChargeReceiver;

public final class ChargeController {
    private Context context;
    private IntentFilter filter;
    private ChargeReceiver receiver;

    public ChargeController(Context context) {
        this.context = context;
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        receiver = new ChargeReceiver();
    }

    public final void register() {
        context.registerReceiver(receiver, filter);
    }

    public final void unregister() {
        context.unregisterReceiver(receiver);
    }
}

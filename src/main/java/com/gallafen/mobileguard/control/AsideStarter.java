/*
 * Runnable posted by AsideController.scheduleStart that registers the controller as accelerometer
 * listener at the normal rate and marks it listening, so stop then unregisters it.
 */
package com.gallafen.mobileguard.control;

import android.hardware.SensorManager;

final class AsideStarter implements Runnable {
    final AsideController controller;

    AsideStarter(AsideController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.sensorManager.registerListener(
                controller,
                controller.sensor,
                SensorManager.SENSOR_DELAY_NORMAL);
        controller.listening = true;
    }
}

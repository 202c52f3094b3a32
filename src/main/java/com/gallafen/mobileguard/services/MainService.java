/*
 * Coordinates the guards on each start: it reloads the four mode flags, launches PocketService if
 * pocket mode is on and that service is not already running, registers the earphone and charge
 * receivers, and schedules the aside sensor. It then sends "prepare" to AlarmService so a player
 * exists before any guard sends "alarm", and shows a custom toast summarising the active modes.
 * Controllers are created lazily and kept in fields across starts. On destroy it also stops
 * AlarmService if it is running.
 */
package com.gallafen.mobileguard.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallafen.mobileguard.config.UserConfig;
import com.gallafen.mobileguard.control.AsideController;
import com.gallafen.mobileguard.control.ChargeController;
import com.gallafen.mobileguard.control.EarphoneController;
import com.gallafen.mobileguard.util.AppUtil;

/**
 * Reads the mode choices and starts each enabled guard. onDestroy tears down the controllers that
 * were started, and the pocket guard only if it was enabled at the last start.
 */
public class MainService extends Service {

    /**
     * Copies of the mode flags from the most recent start; onDestroy reads pocketEnabled to decide
     * whether to stop PocketService.
     */
    private boolean pocketEnabled = false,
            musicEnabled = false,
            chargeEnabled = false,
            asideEnabled = false;

    private EarphoneController earphoneController = null;
    private ChargeController chargeController = null;
    private AsideController asideController = null;

    public MainService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        AppUtil.release();
        // Uses the non-short-circuit &, so isServiceRunning is queried even when pocket mode was
        // off; the outcome equals &&.
        if (pocketEnabled & ServiceUtils.isServiceRunning(
                "com.gallafen.mobileguard.services.PocketService", this)) {
            stopService(new Intent(this, PocketService.class));
        }
        // A non-null field means the controller was created and registered on some start, so it is
        // undone and dropped here.
        if (earphoneController != null) {
            earphoneController.unregister();
            earphoneController = null;
        }
        if (chargeController != null) {
            chargeController.unregister();
            chargeController = null;
        }
        if (asideController != null) {
            asideController.stop();
            asideController = null;
        }
        if (ServiceUtils.isServiceRunning(
                "com.gallafen.mobileguard.services.AlarmService", this)) {
            stopService(new Intent(this, AlarmService.class));
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtil.init(this);
        // loadModeChoices below needs UserConfig.context; this service fills it only if nothing
        // set one earlier.
        if (UserConfig.context == null) UserConfig.context = this;
        //获取设置
        UserConfig.loadModeChoices();
        asideEnabled = UserConfig.asideMode;
        pocketEnabled = UserConfig.pocketMode;
        musicEnabled = UserConfig.musicMode;
        chargeEnabled = UserConfig.chargeMode;

        //开启口袋模式（如果此前未开启）
        if (!ServiceUtils.isServiceRunning(
                "com.gallafen.mobileguard.services.PocketService", this)
                & pocketEnabled) {
            // Started only when it is not already running, so a repeated MainService start does
            // not reset the pocket arming delay.
            Intent pocketIntent = new Intent(this, PocketService.class);
            pocketIntent.putExtra("command", "startGuard");
            startService(pocketIntent);
        }
        //开启耳机、充电、静置模式的监听
        if (musicEnabled) {
            // Controllers are reused across starts, and each enabled mode calls register again on
            // every start.
            if (earphoneController == null)
                earphoneController = new EarphoneController(this);
            earphoneController.register();
        }
        if (chargeEnabled) {
            if (chargeController == null)
                chargeController = new ChargeController(this);
            chargeController.register();
        }
        if (asideEnabled) {
            if (asideController == null)
                asideController = new AsideController(this);
            // The accelerometer is not registered now but after UserConfig.asideDelay, 9000 ms by
            // default.
            asideController.scheduleStart();
        }
        // Sent on every start so AlarmService rebuilds its MediaPlayer from the current ring URI.
        Intent prepareIntent = new Intent(this, AlarmService.class);
        prepareIntent.putExtra("comm", "prepare");
        startService(prepareIntent);

        //Toast显示提示信息
        StringBuffer infoText = new StringBuffer();

        // Aside and pocket messages get their own lines, with a blank line between them when both
        // are on; with no mode on a warning is shown, and with only charge or music a general
        // message.
        if (asideEnabled) infoText.append("-静置模式将于10秒后启动 请放好手机");
        if (pocketEnabled) {
            if (asideEnabled)
                infoText.append("\n\n");
            infoText.append("-口袋模式将在10秒后开启");
        }
        if (!asideEnabled && !pocketEnabled && !chargeEnabled && !musicEnabled)
            infoText.append("您未开启任何保护!!");
        else if (!asideEnabled && !pocketEnabled)
            infoText.append("With.in正在保护您~~");

        // Custom toast view: a horizontal layout with a translucent black background (alpha 120 of
        // 255) holding white text at size 20.
        LinearLayout toastLayout = new LinearLayout(this);
        toastLayout.setOrientation(LinearLayout.HORIZONTAL);
        toastLayout.setPadding(20, 10, 20, 10);
        toastLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));
        TextView textView = new TextView(this);
        textView.setText(infoText.toString());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(20);
        toastLayout.addView(textView);
        Toast toast = new Toast(this);
        toast.setView(toastLayout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        return super.onStartCommand(intent, flags, startId);
    }
}

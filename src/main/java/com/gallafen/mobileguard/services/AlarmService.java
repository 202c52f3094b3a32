/*
 * Plays the alarm sound at full media volume and brings MainActivity to the front. A "prepare"
 * command fetches the AudioManager and creates a MediaPlayer for the stored ring URI, and a later
 * "alarm" command from a guard starts playback. The alarming flag keeps repeated alarms from
 * restarting playback, and onDestroy stops playback and restores the media volume saved when the
 * alarm began.
 */
package com.gallafen.mobileguard.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.gallafen.mobileguard.MainActivity;
import com.gallafen.mobileguard.config.UserConfig;

public class AlarmService extends Service {
	private AudioManager audioManager;
	private MediaPlayer mediaPlayer;
	private boolean alarming = false;
	/**
	 * Media-stream volume read just before it is raised to maximum; onDestroy writes it back.
	 */
	private int savedVolume;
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
		if (alarming) {
			alarming = false;
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
			}
		} else if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
				
		// A restart after the process died brings no intent; MainService's own restart prepares
		// again. Every other start must carry "comm"; a null value throws here.
		if (intent == null)
			return super.onStartCommand(intent, flags, startId);
		String comm = intent.getStringExtra("comm");

		if (comm.equals("alarm")) {
			// Further alarm commands while already alarming do nothing, so playback is not
			// restarted and the saved volume is not overwritten with the maximum.
			if (!alarming) {
				alarming = true;
				MainActivity.getInstance().refreshPages();
                Intent alarmDialog = new Intent(this, MainActivity.class);
                alarmDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(alarmDialog);

				Uri uri = UserConfig.getRingUri();
				if (uri != null) {
                    Log.i("PocketService", "RingUri:" + uri.toString());
					if (mediaPlayer != null) {
                        mediaPlayer.start();
						mediaPlayer.setVolume(100, 100);
					} else {
						mediaPlayer = MediaPlayer.create(this, uri);
						mediaPlayer.start();
						mediaPlayer.setVolume(100, 100);
					}
					// The current level is saved before the stream is forced to its maximum: on a
					// 0 to 15 scale, 5 is saved and 15 is set.
					savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVol, 0);
				}
			}
		} else {
			// Any command other than "alarm" counts as prepare; audioManager is assigned only on
			// this path, and the alarm path uses it.
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			if (mediaPlayer != null)
				mediaPlayer.release();
			mediaPlayer = MediaPlayer.create(this, UserConfig.getRingUri());
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
}

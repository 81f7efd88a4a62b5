/*
 * Plays a raw sound resource once on the notification stream, using a new MediaPlayer for each
 * call.
 */
package com.dormezo.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import unnamed.Logger;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class SoundService {
	
	/**
	 * Holds a reference to each started player until its completion listener runs; it is static,
	 * so it is shared by all instances.
	 */
	static final Set<MediaPlayer> _playingMediaPlayers = new HashSet<MediaPlayer>();
	
	private final Context mContext;
	
	public SoundService(Context context) {
		// Keeps only the application context, so this service does not hold on to the caller's
		// context.
		mContext = context.getApplicationContext();
	}

	public void makeNotificationSound(int rawResourceId) {
		final AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(rawResourceId);
		final MediaPlayer player = new MediaPlayer();
		player.reset();
		player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
		try {
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		} catch (Exception e) {
			Logger.error(e);
			player.release();
			return;
		} finally {
			// The descriptor is closed whether or not setDataSource succeeded.
			try {
				afd.close();
			} catch (IOException e) {
				Logger.error(e);
			}
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				// On completion, the player leaves the set and is released, so each player is used
				// for one sound only.
				_playingMediaPlayers.remove(player);
				mediaPlayer.release();
			}
		});
		
		try {
			player.prepare();
			player.start();
			_playingMediaPlayers.add(player);
		} catch (Exception e) {
			Logger.error(e);
			// If prepare or start fails, the player is released and is never added to the set.
			player.release();
		}
	}
	
}

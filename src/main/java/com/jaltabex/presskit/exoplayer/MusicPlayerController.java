package com.jaltabex.presskit.exoplayer;

import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

import app.resources.DrawableIds;
import app.resources.StringResourceIds;

import j.s;
import j.z.d.k_2;

public final class MusicPlayerController {

	private final Context context;
	private final PlayerNotificationManager notificationManager;

	/**
	 * The channel id "music" and notification id 1 are fixed, so a second controller posts over
	 * the same notification.
	 */
	public MusicPlayerController(Context context,
			MediaSessionCompat.Token sessionToken,
			PlayerNotificationManager.NotificationListener notificationListener, j.z.c.a<s> newSongCallback) {
		k_2.d(context, "context");
		k_2.d(sessionToken, "sessionToken");
		k_2.d(notificationListener, "notificationListener");
		k_2.d(newSongCallback, "newSongCallback");

		this.context = context;

		// Built from the same session token that is later given to the notification manager.
		MediaControllerCompat mediaController = new MediaControllerCompat(this.context, sessionToken);

		// Create a new notification manager.
		PlayerNotificationManager manager = PlayerNotificationManager.createWithNotificationChannel(
				this.context,
				"music",
				StringResourceIds.notification_channel_name,
				StringResourceIds.notification_channel_description,
				1,
				new NotificationAdapter(mediaController),
				notificationListener
		);
		manager.setSmallIcon(DrawableIds.ic_music);
		// Ties the notification's media controls to this session.
		manager.setMediaSessionToken(sessionToken);
		k_2.a(manager, "PlayerNotificationManage\u2026n(sessionToken)\n        }");
		notificationManager = manager;

	}

	/**
	 * The notification follows only the latest player passed here; a new call replaces the
	 * previous player.
	 */
	public final void attachPlayer(Player player) {
		k_2.d(player, "player");
		notificationManager.setPlayer(player);
	}

	private final class NotificationAdapter implements PlayerNotificationManager.MediaDescriptionAdapter {

		public NotificationAdapter(MediaControllerCompat mediaController) {
			k_2.d(mediaController, "mediaController");
		}

	}

}

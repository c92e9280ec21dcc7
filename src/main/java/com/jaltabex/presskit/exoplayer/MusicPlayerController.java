package com.jaltabex.presskit.exoplayer;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

import app.audio.player.media.MediaService;
import app.resources.DrawableIds;
import app.resources.StringResourceIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class MusicPlayerController {

	private final Context context;
	private final PlayerNotificationManager notificationManager;

	/**
	 * The channel id "music" and notification id 1 are fixed, so a second controller posts over
	 * the same notification.
	 */
	public MusicPlayerController(Context context,
			MediaSessionCompat.Token sessionToken,
			PlayerNotificationManager.NotificationListener notificationListener, Function0<Unit> newSongCallback) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(sessionToken, "sessionToken");
		Intrinsics.checkNotNullParameter(notificationListener, "notificationListener");
		Intrinsics.checkNotNullParameter(newSongCallback, "newSongCallback");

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
		Intrinsics.checkNotNullExpressionValue(manager, "PlayerNotificationManage\u2026n(sessionToken)\n        }");
		notificationManager = manager;

	}

	/**
	 * The notification follows only the latest player passed here; a new call replaces the
	 * previous player.
	 */
	public final void attachPlayer(Player player) {
		Intrinsics.checkNotNullParameter(player, "player");
		notificationManager.setPlayer(player);
	}

	private final class NotificationAdapter implements PlayerNotificationManager.MediaDescriptionAdapter {

		private final MediaControllerCompat mediaController;

		public NotificationAdapter(MediaControllerCompat mediaController) {
			Intrinsics.checkNotNullParameter(mediaController, "mediaController");
			this.mediaController = mediaController;
		}

		/** The session's current item, or the player's when the session has no metadata yet. */
		private MediaDescriptionCompat description(Player player) {
			MediaMetadataCompat metadata = mediaController.getMetadata();
			if (metadata != null && metadata.getDescription().getTitle() != null) {
				return metadata.getDescription();
			}
			MediaItem item = player.getCurrentMediaItem();
			MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
			if (item != null) {
				builder.setMediaId(item.mediaId).setTitle(item.mediaMetadata.title);
			}
			return builder.build();
		}

		@Override
		public CharSequence getCurrentContentTitle(Player player) {
			CharSequence title = description(player).getTitle();
			return title != null ? title : "";
		}

		@Override
		public PendingIntent createCurrentContentIntent(Player player) {
			return mediaController.getSessionActivity();
		}

		@Override
		public CharSequence getCurrentContentText(Player player) {
			return description(player).getSubtitle();
		}

		/** The article's cover from the unpacked images (named by the icon URI). */
		@Override
		public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
			Uri icon = description(player).getIconUri();
			if (icon == null) return null;
			File file = new File(context.getFilesDir(), MediaService.getPath() + File.separator + "images" + File.separator + icon + ".jpg");
			return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
		}

	}

}

/*
 * Replaces Robolectric's missing media-session routing with three shadows that share two static
 * collections. A session's setCallback stores its callback and handler under its token. Each new
 * controller adds itself to a list. A transport command finds its controller's token, looks up the
 * stored callback and posts the call on the stored handler. setMetadata goes the other way,
 * pushing metadata to every listed controller whose token matches.
 */
package com.jaltabex.presskit.ui;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric has no media session service: these shadows stand in for its routing, handing a
 * controller's transport controls to the callback of the session its token names, and a
 * session's metadata to the controllers of its token.
 */
final class SessionRouting {
    /**
     * Keyed by session token, with the value laid out as {callback, handler}; a later setCallback
     * on the same session replaces the entry.
     */
    private static final Map<MediaSession.Token, Object[]> CALLBACKS = new HashMap<>();
    /**
     * Filled in construction order, with one entry per constructed controller.
     */
    private static final List<RoutedController> CONTROLLERS = new ArrayList<>();

    private SessionRouting() {
    }

    /** Records each session's callback and its handler. */
    @Implements(MediaSession.class)
    public static class RoutedSession extends ShadowMediaSession {
        @RealObject private MediaSession session;

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            // A null callback is stored as well, and send then drops commands for that session.
            CALLBACKS.put(session.getSessionToken(), new Object[] {callback, handler});
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            // Iterates over a copy, so a controller constructed during a metadata callback cannot
            // disturb the loop.
            for (RoutedController controller : new ArrayList<>(CONTROLLERS)) {
                if (session.getSessionToken().equals(controller.controller.getSessionToken())) {
                    // The controller's stored metadata is set before listeners are told, so a
                    // listener reading getMetadata sees the new value.
                    controller.setMetadata(metadata);
                    controller.executeOnMetadataChanged(metadata);
                }
            }
        }
    }

    /** Keeps each controller, to hand it its session's metadata. */
    @Implements(MediaController.class)
    public static class RoutedController extends ShadowMediaController {
        @RealObject private MediaController controller;

        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            // The default shadow construction runs first; this shadow only adds the registration.
            super.__constructor__(context, token);
            CONTROLLERS.add(this);
        }
    }

    /** Sends each command to the recorded callback, on its handler. */
    @Implements(className = "android.media.session.MediaController$TransportControls")
    public static class RoutedControls {
        /**
         * The real TransportControls object is an inner instance, and the field read below holds
         * its enclosing MediaController.
         */
        @RealObject private Object controls;

        private void send(Consumer<MediaSession.Callback> command) {
            MediaController controller = ReflectionHelpers.getField(controls, "this$0");
            Object[] target = CALLBACKS.get(controller.getSessionToken());
            // A command for a token with no recorded callback, or with a cleared one, is silently
            // dropped.
            if (target == null || target[0] == null) return;
            ((Handler) target[1]).post(() -> command.accept((MediaSession.Callback) target[0]));
        }

        @Implementation
        protected void play() {
            // play, pause and the skip commands map to the callback method of the same name.
            // playFromMediaId and seekTo pass their arguments through unchanged.
            send(MediaSession.Callback::onPlay);
        }

        @Implementation
        protected void pause() {
            send(MediaSession.Callback::onPause);
        }

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            send(callback -> callback.onPlayFromMediaId(mediaId, extras));
        }

        @Implementation
        protected void skipToNext() {
            send(MediaSession.Callback::onSkipToNext);
        }

        @Implementation
        protected void skipToPrevious() {
            send(MediaSession.Callback::onSkipToPrevious);
        }

        @Implementation
        protected void seekTo(long pos) {
            send(callback -> callback.onSeekTo(pos));
        }
    }
}

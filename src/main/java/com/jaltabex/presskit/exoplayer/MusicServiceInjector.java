package com.jaltabex.presskit.exoplayer;

/** Injects the music service. */
public interface MusicServiceInjector {

	/**
	 * BaseMusicService.inject casts its component to this type and calls this on every onCreate.
	 */
	void injectService(MusicService musicService);

}

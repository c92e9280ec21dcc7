/*
 * Holds the song list and the click callback that subclasses share. setSongs replaces the list and
 * redraws every row, getItemCount reports the list's size, and bindClick connects a row to the
 * callback.
 */
package app.ui.songs;

import androidx.recyclerview.widget.RecyclerView;

import app.model.song.Song;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private List<Song> songs = new ArrayList<>();
	protected Function1<? super Song,Unit> onItemClickListener;

	public final void setOnItemClickListener(Function1<? super Song,Unit> onItemClickListener){ this.onItemClickListener = onItemClickListener;}
	/**
	 * Copying the list keeps later changes to the caller's list out of the adapter. The notify
	 * call then redraws every row.
	 */
	public final void setSongs(List<Song> list) {songs = new ArrayList<>(list); notifyDataSetChanged();}
	/**
	 * Returns the adapter's own list, so changes made through it are not followed by a redraw.
	 */
	public final List<Song> getSongs() {return songs;}

	@Override
	public int getItemCount() {
		return songs.size();
	}

	/** Binds a row's click to the listener with the row's song. */
	protected final void bindClick(RecyclerView.ViewHolder holder, Song song) {
		holder.itemView.setOnClickListener(v -> {
			// The listener is read at click time, so a later setOnItemClickListener also applies
			// to rows already bound. While it is null, clicks do nothing.
			if (onItemClickListener != null) onItemClickListener.invoke(song);
		});
	}
}

package app.ui.songs;

import androidx.recyclerview.widget.RecyclerView;

import app.model.song.Song;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * RecyclerView adapter over Song items. Clicks go to a Kotlin Function1 returning Unit.
 */
public abstract class BaseSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	public final void setOnItemClickListener(Function1<? super Song,Unit> onItemClickListener){ throw null;}
	public final void setSongs(List<Song> list) {throw null;}
	public final List<Song> getSongs() {throw null;}
}

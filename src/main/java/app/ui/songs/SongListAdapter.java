package app.ui.songs;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.player.R;
import app.model.song.Song;

/**
 * The concrete song adapter, supplying the three methods RecyclerView.Adapter leaves abstract.
 * One page per song of the audio screen's swipe bar, showing its title.
 */
public final class SongListAdapter extends BaseSongAdapter{

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.swipe_item, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Song song = getSongs().get(position);
        ((TextView) holder.itemView.findViewById(R.id.tvPrimary)).setText(song.getTitle());
        bindClick(holder, song);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}

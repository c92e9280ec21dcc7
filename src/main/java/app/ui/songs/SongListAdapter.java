package app.ui.songs;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The concrete song adapter, supplying the three methods RecyclerView.Adapter leaves abstract.
 */
public final class SongListAdapter extends BaseSongAdapter{

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }
}

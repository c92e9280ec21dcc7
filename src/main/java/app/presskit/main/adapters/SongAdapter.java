/*
 * Fills each row from the Song at that position in BaseSongAdapter's list. Title and subtitle go
 * into the two text views, and Glide loads an image from the app's files; click wiring is left to
 * bindClick. The image path depends on MediaService.getPath(), so MediaService.setKey must have
 * run for the open issue before rows are bound.
 */
package app.presskit.main.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import java.io.File;

import app.audio.player.media.MediaService;
import app.model.song.Song;
import app.presskit.main.R;
import app.ui.songs.BaseSongAdapter;

/**
 * The songs home's list: one row per article with its image (from the unpacked issue, named like
 * the cover AudioActivity shows), title and subtitle.
 */
public final class SongAdapter extends BaseSongAdapter {

    private final RequestManager glide;

    public SongAdapter(RequestManager glide) {
        this.glide = glide;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty subclass; row views are looked up
        // again on each bind rather than kept in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_song, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Song song = getSongs().get(position);
        ((TextView) holder.itemView.findViewById(R.id.tvPrimary)).setText(song.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tvSecondary)).setText(song.getSubtitle());
        // With key "abc" and song URL "7", the file read is filesDir/downloads/abc/images/7.jpg.
        File image = new File(holder.itemView.getContext().getFilesDir(),
                MediaService.getPath() + File.separator + "images" + File.separator + song.getSongUrl() + ".jpg");
        glide.load(image).into((ImageView) holder.itemView.findViewById(R.id.ivItemImage));
        bindClick(holder, song);
    }
}

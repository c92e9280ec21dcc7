/*
 * Home screen fragment. Once its view exists it takes the activity-scoped MainViewModel and binds
 * the injected SongAdapter to the song list. It shows the progress bar while songs load, and on
 * success hands the list to the adapter. It fills in the current issue's name, description,
 * number, date and cover. A tap on a song goes through SongClickListener to
 * MainViewModel.playMediaItem. Views are looked up through an id-keyed cache that is emptied when
 * the view is destroyed.
 */
package com.jaltabex.presskit.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presskit.main.R;
import app.presskit.main.adapters.SongAdapter;
import app.model.song.Song;
import app.presskit.main.issue.Issue;
import app.presskit.main.util.Resource;

import com.bumptech.glide.Glide;
import com.jaltabex.presskit.ui.CustomTextView;
import com.jaltabex.presskit.ui.viewmodel.MainViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class HomeFragment extends InjectableFragment {

    private HashMap viewCache;
    public SongAdapter songAdapter;
    public MainViewModel mainViewModel;

    public HomeFragment() {
        super(R.layout.fragment_home);
    }

    /**
     * songAdapter is never assigned in this class, so it must already be set by injection before
     * onViewCreated runs.
     */
    private final RecyclerView setupRecyclerView() {
        RecyclerView rvAllSongs = (RecyclerView) findCachedViewById(R.id.rvAllSongs);
        rvAllSongs.setAdapter(songAdapter);
        rvAllSongs.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvAllSongs.addItemDecoration(
                new DividerItemDecoration(rvAllSongs.getContext(), DividerItemDecoration.VERTICAL));
        return rvAllSongs;
    }

    private final void observeSongs() {
        // Observing with the view lifecycle owner ties updates to the current view, so they stop
        // when it is destroyed.
        mainViewModel.getSongs().observe(getViewLifecycleOwner(),
                new Observer<Resource<List<Song>>>() {
                    @Override
                    public final void onChanged(Resource<List<Song>> resource) {
                        switch (resource.getStatus()) {
                            case SUCCESS: {
                                ((ProgressBar) findCachedViewById(R.id.allSongsProgressBar)).setVisibility(View.GONE);
                                List<Song> data = resource.getData();
                                if (data != null) {
                                    songAdapter.setSongs(data);
                                }
                                break;
                            }
                            case LOADING:
                                ((ProgressBar) findCachedViewById(R.id.allSongsProgressBar)).setVisibility(View.VISIBLE);
                                break;
                            // Any other status leaves the progress bar and the list as they were.
                            default:
                                break;
                        }
                    }
                });
    }

    public void clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * The cache holds views of the current hierarchy only, and onDestroyView clears it so a
     * recreated view gets fresh lookups. Without a view this returns null and caches nothing.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root;
            if ((root = this.getView()) == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    public final MainViewModel getMainViewModel() {
        return mainViewModel;
    }

    public final SongAdapter getSongAdapter() {
        return songAdapter;
    }

    @Override
    @RequiresApi(19)
    public  void onCreate( Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }


    /**
     * The API value is seconds since the epoch as a decimal string; it is multiplied by 1000 for
     * Date's milliseconds and formatted as day/month/year. A null or non-numeric value makes
     * parseLong throw, and the exception's text is returned and displayed in place of a date.
     */
    private final String formatDate(  String dateStringFromAPI) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            long timestamp = Long.parseLong(dateStringFromAPI);
            Date date = new Date(timestamp * 1000L);
            return format.format(date);

        } catch (Exception e) {
            return e.toString();
        }
    }

    @Override
    public void onViewCreated(  View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        System.out.println("bug HomeFragment");

        // Scoped to the activity, so this fragment shares the view model, and its media browser
        // subscription, with the activity's other users; a recreated view reuses it.
        mainViewModel = (new ViewModelProvider(requireActivity())).get(MainViewModel.class);

        setupRecyclerView();
        observeSongs();

        //show title on home page
        ((CustomTextView) findCachedViewById(R.id.tv_desc)).setText(Issue.current.getDescription());
        ((CustomTextView) findCachedViewById(R.id.tv_name)).setText(Issue.current.getName());
        // Without a title colour the number keeps the layout's colour; parseColor would throw on it.
        if (!TextUtils.isEmpty(Issue.current.getColor())) {
            ((CustomTextView) findCachedViewById(R.id.tv_number)).setTextColor(Color.parseColor(Issue.current.getColor()));
        }
        Issue issue = Issue.current;
        String currentIssueDate = formatDate(issue != null ? issue.getDate() : null);
        ((CustomTextView) findCachedViewById(R.id.tv_number)).setText("Nº " + Issue.current.getNumber() + " - " + currentIssueDate);
        // The base address comes from the server.url system property when it is set, else from a
        // fixed default; the title and issue ids form the path.
        String url_cover = System.getProperty("server.url", "https://api.covers.example") + "/v3/title/" + Issue.current.getTitleId() + "/issue/" + Issue.current.getIssueId() + "/cover/400";
        Glide.with(this).load(url_cover).into((ImageView) findCachedViewById(R.id.iv_cover));

        songAdapter.setOnItemClickListener(new SongClickListener());
    }

    /**
     * Click callback the adapter invokes with the tapped item; invoke casts its argument to Song
     * and returns Unit as Function1 requires.
     */
    final class SongClickListener extends Lambda implements Function1 {

        SongClickListener() {
            super(1);
        }

        public void onSongClicked(Song song) {
            // Mask 2 marks forceRestart as omitted, so it becomes false: tapping the item already
            // playing leaves it playing.
            MainViewModel.playMediaItem$default(getMainViewModel(), song, false, 2, null);
        }

        @Override
        public  Object invoke( final Object value) {
            onSongClicked((Song) value);
            return Unit.INSTANCE;
        }
    }


}

/*
 * Implements Hilt's component chain by hand with nested classes. The application component gives
 * out a retained-component builder and a service builder. The retained component builds activity
 * components, and each activity component builds fragment components. Each build() returns a new
 * component of one fixed type, whatever activity, fragment or service was passed to the builder.
 * Every activity and fragment component returns the same single view-model factory set. Every
 * inject call creates new objects, not shared ones.
 */
package com.jaltabex.presskit.di;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.jaltabex.presskit.exoplayer.MediaBrowserHelper;
import com.jaltabex.presskit.exoplayer.MusicRepository;
import com.jaltabex.presskit.exoplayer.MusicService;
import com.jaltabex.presskit.exoplayer.MusicServiceInjector;
import com.jaltabex.presskit.ui.AudioActivity;
import com.jaltabex.presskit.ui.AudioActivityInjector;
import com.jaltabex.presskit.ui.fragments.HomeFragment;
import com.jaltabex.presskit.ui.fragments.HomeFragmentInjector;
import com.jaltabex.presskit.ui.viewmodel.MainViewModel;

import java.util.Collections;
import java.util.Set;

import app.audio.player.media.MediaService;
import app.presskit.main.adapters.SongAdapter;
import app.ui.songs.SongListAdapter;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The application component of presskit's Hilt bases (InjectableActivity, InjectableFragment,
 * BaseMusicService), written out: the application hands it out as its generated component, and
 * Hilt's component managers build from it the activity, fragment and service components, which
 * inject AudioActivity (Glide, the swipe bar's SongListAdapter), HomeFragment (its SongAdapter) and
 * MusicService (ExoPlayer, the stream data source with MediaService's headers, MusicRepository).
 * The activity's view-model factory makes MainViewModel over a MediaBrowserHelper connected to
 * MediaService.
 */
public final class PresskitComponent implements GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint {

    private final Application application;
    private final Set<ViewModelProvider.Factory> viewModelFactories;

    public PresskitComponent(Application application) {
        this.application = application;
        // Made once per application component and shared by every activity and fragment component
        // built from it.
        this.viewModelFactories = Collections.singleton(new ViewModelFactory());
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // The builder's build() creates a new RetainedComponent on each call.
        return RetainedComponent::new;
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        // The service is recorded, but build() returns a new MusicServiceComponent whatever
        // service was set.
        return new ServiceComponentBuilder() {
            private Service service;

            @Override
            public ServiceComponentBuilder service(Service service) {
                this.service = service;
                return this;
            }

            @Override
            public ServiceComponent build() {
                return new MusicServiceComponent();
            }
        };
    }

    private final class ViewModelFactory implements ViewModelProvider.Factory {
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Only MainViewModel gets constructor arguments here. Any other class falls back to
            // NewInstanceFactory, which needs a public no-argument constructor.
            if (modelClass == MainViewModel.class) {
                // A new MediaBrowserHelper is made for each MainViewModel created.
                return modelClass.cast(new MainViewModel(
                        new MediaBrowserHelper(application, new ComponentName(application, MediaService.class))));
            }
            return new ViewModelProvider.NewInstanceFactory().create(modelClass);
        }
    }

    private final class RetainedComponent implements ActivityRetainedComponent, GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint {
        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilder() {
                private Activity activity;

                @Override
                public ActivityComponentBuilder activity(Activity activity) {
                    this.activity = activity;
                    return this;
                }

                @Override
                public ActivityComponent build() {
                    // Every activity gets a new AudioActivityComponent.
                    return new AudioActivityComponent();
                }
            };
        }
    }

    private final class AudioActivityComponent implements ActivityComponent, GeneratedComponent,
            AudioActivityInjector, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            DefaultViewModelFactories.ActivityEntryPoint {
        @Override
        public void inject(AudioActivity audioActivity) {
            // Glide is tied to the application context, so its requests follow the application's
            // lifecycle rather than the activity's.
            audioActivity.setGlide(Glide.with(application));
            // A new adapter for each injection; adapters are not shared between activities.
            audioActivity.setSwipeSongAdapter(new SongListAdapter());
        }

        @Override
        public Set<ViewModelProvider.Factory> getActivityViewModelFactory() {
            return viewModelFactories;
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentComponentBuilder() {
                private Fragment fragment;

                @Override
                public FragmentComponentBuilder fragment(Fragment fragment) {
                    this.fragment = fragment;
                    return this;
                }

                @Override
                public FragmentComponent build() {
                    // Every fragment gets a new HomeFragmentComponent.
                    return new HomeFragmentComponent();
                }
            };
        }
    }

    private final class HomeFragmentComponent implements FragmentComponent, GeneratedComponent,
            HomeFragmentInjector, DefaultViewModelFactories.FragmentEntryPoint {
        @Override
        public void inject(HomeFragment homeFragment) {
            // Each fragment injection gets a new SongAdapter over an application-bound Glide.
            homeFragment.songAdapter = new SongAdapter(Glide.with(application));
        }

        @Override
        public Set<ViewModelProvider.Factory> getFragmentViewModelFactory() {
            return viewModelFactories;
        }
    }

    private final class MusicServiceComponent implements ServiceComponent, GeneratedComponent, MusicServiceInjector {
        @Override
        public void injectService(MusicService musicService) {
            // A new player for each service injection. It uses speech content with media usage,
            // and the true argument lets ExoPlayer manage audio focus. setHandleAudioBecomingNoisy
            // makes it pause when audio becomes noisy, for example when headphones are unplugged.
            SimpleExoPlayer player = new SimpleExoPlayer.Builder(application)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setContentType(C.CONTENT_TYPE_SPEECH)
                            .setUsage(C.USAGE_MEDIA)
                            .build(), true)
                    .setHandleAudioBecomingNoisy(true)
                    .build();
            musicService.setExoPlayer(player);
            // Each stream is opened with the headers MediaService holds at that time.
            musicService.setDataSourceFactory(() -> new DefaultHttpDataSource.Factory()
                    .setDefaultRequestProperties(MediaService.getHeaders()).createDataSource());
            // A new repository for each service injection.
            musicService.setMusicRepository(new MusicRepository());
        }
    }
}

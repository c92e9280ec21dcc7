package kotlinx.android.synthetic.main.activity_audio_lib

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import app.audio.player.R

// Views of layout activity_audio_lib, looked up by id (what the synthetic import names).
val Activity.ivCurSongImage: ImageView get() = findViewById(R.id.ivCurSongImage)
val Activity.ivPlayPause: ImageView get() = findViewById(R.id.ivPlayPause)
val Activity.rootLayout: View get() = findViewById(R.id.rootLayout)
val Activity.vpSong: ViewPager2 get() = findViewById(R.id.vpSong)

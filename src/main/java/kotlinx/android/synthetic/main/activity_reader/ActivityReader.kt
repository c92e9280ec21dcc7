/*
 * Adds non-null getters for the reader layout's views to every Activity, each found by id on every
 * access.
 */
package kotlinx.android.synthetic.main.activity_reader

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.belnotix.wobookreader.R
import com.belnotix.wobookreader.objects.ExtendedViewPager

// The views of layout activity_reader that ReaderActivity reads, looked up by id.
val Activity.base_layout: View get() = findViewById<View>(R.id.base_layout)!!
/**
 * These are declared on Activity rather than on one class, so any activity can call them. Where
 * its layout lacks the id, !! throws. Other synthetic packages declare the same names, and the
 * import decides which set applies.
 */
val Activity.close_button: View get() = findViewById<View>(R.id.close_button)!!
val Activity.menu: View get() = findViewById<View>(R.id.menu)!!
val Activity.preview: View get() = findViewById<View>(R.id.preview)!!
val Activity.progress_bar: ProgressBar get() = findViewById<ProgressBar>(R.id.progress_bar)!!
val Activity.rv_thumbnails: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_thumbnails)!!
val Activity.seekbar: SeekBar get() = findViewById<SeekBar>(R.id.seekbar)!!
/**
 * The cast target is the project's ExtendedViewPager, so the view must be of that class.
 */
val Activity.viewpager: ExtendedViewPager get() = findViewById<ExtendedViewPager>(R.id.viewpager)!!

/*
 * Gives ReadActivity typed, non-null getters for the reader layout's views, looking each id up
 * again on every read.
 */
package kotlinx.android.synthetic.main.activity_read

import android.view.View
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.pressreader.Activity.ReadActivity
import com.example.pressreader.PDFView
import com.example.pressreader.R

// The views of layout activity_read that pressreader's ReadActivity reads, looked up by id.
val ReadActivity.Progressbar: ProgressBar get() = findViewById<ProgressBar>(R.id.Progressbar)!!
/**
 * The !! throws NullPointerException when the id is not in the current content view, for example
 * before setContentView.
 */
val ReadActivity.close_button: View get() = findViewById<View>(R.id.close_button)!!
val ReadActivity.imagePreview: View get() = findViewById<View>(R.id.imagePreview)!!
val ReadActivity.imageView: View get() = findViewById<View>(R.id.imageView)!!
/**
 * The type argument makes findViewById return the PDFView type directly, so callers use its
 * members without a cast.
 */
val ReadActivity.pdfView: PDFView get() = findViewById<PDFView>(R.id.pdfView)!!
/**
 * Typed as plain View, so callers cast before using anything more specific.
 */
val ReadActivity.pressreader: View get() = findViewById<View>(R.id.pressreader)!!
val ReadActivity.rv_thumbnails: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_thumbnails)!!
val ReadActivity.seekbar: SeekBar get() = findViewById<SeekBar>(R.id.seekbar)!!
val ReadActivity.textViewCount: TextView get() = findViewById<TextView>(R.id.textViewCount)!!
val ReadActivity.thumbnails: View get() = findViewById<View>(R.id.thumbnails)!!

// Synthetic view accessors of layout fragment_search_list (kotlin-android-extensions' generated properties), looked up by id.
package kotlinx.android.synthetic.main.fragment_search_list.view

import com.belnotix.myviapresse.R
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

val View.progress: ProgressBar get() = findViewById(R.id.progress)
val View.empty: LinearLayout get() = findViewById(R.id.empty)
val View.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)

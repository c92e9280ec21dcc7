// Synthetic view accessors of layout fragment_search (kotlin-android-extensions' generated properties), looked up by id.
package kotlinx.android.synthetic.main.fragment_search

import com.belnotix.myviapresse.R
import androidx.fragment.app.Fragment
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.belnotix.myviapresse.utils.CustomTextView
import com.google.android.material.tabs.TabLayout

/**
 * requireView throws IllegalStateException when the fragment has no view, so these getters work
 * only between onCreateView and view destruction.
 */
val Fragment.base_layout: LinearLayout get() = requireView().findViewById(R.id.base_layout)
val Fragment.recycler_view: RecyclerView get() = requireView().findViewById(R.id.recycler_view)
val Fragment.trends_progress: ProgressBar get() = requireView().findViewById(R.id.trends_progress)
val Fragment.trends_empty: LinearLayout get() = requireView().findViewById(R.id.trends_empty)
/**
 * This is the androidx.viewpager ViewPager, not ViewPager2, so adapter code must match that API.
 */
val Fragment.viewpager: ViewPager get() = requireView().findViewById(R.id.viewpager)
val Fragment.message_input: EditText get() = requireView().findViewById(R.id.message_input)
/**
 * cancel and title are extension properties. Inside a Fragment subclass, a member with the same
 * name wins over them.
 */
val Fragment.cancel: CustomTextView get() = requireView().findViewById(R.id.cancel)
val Fragment.title: CustomTextView get() = requireView().findViewById(R.id.title)
val Fragment.tab_layout: TabLayout get() = requireView().findViewById(R.id.tab_layout)

/*
 * Shows a list of category rows, each holding its issues, in a RecyclerView inside a
 * NestedScrollView, and slides a toolbar in once the page scrolls past a threshold. After view
 * creation, the views are padded for the status bar, the list is set up and getData runs. getData
 * requests the categories, then makes one issue request per category. Each reply adds a Category
 * to a shared list, and bind adds rows on the UI thread only when that list's size matches the
 * category count. Any failed request goes to showError.
 */
package com.belnotix.myviapresse.fragments

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.appbar.AppBarLayout
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.adapters.BuyItem
import com.belnotix.myviapresse.models.Categories
import com.belnotix.myviapresse.models.Category
import com.belnotix.myviapresse.models.Mag
import com.belnotix.myviapresse.network.ServiceGenerator
import com.belnotix.myviapresse.utils.CustomTextView
import com.belnotix.myviapresse.utils.NetworkUtils
import com.belnotix.myviapresse.utils.base.BaseFragment

class BuyFragment : BaseFragment(){

    /**
     * Tracks whether the app bar is shown, so the scroll listener calls updateToolbar only when
     * the threshold is crossed, not on every scroll event.
     */
    private var toolbarVisible = false
    private val fastAdapter: FastItemAdapter<IItem<*, *>> = FastItemAdapter()

    override fun getLayout(): Int  = R.layout.fragment_buy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<NestedScrollView>(R.id.scroll_view).setPadding(0,statusBarHeight,0,0)
        requireView().findViewById<AppBarLayout>(R.id.appbar).setPadding(0,statusBarHeight,0,0)
        requireView().findViewById<CustomTextView>(R.id.toolbar_title).text = context?.getString(R.string.title_buy)
        with(requireView().findViewById<RecyclerView>(R.id.recycler_view)){
            layoutManager = LinearLayoutManager(this.context)
            clearOnScrollListeners()
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // With nested scrolling off, the outer NestedScrollView does the scrolling, which is
            // why the scroll listener is attached to it.
            this.isNestedScrollingEnabled = false
            adapter = fastAdapter
        }
        // scrollY is passed through px2dp and compared with 40. A result of exactly 40 matches
        // neither branch, so the toolbar keeps its current state.
        requireView().findViewById<NestedScrollView>(R.id.scroll_view).viewTreeObserver.addOnScrollChangedListener {
            if (px2dp(requireView().findViewById<NestedScrollView>(R.id.scroll_view).scrollY) > 40f
                && !toolbarVisible) {
                updateToolbar(true)
            }
            else if(px2dp(requireView().findViewById<NestedScrollView>(R.id.scroll_view).scrollY) < 40f
                        && toolbarVisible){
                updateToolbar(false)
            }
        }
        getData()
    }

    /**
     * Hides the progress and empty views, then appends one BuyItem per category, in list order.
     * Rows are added to what the adapter already holds, not swapped in. runOnUiThread lets this be
     * called from the network callbacks.
     */
    internal fun bind(categoryList: ArrayList<Category>) {
        activity?.runOnUiThread {
            requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.empty).visibility = View.GONE
            for(category in categoryList){
                fastAdapter.add(BuyItem{
                    it.listMag = category.issues
                    it.titleCategory = category.name
                    it.idCategory = category.id
                })
            }
        }
    }

    private fun getData() {
        val categoryList = arrayListOf<Category>()
        ServiceGenerator.getCategories(object: ServiceGenerator.Companion.RetrofitCallBack<ArrayList<Categories>>{
            override fun failed() {
                showError(R.string.error_occured)
            }

            override fun succeed(data: ArrayList<Categories>?) {
                // The number of issue replies to wait for. With 3 categories, bind runs only when
                // the third reply has added its Category.
                var nbrCategory :Int?
                nbrCategory = data?.size
                data?.forEach {category ->
                    ServiceGenerator.getCategoriesIssue(category?.id!!.toInt(), 0, object: ServiceGenerator.Companion.RetrofitCallBack<ArrayList<Mag>>{
                        // If any issue request fails, categoryList never reaches nbrCategory, so
                        // bind is not called and only showError hides the progress.
                        override fun failed() {
                            showError(R.string.error_occured)
                        }

                        override fun succeed(listIssues: ArrayList<Mag>?) {
                            category.id
                            listIssues?.forEach { mag ->
                                mag?.id = mag?.key
                                mag?.type = "catalog"
                            }
                            // Rows follow the order in which replies are added here, not the order
                            // of the categories in data.
                            categoryList.add(Category(listIssues, category.id, category.name))
                            // Bind once every category has received its issues
                            if(categoryList.size == nbrCategory)
                                bind(categoryList)
                        }
                    })
                }
                // When data is null or empty no issue request is made, so this call is the only
                // one that hides the progress and empty views.
                if (data.isNullOrEmpty()) bind(categoryList)
            }
        })

    }

    /**
     * Hides the progress. The empty view is made INVISIBLE only when the adapter holds no rows.
     */
    private fun showError(error: Int) {
        activity?.runOnUiThread {
            requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            if (requireView().findViewById<RecyclerView?>(R.id.recycler_view) != null) {
                if (fastAdapter.itemCount == 0) {
                    requireView().findViewById<LinearLayout>(R.id.empty).visibility = View.INVISIBLE
                }
            }
            activity?.let {
                // The toast is shown only when NetworkUtils reports a network, so failures while
                // offline show no message.
                if (NetworkUtils.isNetworkAvailable(it))
                    Toast.makeText(it, it.getString(error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun updateToolbar(visible: Boolean) {
        toolbarVisible = visible
        // When showing, visibility is set before the slide-in starts so the animation can be seen.
        // When hiding, the bar is set GONE right after the slide-out starts.
        if (visible) {
            requireView().findViewById<AppBarLayout>(R.id.appbar).visibility = View.VISIBLE
            requireView().findViewById<AppBarLayout>(R.id.appbar).startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.slide_in_top
                )
            )
        }
        else{
            requireView().findViewById<AppBarLayout>(R.id.appbar).startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.slide_out_top
                )
            )
            requireView().findViewById<AppBarLayout>(R.id.appbar).visibility = View.GONE
        }
    }
}

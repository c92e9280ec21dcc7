/*
 * Shows issue search results in a two-column grid, in a catalog or library scope fixed at creation
 * by the "LIB" argument. While resumed, the fragment listens on RxBus for SearchEvent. Each event
 * stores the query, bumps the search counter, empties the adapter, shows the progress bar and
 * starts an AppSession.refreshIssues request for that scope. Each request keeps the counter value
 * it started with and hands its issues to bind, which ignores the answer if a newer event came in
 * meanwhile. Otherwise bind logs the search to Firebase Analytics and fills the adapter with
 * SearchItem rows that open DetailsActivity.
 */
package com.belnotix.myviapresse.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.activities.DetailsActivity
import com.belnotix.myviapresse.adapters.SearchItem
import com.belnotix.myviapresse.models.SearchEvent
import com.belnotix.myviapresse.models.SearchResult
import com.belnotix.myviapresse.network.ServiceGenerator
import com.belnotix.myviapresse.utils.ActivityUtils
import com.belnotix.wobookreader.utils.RxBus
import com.belnotix.myviapresse.utils.base.BaseFragment
import com.belnotix.myviapresse.utils.prefs.Session
import app.api.AppSession.companion as AppSession
import app.api.DownloadError
import app.api.Issue
import app.api.ResultCallback
import app.api.Scope
import app.api.Title
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_search_list.view.*
import java.util.ArrayList

class SearchListFragment : BaseFragment() {

    /**
     * Read from the "LIB" argument in onViewCreated; it picks the request scope, the analytics
     * "search_scope" value and each item's isLibrary flag.
     */
    var isLib = false

    /**
     * Kept for the fragment's whole life: emptied at each SearchEvent and refilled only by bind.
     */
    private val fastAdapter = FastItemAdapter<IItem<*, *>>()

    lateinit var firebaseAnalytics : FirebaseAnalytics


    private var searchDisposable: Disposable? = null

    /**
     * Last received query; requests copy it into their Title, and bind reads it for "search_term",
     * which matches the answered request because older answers are dropped.
     */
    var query = ""

    /** Counts the searches received, so that answers to an earlier one are dropped. */
    private var searches = 0
    companion object {

        /**
         * Stores the flag in the arguments Bundle, which Android restores when it recreates the
         * fragment, so isLib is read back from there rather than kept only in the field.
         */
        fun newInstance(isLib : Boolean) : SearchListFragment {
            val instance = SearchListFragment()
            val bundle = Bundle()
            bundle.putBoolean("LIB", isLib)
            instance.arguments = bundle
            return instance
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_search_list
    }


    /**
     * Ends the listening begun in onResume, so search events are handled only between resume and
     * pause.
     */
    override fun onPause() {
        super.onPause()
        searchDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()

        System.out.println("resume search")

        // A new subscription is made on each resume; keeping it in searchDisposable lets onPause
        // dispose it, so two listeners never run at once.
        searchDisposable = RxBus.listen(SearchEvent::class.java)
            .subscribe(object : Consumer<SearchEvent> {
                override fun accept(searchEvent: SearchEvent) {
                    query = searchEvent.query
                    // Bumping before the request starts lets the request capture the new number,
                    // so answers to every earlier request stop matching.
                    searches++
                    fastAdapter.clear()
                    // Old rows are cleared first so they never mix with new ones; the progress bar
                    // stays visible until bind or failed hides it. requireView relies on
                    // onViewCreated having run, which comes before onResume.
                    requireView().progress.visibility = View.VISIBLE
                    requireView().empty.visibility = View.GONE

                    System.out.println("islib" + isLib)

                    if (isLib) {
                        getResearchLib()
                    } else {
                        getResearchCat()
                    }
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        System.out.println("searchfrag created")

        context?.let {
            firebaseAnalytics = FirebaseAnalytics.getInstance(it)
        }

        arguments?.let {
            isLib = it.getBoolean("LIB")
        }


        System.out.println(isLib)

        // Two columns per row, no item animation, and the shared fastAdapter as the data source.
        requireView().recycler_view.run {
            hasFixedSize()
            layoutManager = GridLayoutManager(context, 2)
            clearOnScrollListeners()
            itemAnimator = null
            isNestedScrollingEnabled = true
            adapter = fastAdapter
        }


        SearchItem.bindClickEvents(fastAdapter)
    }

    private fun getResearchCat() {
        System.out.println("searchmag " )
        val scope = Scope.catalog
        val title = Title()

        title.name = query
        title.ref = query
        title.desc = query
        // Snapshot of the counter for this request, compared again in bind.
        val search = searches


        // The Title's name, ref and desc all carry the same query text.
        AppSession.refreshIssues(
            scope,
            0,
            emptyMap(),
            true,
            title,
            object : ResultCallback<ArrayList<Issue>, DownloadError> {

                // Shows the error description if there is one and hides the progress bar, without
                // checking the search counter.
                override fun failed(error: DownloadError?) {
                    System.out.println("failed list frag")

                    System.out.println(error?.description)

                    error?.let {
                        showError(it.description)
                    }

                    activity?.runOnUiThread {
                        view?.progress?.visibility = View.GONE
                    }


                }

                override fun succeed(issues: ArrayList<Issue>?) {
                    System.out.println("succeed")
                    System.out.println(issues)
                    // Passing true for isDiscover makes catalog results open DetailsActivity with
                    // TYPE "discover".
                    bind(issues, true, search)
                }
            })


    }

    private fun getResearchLib() {
        System.out.println("searchmag " )
        val scope = Scope.library
        val title = Title()

        title.name = query
        title.ref = query
        title.desc = query
        // Same counter snapshot as in getResearchCat.
        val search = searches


        AppSession.refreshIssues(
            scope,
            0,
            emptyMap(),
            true,
            title,
            object : ResultCallback<ArrayList<Issue>, DownloadError> {

                override fun failed(error: DownloadError?) {
                    System.out.println("failed")

                    error?.let {
                        showError(it.description)
                    }

                    activity?.runOnUiThread {
                        view?.progress?.visibility = View.GONE
                    }


                }

                override fun succeed(issues: ArrayList<Issue>?) {
                    System.out.println("succeed")
                    System.out.println(issues)
                    // isDiscover keeps its default false, so with isLib true the items open
                    // DetailsActivity with TYPE "lib".
                    bind(issues, search = search)
                }
            })


    }

    private fun search() {
        ServiceGenerator.searchCatalog(
            query,
            object: ServiceGenerator.Companion.RetrofitCallBack<SearchResult> {
                override fun succeed(result: SearchResult?) {


                }

                override fun failed() {
                    showError(getString(R.string.error_occured))
                }
            }
        )

    }

    private fun searchLib() {



        ServiceGenerator.searchLibrary(
            query,
            object: ServiceGenerator.Companion.RetrofitCallBack<SearchResult> {
                override fun succeed(result: SearchResult?) {


                }

                override fun failed() {
                    showError(getString(R.string.error_occured))
                }
            }
        )



    }

    /**
     * Everything runs inside activity?.runOnUiThread. With no activity, nothing is logged and the
     * progress bar stays visible. The answer to a search other than the last received is dropped;
     * without a view (destroyed meanwhile), the items still join the adapter for the next one.
     */
    fun bind(magazines: ArrayList<Issue>?, isDiscover : Boolean = false, search: Int = searches) {



        System.out.println("bindsearchfrag")
        System.out.println(isLib)
        System.out.println(isDiscover)

        activity?.runOnUiThread {
            // The check runs inside the UI block, so it also catches an event that arrives after
            // the callback. Example: query A starts with searches at 1, then query B raises it to
            // 2; A's answer carries 1, does not equal 2, and is dropped.
            if (search != searches) return@runOnUiThread

            val bundle = Bundle()
            bundle.putString("search_term", query )
            bundle.putString("search_scope", if (!isLib) "catalog" else "library")
            bundle.putString("user_email", Session.getUser()?.email)
            bundle.putString("user_fullname", Session.fullname())
            firebaseAnalytics.logEvent("view_search_results", bundle)



            view?.progress?.visibility = View.GONE

            // A null list only hides the progress bar. An empty list also shows the empty view.
            if (magazines != null) {

                if (magazines.size == 0) {
                    view?.empty?.visibility = View.VISIBLE
                }

                for (magazine in magazines) {

                    fastAdapter.add(SearchItem {
                        // The click serializes the issue with Gson under "MAG". TYPE becomes
                        // "discover" when isDiscover is set, otherwise "lib" or "catalog"
                        // depending on isLib.
                        it.itemClick = { issue ->


                            val myIntent = Intent(activity, DetailsActivity::class.java)
                            myIntent.putExtra("TYPE", "discover")
                            myIntent.putExtra("TYPE", if (!isDiscover) { if (isLib) "lib" else "catalog" } else "discover")
                            myIntent.putExtra("MAG", Gson().toJson(issue))

                            println("issue iceij" + issue.name + issue.title)


                            context?.let {
                                // Launches only while the fragment still has a context.
                                ActivityUtils.INSTANCE.launch(it, myIntent)
                            }

                        }
                        // Each row keeps its own issue and the scope flag that was current when
                        // bind ran.
                        it.magazine = magazine
                        it.isLibrary = isLib
                    })
                }

                System.out.println("visibility")


                // A single full refresh after all rows are added, rather than one notification per
                // row.
                fastAdapter.notifyDataSetChanged()
            }
        }


    }
}

/*
 * Runs the search screen: a list of trending terms from the server followed by the user's recent
 * searches, and a two-page pager of SearchListFragment results. Submitting the input or tapping
 * any trend or recent row goes through startSearch, which hides the list, logs analytics, shows
 * the pager and publishes a SearchEvent on RxBus. The adapter holds a trending header, the trends,
 * then an optional recent header and terms, and recentAt marks where the recent part starts. bind
 * sets recentAt, and updateRecent and reloadAvatar index from it, so they assume bind has run.
 * Login state in Session decides tab visibility and the starting page, while the static
 * TrendItem.ViewHolder.discover flag follows the selected page.
 */
package com.belnotix.myviapresse.fragments

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.SearchEvent
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.mikepenz.itemanimators.SlideInOutLeftAnimator
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.adapters.SearchSectionItem
import com.belnotix.myviapresse.adapters.TrendItem
import com.belnotix.myviapresse.models.SearchMag
import com.belnotix.myviapresse.network.ServiceGenerator
import com.belnotix.myviapresse.utils.KeyboardUtils
import com.belnotix.wobookreader.utils.RxBus
import com.belnotix.myviapresse.utils.base.BaseFragment
import com.belnotix.myviapresse.utils.prefs.Session

import kotlinx.android.synthetic.main.fragment_search.*

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

class SearchFragment : BaseFragment() {

    /**
     * Assigned in onViewCreated only when a context is present; startSearch reads it, so a search
     * before onViewCreated would fail on the uninitialized lateinit.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Holds section headers and trend rows in one flat list, so positions matter: recentAt and the
     * removal ranges below index straight into it.
     */
    internal val fastAdapter = FastItemAdapter<IItem<*, *>>()

    /** Where the recent section starts: after the trending header and its trends (set by bind). */
    private var recentAt = 0

    override fun getLayout(): Int = R.layout.fragment_search

    override fun onResume() {
        super.onResume()

        println("fragment resume")
        // Tab visibility follows the login state on every resume, so a logged-out user never sees
        // the tabs.
        if (!Session.isLoggedIn()) {
            view?.findViewById<TabLayout>(R.id.tab_layout)?.visibility = View.GONE
        } else {
            if (view?.findViewById<TabLayout>(R.id.tab_layout)?.visibility == View.VISIBLE) return

            view?.findViewById<TabLayout>(R.id.tab_layout)?.visibility = View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let {
            firebaseAnalytics = FirebaseAnalytics.getInstance(it)
        }

        // Pushes the content down by getStatusBarHeight, which is the space the gradient overlay
        // added below sits in.
        base_layout.setPadding(0, getStatusBarHeight(), 0, 0)

        with(recycler_view) {
            hasFixedSize()
            layoutManager = LinearLayoutManager(context)
            clearOnScrollListeners()

            itemAnimator = SlideInOutLeftAnimator(this)

            isNestedScrollingEnabled = false

            adapter = fastAdapter
        }
        // The progress view is hidden before the trend request starts, so nothing shows loading
        // while getData is pending.
        trends_progress.visibility = View.GONE

        // Called once before bind or updateRecent add any rows; the per-row behaviour comes from
        // the itemClick lambda each TrendItem gets.
        TrendItem.bindClickEvents(fastAdapter)

        // Only above Lollipop an overlay twice the status bar height is laid over the top edge;
        // the cast requires the root view to be a FrameLayout, or this throws ClassCastException.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            val statusbar = View(context)
            val params = FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight() * 2, Gravity.TOP)
            statusbar.layoutParams = params
            statusbar.background = ContextCompat.getDrawable(statusbar.context, R.drawable.status_bar_gradient_background)
            (view as FrameLayout).addView(statusbar)
        }

        // Logged out, the tabs are hidden and page 0 is requested; logged in, page 1.
        // setupViewPager runs later and sets discover and the tab colours again.
        if(!Session.isLoggedIn()) {
            view.findViewById<TabLayout>(R.id.tab_layout).visibility = View.GONE
            TrendItem.ViewHolder.discover = true
            viewpager.currentItem = 0
        } else {
            TrendItem.ViewHolder.discover = false
            viewpager.currentItem = 1
        }

        // Tabs can only be selected once the TabLayout has a real size. The listener removes
        // itself on the first layout with non-zero width and height, so tab 1 is selected once,
        // and only for a logged-in user. Through setupWithViewPager this also moves the pager.
        view.findViewById<TabLayout>(R.id.tab_layout).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (view.findViewById<TabLayout>(R.id.tab_layout).height != 0 && view.findViewById<TabLayout>(R.id.tab_layout).width != 0) {
                    view.findViewById<TabLayout>(R.id.tab_layout).viewTreeObserver.removeOnGlobalLayoutListener(this)

                    if(Session.isLoggedIn()) {
                        view.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)?.select()
                    }
                }
            }
        })

        // Listeners and the pager are set up before the trend request, because bind fills the list
        // later and its rows call startSearch, which uses the pager.
        setupSearchInput()

        setupViewPager()
        getData()
    }

    override fun reloadAvatar() {
        super.reloadAvatar()

        // The flag is cleared as soon as it is read, so a reset runs once per request even when
        // reloadAvatar is called again.
        if (Session.mResetSearch) {
            Session.mResetSearch = false

            Session.clearRecentlySearch()

            // The recent section is dropped and the trending header and trends stay. For example,
            // with 3 trends and 10 items, 6 are removed starting at index 4.
            if (fastAdapter.itemCount > recentAt) {
                fastAdapter.removeItemRange(recentAt, fastAdapter.itemCount - recentAt)
            }
            // Empty input plus a visible list puts the screen back in its browsing state.
            message_input.setText("")

            recycler_view.visibility = View.VISIBLE
            viewpager.visibility = View.GONE

            (viewpager.adapter as SearchPagerAdapter).notifyDataSetChanged()
        }
    }

    private fun getData() = ServiceGenerator.searchTrend(object : ServiceGenerator.Companion.RetrofitCallBack<Array<String>> {
        // A null array is ignored and the list keeps its current rows. bind switches to the UI
        // thread itself, so this callback need not run there.
        override fun succeed(trends: Array<String>?) {
            trends?.let {
                println("binddata ?")
                bind(it)
            }
        }

        override fun failed() {
            showError(getString(R.string.error_occured))
        }

    })

    private fun getresearch(query:String) {
        ServiceGenerator.searchMag(0,query, object : ServiceGenerator.Companion.RetrofitCallBack<SearchMag> {
            override fun succeed(mag: SearchMag?) {
                println(mag)
            }

            override fun failed() {
                showError(getString(R.string.error_occured))
            }
        })
    }

    /**
     * Set only when the user submits from the keyboard, not on a tap of a trend row;
     * onPageSelected reads and clears it so that a switch of page reruns that query once.
     */
    private var didsearch = false

    private fun setupSearchInput() {
        // Returning false lets the EditText still handle the touch itself, so the cursor and
        // keyboard behave as usual while the cancel button appears.
        message_input.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                message_input.isCursorVisible = true
                message_input.requestFocus()
                cancel.visibility = View.VISIBLE

                return false
            }
        })

        // actionId and event are not inspected, so any editor action submits. The trimmed text is
        // searched and added to recent history.
        message_input.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                println("message text")

                val query = message_input.text.toString()
                println(query)

                didsearch = true

                startSearch(message_input.text.toString().trim(), true)

                return false
            }
        })

        // Clears and unfocuses the input, then refreshes the recent section so searches made since
        // bind appear before the list is shown again.
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v:View?) {
                KeyboardUtils.hideSoftKeyboard(activity)

                message_input.setText("")
                message_input.isCursorVisible = false
                message_input.clearFocus()
                cancel.visibility = View.GONE

                updateRecent()

                viewpager.visibility = View.GONE
                recycler_view.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Page 0 is built with true and titled from R.string.library; every other position is built
     * with false. POSITION_NONE makes each notifyDataSetChanged drop and recreate the page
     * fragments instead of keeping them.
     */
    class SearchPagerAdapter(fragmentManager: FragmentManager, val context: Context) : FragmentStatePagerAdapter(fragmentManager) {
        override fun getCount(): Int {
            return 2
        }

        override fun getItem(position: Int): Fragment {
            println("create fragment")
            return when (position) {
                0 -> {
                    SearchListFragment.newInstance(true)
                }
                else -> {
                    SearchListFragment.newInstance(false)
                }
            }
        }

        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> context.getString(R.string.library)
                else -> context.getString(R.string.title_buy)
            }
        }
    }

    private fun setupViewPager() {
        println("setviewpager")
        // With no context the adapter stays null; tab_layout.setupWithViewPager then has no tabs
        // to create.
        viewpager.adapter = context?.let{ SearchPagerAdapter(childFragmentManager, it) }
        OverScrollDecoratorHelper.setUpOverScroll(viewpager)

        val orangeColor = ContextCompat.getColor(requireContext(), R.color.new_orange)
        val blueColor = ContextCompat.getColor(requireContext(), R.color.new_blue)

        // Binding the tabs to the pager makes a tab selection change the page, which is what the
        // layout listener in onViewCreated relies on.
        tab_layout.setupWithViewPager(viewpager)
        tab_layout.setSelectedTabIndicatorColor(Color.parseColor("#0087CE"))

        // The starting gradients, indicator colour and discover value match the page-0 branch in
        // onPageSelected.
        title.setGradient(Color.parseColor("#DB3069"),Color.parseColor("#F99F00"))
        cancel.setGradient(Color.parseColor("#F99F00"), Color.parseColor("#DB3069"))

        tab_layout.setSelectedTabIndicatorColor(orangeColor)
        TrendItem.ViewHolder.discover = false

        viewpager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                println("listenercalled1")
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                println("listenercalled2")
            }

            override fun onPageSelected(position: Int) {
                println("listenercalled3")

                // A submitted query is rerun on the newly selected page so it shows results for
                // the same text; clearing didsearch limits this to one rerun per submission.
                if (message_input.length() != 0 && didsearch == true) {
                    startSearch(message_input.text.toString().trim(), true)

                    didsearch = false
                }

                // Page 0 sets discover false and page 1 sets it true, together with matching
                // gradients and indicator colour; the final notify rebinds every row so the new
                // discover value takes effect. Other positions return early, and with a count of 2
                // none occur.
                when(position) {
                    0 -> {
                        title.setGradient(Color.parseColor("#DB3069"),Color.parseColor("#F99F00"))
                        cancel.setGradient(Color.parseColor("#F99F00"), Color.parseColor("#DB3069"))
                        tab_layout.setSelectedTabIndicatorColor(orangeColor)
                        TrendItem.ViewHolder.discover = false
                    }
                    1 -> {
                        title.setGradient(Color.parseColor("#0087CE"), Color.parseColor("#00BCE9"))
                        cancel.setGradient(Color.parseColor("#00BCE9"), Color.parseColor("#0087CE"))
                        tab_layout.setSelectedTabIndicatorColor(blueColor)
                        TrendItem.ViewHolder.discover = true
                    }
                    else -> return
                }

                fastAdapter.notifyDataSetChanged()
            }

        })
    }

    /**
     * addToRecent is true only for typed queries; taps on trend or recent rows pass false so their
     * term is not saved again.
     */
    internal fun startSearch(query: String, addToRecent: Boolean) {
        KeyboardUtils.hideSoftKeyboard(activity)
        println("start search")

        recycler_view.visibility = View.GONE

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, query)
        // Scope comes from the page the pager shows at the time of the search. Session.user may be
        // null, in which case a null email is stored.
        bundle.putString("search_scope",if(viewpager.currentItem == 0) "catalog" else "library")
        bundle.putString("user_email", Session.user?.email)
        bundle.putString("user_fullname",  Session.fullname())

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle)

        println(viewpager.visibility)
        println("split")
        println(viewpager.height)
        println(viewpager.width)
        println(View.GONE)
        println("query")
        // When the pager is hidden the listener is registered before it is made visible, so the
        // layout pass that visibility triggers is the one observed. It waits for a non-zero size,
        // then removes itself, so Answers logging and the RxBus publish happen once. An already
        // visible pager publishes at once.
        if (viewpager.visibility == View.GONE) {
            // Publish the search only once the pager has been laid out
            viewpager.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    println("shalla")
                    println(viewpager.visibility)
                    if (viewpager.height != 0 && viewpager.width != 0) {
                        viewpager.viewTreeObserver.removeOnGlobalLayoutListener(
                            this
                        )

                        Answers.getInstance().logSearch(SearchEvent()
                            .putQuery(query)
                        )
                        println("shalla1")
                        RxBus.publish(com.belnotix.myviapresse.models.SearchEvent(query))
                    }
                }
            })
            println("aller")

            viewpager.visibility = View.VISIBLE
        } else {
            Answers.getInstance().logSearch(SearchEvent()
                .putQuery(query)
            )
            println("shalla2")
            RxBus.publish(com.belnotix.myviapresse.models.SearchEvent(query))
        }

        // Focus is dropped so the cursor does not stay in the field after the search.
        message_input.isCursorVisible = false
        message_input.clearFocus()

        if (addToRecent) {
            Session.addToRecentlySearch(query)
        }
    }

    private fun updateRecent() {

        println("updaterecent")
        // Items past the trends mean the recent section is there. Everything after its header is
        // removed and the recent terms are appended again. For example, with 3 trends and 12
        // items, 7 are removed, 5 remain, and then the recent terms are added.
        if (fastAdapter.itemCount > recentAt) {
            val list = Session.recentlySearch

            if (list != null && !list.isEmpty()) {
                // recentAt + 1 skips the recent header, which stays in place. For example, with
                // recentAt 4 and 12 items, 7 rows from index 5 are removed, leaving 5.
                fastAdapter.removeItemRange(recentAt + 1, fastAdapter.itemCount - recentAt - 1)
                var i = recentAt + 1
                // Terms are added in the order Session returns them, after the recent header. Each
                // row behaves like the ones built in bind.
                for (item in list) {
                    if (fastAdapter.itemCount <= fastAdapter.itemCount - 1) {
                        fastAdapter.set(
                            i,
                            TrendItem {
                                it.itemClick = { term: String ->
                                    message_input.setText(term)
                                    cancel.visibility = View.VISIBLE

                                    startSearch(term, false)
                                }
                                it.title = item
                            }
                        )
                    } else {
                        fastAdapter.add(TrendItem {
                            it.itemClick = { term: String ->
                                message_input.setText(term)
                                cancel.visibility = View.VISIBLE

                                startSearch(term, false)
                            }
                            it.title = item
                        })
                    }
                    i++
                }
            }
        } else {
            // Without a recent section, its header is added followed by the terms. A null or empty
            // history adds nothing.
            val list = Session.recentlySearch
            // The header and terms go after the trends, which means at index recentAt when bind
            // has run.
            if (list != null && !list.isEmpty()) {
                fastAdapter.add(SearchSectionItem {
                    it.title = getString(R.string.recent_section_title)
                })

                list.forEach { item ->
                    fastAdapter.add(TrendItem {
                        it.itemClick = { term: String ->
                            message_input.setText(term)
                            cancel.visibility = View.VISIBLE

                            startSearch(term, false)
                        }
                        it.title = item
                    })
                }
            }
        }
    }

    private fun bind(trends: Array<String>) {
        println("bugbind")
        // Everything below touches views and the adapter, so it is posted to the UI thread.
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                trends_progress.visibility = View.GONE
                trends_empty.visibility = View.GONE
                // The adapter is rebuilt from scratch, so any recent rows added earlier by
                // updateRecent are dropped and rebuilt below.
                fastAdapter.clear()
                fastAdapter.add(SearchSectionItem {
                    it.title = getString(R.string.trending)
                })
                for (item in trends) {
                    fastAdapter.add(TrendItem {
                        // A tap fills the input with the term, shows cancel and searches it
                        // without adding it to history again.
                        it.itemClick = { term: String ->
                            message_input.setText(term)
                            cancel.visibility = View.VISIBLE

                            startSearch(term, false)
                        }
                        it.title = item
                    })
                }
                // Header plus trends: with 3 trends recentAt is 4, so the recent header lands at
                // index 4 and the terms start at 5.
                recentAt = fastAdapter.itemCount

                val list = Session.recentlySearch
                // A null or empty history adds no recent header, leaving itemCount equal to
                // recentAt. updateRecent then takes its adding branch.
                if (list != null && !list.isEmpty()) {
                    fastAdapter.add(SearchSectionItem {
                        it.title = getString(R.string.recent_section_title)
                    })

                    list.forEach { item ->
                        fastAdapter.add(TrendItem {
                            it.itemClick = { term: String ->
                                message_input.setText(term)
                                cancel.visibility = View.VISIBLE

                                startSearch(term, false)
                            }
                            it.title = item
                        })
                    }
                }
            }
        })
    }
}

/*
 * Shows a magazine as a swipeable pager of pages, kept in step with a horizontal thumbnail strip
 * and a seek bar. loadData reads the magazine from a local JSON file or fetches it over the
 * network, and loadMagazine stores it, styles the layout and calls bind to build the three
 * controls. Each page's tiles are loaded with Glide; once all are in, a message to IncomingHandler
 * passes them to displayPage, which starts a LoadLargePicture task. The shared fields currentPage
 * and selectPageFromThumbnail keep the three controls from triggering each other twice. While the
 * activity is resumed, touch events from RxBus show or hide the menu.
 */
package com.belnotix.wobookreader

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.belnotix.wobookreader.adapters.ThumbnailItem
import com.belnotix.wobookreader.adapters.TouchImageAdapter
import com.belnotix.wobookreader.models.Magazine
import com.belnotix.wobookreader.models.TouchEvent
import com.belnotix.wobookreader.network.ServiceGenerator
import com.belnotix.wobookreader.objects.CenterLayoutManager
import com.belnotix.wobookreader.objects.LoadLargePicture
import com.belnotix.wobookreader.utils.Constant
import com.belnotix.wobookreader.utils.ImageUtils.color
import com.belnotix.wobookreader.utils.RxBus

import com.fasterxml.jackson.databind.ObjectMapper

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.File
import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_reader.*

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

class ReaderActivity : AppCompatActivity() {

    private var adapter: TouchImageAdapter? = null
    private var color: String? = null
    /**
     * Index of the selected thumbnail and of the page whose tiles are wanted; displayPage drops
     * tiles for any other index.
     */
    private var currentPage = 0
    /**
     * At most one task is kept: displayPage cancels it before replacing it, and onDestroy cancels
     * it.
     */
    private var loadLargePicture: LoadLargePicture? = null
    private var localPath: String? = null
    private var magazine: Magazine? = null
    private var readerKey: String? = null
    private var road: String? = null
    private var runnable: Runnable? = null
    /**
     * Set when the thumbnail strip or the seek bar moves the pager, so that the next
     * onPageSelected skips its delayed changePage, which the caller has already run.
     */
    private var selectPageFromThumbnail = false
    private var touchDisposable: Disposable? = null
    private var url: String? = null
    private var wokey: String? = null
    /**
     * bind adds one item per page in order, so adapter positions equal page indices, and
     * changePage relies on that when it casts items.
     */
    private val thumbnailsAdapter = FastItemAdapter<IItem<*, *>>()
    /**
     * Used only to delay page changes that come from swipes.
     */
    private var handler: Handler? = Handler()
    /**
     * Created with the activity, so it handles messages on the main thread; it carries tile and
     * picture results back to the activity.
     */
    private var incomingHandler: IncomingHandler? = IncomingHandler(this)

    /**
     * Runs on the UI thread because loadMagazine may be called from a network callback; it does
     * nothing when the magazine or its page list is null.
     */
    private fun bind() = runOnUiThread {
        magazine?.pages?.let { pages ->
            setupSeekbar(pages.size)
            setupViewPager(magazine!!)
            // The counter is increased inside each item's setup block, so the items get 0, 1, 2
            // and so on, and only the first starts selected, which matches currentPage 0.
            var pos = 0
            pages.forEach { page ->
                thumbnailsAdapter.add(ThumbnailItem { it.run {
                    thumbnailUrl = magazine!!.pages_path + page.path + magazine!!.thumbnails_path
                    isSelected = pos == 0
                    position = pos
                    itemClick = { position ->
                        if (position != currentPage) {
                            // The flag is set only when the pager will really move; if it is
                            // already on that page no onPageSelected fires, and a flag left set
                            // would swallow the next swipe.
                            selectPageFromThumbnail = viewpager.currentItem != position
                            changePage(position)
                            viewpager.setCurrentItem(position, false)
                        }
                    }
                    pos++
                } })
            }
            thumbnailsAdapter.notifyDataSetChanged()
            loadPageTiles(0)
        }
    }

    /**
     * Moves the highlight from currentPage to position and redraws both rows, then updates
     * currentPage before requesting tiles, so displayPage accepts the new page. For example, going
     * from page 2 to page 5 loads the tiles of page 5, and late tiles of page 2 are then ignored.
     * Setting seekbar.progress only makes onProgressChanged record the value, so no loop starts.
     */
    fun changePage(position: Int) {
        (thumbnailsAdapter.getAdapterItem(currentPage) as ThumbnailItem).unselectItem()
        (thumbnailsAdapter.getAdapterItem(position) as ThumbnailItem).selectItem()
        thumbnailsAdapter.notifyItemChanged(position)
        thumbnailsAdapter.notifyItemChanged(currentPage)
        rv_thumbnails.smoothScrollToPosition(position)
        currentPage = position
        loadPageTiles(currentPage)
        seekbar.progress = position
    }

    private fun displayPage(bitmaps: Array<Bitmap?>, currentPage: Int) {
        // Tiles of a page turned away from may finish late: they neither cancel the shown page's
        // task nor replace it.
        if (currentPage != this.currentPage) return
        // Cancelling first ensures that only the shown page's picture is being built.
        loadLargePicture?.cancel(true)
        loadLargePicture = LoadLargePicture(incomingHandler, currentPage)
        loadLargePicture?.execute(*bitmaps)
    }

    /**
     * The view is set to GONE only after the fade ends; the touch handling in onResume checks this
     * visibility.
     */
    private fun hideMenu() {
        menu.animate().alpha(0f).setDuration(ANIMATION_DURATION).withEndAction {
            menu.visibility = View.GONE
        }
    }

    /**
     * Chooses a source in order: a local folder with a key, then a network read with a reader key,
     * URL and road; otherwise it shows an error toast. Locally, localPath "/books" with wokey "a1"
     * reads "/books/a1/info.json", and that folder becomes pages_path, so page paths resolve
     * inside it.
     */
    private fun loadData() = if (localPath != null && wokey != null) {
        val parser = ObjectMapper()
        val file = File(localPath + File.separator + wokey + File.separator + JSON_FILE_NAME)
        if (file.exists()) {
            val magazine = parser.readValue(file, Magazine::class.java)
            magazine.pages_path = localPath + File.separator + wokey + File.separator
            magazine.pages_path = localPath + File.separator + wokey + File.separator
            loadMagazine(magazine)
        } else
            Toast.makeText(this, R.string.invalid_local_path, Toast.LENGTH_SHORT).show()
    } else if (readerKey != null) {
        if (!url.isNullOrEmpty() && !road.isNullOrEmpty())
            // failed posts its toast with runOnUiThread, and loadMagazine does its UI work on the
            // UI thread, so neither depends on the thread of the callback. A null result is
            // ignored and the progress bar stays.
            ServiceGenerator.Companion.readIssue(url!!, road!!, readerKey!!,
                    object : ServiceGenerator.Companion.RetrofitCallBack<Magazine> {
                        override fun failed() { runOnUiThread { Toast.makeText(this@ReaderActivity,
                                R.string.error_occurred, Toast.LENGTH_SHORT).show() } }
                        override fun succeed(data: Magazine?) { data?.let { loadMagazine(it) } } })
        else Toast.makeText(this, R.string.invalid_url, Toast.LENGTH_SHORT).show()
    } else Toast.makeText(this, R.string.invalid_reader_key, Toast.LENGTH_SHORT).show()

    /**
     * The magazine is stored before the UI block so that bind sees it. Color.parseColor throws on
     * a malformed bgcolor, and a sample flag of true shows the preview overlay.
     */
    fun loadMagazine(magazine: Magazine) {
        this@ReaderActivity.magazine = magazine
        runOnUiThread {
            magazine.meta?.let {
                it.bgcolor?.let {
                    base_layout.setBackgroundColor(Color.parseColor(it))
                }
            }
            magazine.meta?.let {
                if (it.sample != null && it.sample!!) preview.visibility = View.VISIBLE
            }
            progress_bar.visibility = View.GONE
            showMenu()
        }
        bind()
    }

    // A page is made of 9 tiles; it is displayed once all of them are loaded
    fun loadPageTiles(position: Int) {
        // Each tile's key is its slot index. A slot stays null until its Glide load succeeds, and
        // only the callback that leaves no null slot sends the message.
        val bitmaps = arrayOfNulls<Bitmap>(9);
        for (x in bitmaps.indices) bitmaps[x] = null
        magazine?.pages?.get(position)?.tiles()?.let { tiles ->
            tiles.forEach {
                // No new Glide requests are started once the activity is finishing.
                if (!isFinishing) {
                    val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    // The tile URL is pages_path, then the page path, then the tile value;
                    // DiskCacheStrategy.ALL keeps tiles on disk for later visits.
                    com.bumptech.glide.Glide.with(this).apply { applyDefaultRequestOptions(requestOptions) }.asBitmap().load(magazine!!.pages_path + magazine?.pages?.get(position)?.path + it.value).into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                            bitmaps[it.key] = resource
                            if (!bitmaps.contains(null)) {
                                incomingHandler?.let { handler ->
                                    val message = Message.obtain(handler)
                                    message.what = Constant.LOAD_TILES
                                    // The page index travels with the tiles, so displayPage can
                                    // tell whether they are still wanted.
                                    message.arg1 = position
                                    message.obj = bitmaps
                                    handler.sendMessage(message)
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    fun setupSeekbar(size: Int) {
        seekbar.progress = 0
        // A maximum of size - 1 makes progress equal to the page index; a one-page magazine gives
        // 0.
        seekbar.max = size - 1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && color != null) {
            // Without a COLOR extra the seek bar keeps its theme colours; a given one must be a valid colour string.
            seekbar.progressDrawable.setTint(Color.parseColor(color))
            seekbar.thumb.setTint(Color.parseColor(color))
        }

        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Keeps the last progress; the page changes only when the drag is released, so
            // dragging does not load every page passed.
            var position = 0
            override fun onProgressChanged(seekBar: SeekBar, position: Int, fromUser: Boolean) {
                this.position = position
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                selectPageFromThumbnail = viewpager.currentItem != position
                viewpager.currentItem = position
                changePage(position)
            }
        })
    }

    /**
     * Holds the activity through a weak reference, so queued messages do not keep a closed
     * activity alive; messages that arrive after it is collected are dropped.
     */
    class IncomingHandler constructor(activity: ReaderActivity): Handler() {

        private val activityWeakReference = WeakReference<ReaderActivity>(activity)

        // 0: large picture ready, 1: thumbnail ready, 2: all tiles of a page loaded
        override fun handleMessage(msg: Message) {
            activityWeakReference.get()?.let { activity ->
                when (msg.what) {
                    Constant.LOAD_LARGE_PICTURE_ID_EVENT -> activity.adapter?.loadLargePictureAt(msg.obj as Bitmap, msg.arg1)
                    Constant.LOAD_THUMBNAIL_ID_EVENT -> activity.adapter?.loadThumbnailAt(msg.arg1)
                    // obj is the tile array that loadPageTiles fills and arg1 is its page index.
                    Constant.LOAD_TILES -> activity.displayPage(msg.obj as Array<Bitmap?>, msg.arg1)
                }
            }
        }
    }

    fun setupViewPager(magazine: Magazine) {
        adapter = TouchImageAdapter(magazine)
        viewpager.adapter = adapter
        // Keeps one page on each side of the current one loaded.
        viewpager.setOffscreenPageLimit(1)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            private var lastPosition = -1
            private var currentPosition = -1

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                // For swipes, each selection cancels the pending change, so swiping quickly from 1
                // to 3 within 300 ms calls changePage only for 3. The flag is cleared every time,
                // so it suppresses a single selection.
                if (!selectPageFromThumbnail) {
                    lastPosition = currentPosition
                    currentPosition = position
                    // Debounce page changes coming from swipes
                    runnable?.let { handler?.removeCallbacks(it) }
                    runnable = Runnable { changePage(position) }
                    handler?.postDelayed(runnable, 300)
                }
                selectPageFromThumbnail = false
            }
        })
    }

    private fun showMenu() {
        menu.visibility = View.VISIBLE
        menu.animate().alpha(1f).setDuration(ANIMATION_DURATION)
    }

    /**
     * The views, the extras and the thumbnail strip are set up before loadData, because
     * loadMagazine and bind use all of them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reader)

        // The layout runs behind the system bars, and on Lollipop and later the status bar is
        // transparent.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        color(progress_bar, R.color.md_white_1000)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
        }
        readerKey = intent.getStringExtra("READER_KEY")
        url = intent.getStringExtra("BASE_URL")
        road = intent.getStringExtra("ROAD")
        color = intent.getStringExtra("COLOR")
        localPath = intent.getStringExtra("PATH")
        wokey = intent.getStringExtra("WOKEY")

        rv_thumbnails.apply {
            hasFixedSize()
            layoutManager = CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            clearOnScrollListeners()
            // With no item animator, notifyItemChanged in changePage redraws the selection without
            // the change animation.
            itemAnimator = null
            adapter = thumbnailsAdapter
        }

        ThumbnailItem.Companion.bindClickEvents(thumbnailsAdapter)
        OverScrollDecoratorHelper.setUpOverScroll(rv_thumbnails, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL)
        OverScrollDecoratorHelper.setUpOverScroll(viewpager)
        loadData()
        close_button.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        // The tile task is cancelled before the activity is torn down.
        loadLargePicture?.cancel(true)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The subscription exists only between onResume and onPause, so there is one at a time and
        // touches are ignored while paused.
        touchDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        touchDisposable = RxBus.listen(TouchEvent::class.java)
                .subscribe(object: Consumer<TouchEvent> {
                    override fun accept(touchEvent: TouchEvent) {
                        // A single tap toggles the menu. For other touches, a zoom shows the menu,
                        // and any touch that is not a zoom hides it if it is showing.
                        if (touchEvent.singleTap) {
                            if (menu.visibility == View.VISIBLE)
                                hideMenu()
                            else
                                showMenu()
                        } else {
                            if (menu.visibility == View.VISIBLE && !touchEvent.zoom)
                                hideMenu()
                            else if (touchEvent.zoom)
                                showMenu()
                        }
                    }
                })
    }

    companion object {
        /**
         * Name of the magazine file inside the local folder that loadData reads.
         */
        private const val JSON_FILE_NAME = "info.json"
        /**
         * Length in milliseconds of both the menu fade-in and the fade-out.
         */
        private const val ANIMATION_DURATION: Long = 400
    }
}

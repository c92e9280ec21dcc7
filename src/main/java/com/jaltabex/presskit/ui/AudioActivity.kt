/*
 * Plays the articles of a downloaded issue as an audio list. onCreate takes the issue, title and
 * key from the intent and passes headers, access token and issue metadata to MediaService. If
 * toc.json is missing it unpacks the issue zip, then builds one Song per article and gives the
 * list to MediaService. ViewModel observers keep the swipe pager, the cover image and the
 * play/pause icon in step with playback. swipeSongAdapter and glide must be initialized before
 * onCreate reaches observeViewModel, and onDestroy stops the service and clears notifications.
 */
package com.jaltabex.presskit.ui

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import androidx.activity.viewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.RequestManager
import com.google.android.exoplayer2.Player
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.jaltabex.presskit.PressReader.toc.TableOfContent
import com.jaltabex.presskit.ui.viewmodel.MainViewModel
import app.audio.player.R
import app.audio.player.api.ApiService
import app.api.Title
import app.api.Issue
import app.api.Unzipper
import app.audio.player.media.MediaService
import app.ui.songs.SongListAdapter
import app.model.song.Song
import app.audio.player.music.exoplayer.extensions.toSong
import app.audio.player.util.Status
import kotlinx.android.synthetic.main.activity_audio_lib.*
import java.io.File

class AudioActivity:InjectableActivity(), Player.EventListener  {
    /**
     * Filled only in onCreate and then shared with MediaService.songs, so both see the same list
     * instance.
     */
    private val songs = ArrayList<Song>()
    /**
     * Source of song ids: it runs "0", "1", ... across all sections in table-of-contents order.
     */
    private  var songCounter = 0
    lateinit var swipeSongAdapter: SongListAdapter
    
    lateinit var glide: RequestManager
    /**
     * The song the play/pause button starts: set from playback metadata, or from the page swiped
     * to while not playing.
     */
    private var currentSong: Song? = null
    /**
     * Latest state from the ViewModel; buffering and playing are both treated as playing, here and
     * in the page callback.
     */
    private var playbackState: PlaybackStateCompat? = null
    lateinit var tableOfContent: TableOfContent

    private val mainViewModel by viewModels<MainViewModel>()
    private var issue: Issue? = null
    private var title: Title? = null
    private var issueKey = ""
    private  var navigationPending = false

    /**
     * indexOf depends on Song equality; if the song is not in the adapter list, the pager stays
     * where it is. Moving the pager fires onPageSelected, which may call playMediaItem for this
     * song while playing.
     */
    private fun updateSongAdapter(song: Song) {
        val allSongs = swipeSongAdapter.songs
        val newItemIndex = allSongs.indexOf(song)
        if (newItemIndex != -1) vpSong.currentItem = newItemIndex
    }

    private fun observeViewModel() {
        // Only SUCCESS with non-null data replaces the adapter list; errors and loading leave the
        // current list shown.
        mainViewModel.songs.observe(this) {  resource ->
            resource?.let {
                when (resource.status) {
                    Status.SUCCESS -> {
                        resource.data?.let {
                            swipeSongAdapter.songs = it
                        }
                    }
                    Status.ERROR -> Unit
                    Status.LOADING -> Unit
                }
            }
        }
        mainViewModel.metadata.observe(this) { it ->
            it?.let { metadata ->
                currentSong =metadata.toSong()


                val url = currentSong?.songUrl

                // The cover path is filesDir/downloads/<MediaService key>/images/<songUrl>.jpg; a
                // null songUrl yields the name "null.jpg".
                val  coverFile = File(filesDir?.absolutePath + File.separator + "downloads" + File.separator+ MediaService.getKey() + File.separator + "images",url+".jpg")
                println("test ici audio2 + "  +coverFile.absolutePath)

                glide.load(coverFile).into(ivCurSongImage)
                currentSong?.let { song -> updateSongAdapter(song) }
            }
        }
        mainViewModel.playbackState.observe(this) {
            playbackState = it
            // buffering counts as playing
            ivPlayPause.setImageResource(
                if (playbackState?.let { state -> state.state == PlaybackStateCompat.STATE_BUFFERING || state.state == PlaybackStateCompat.STATE_PLAYING } == true) R.drawable.ic_pause else R.drawable.ic_play
            )
        }
        mainViewModel.favoriteResult.observe(this) {
            // getContentIfNotHandled shows each event once. Only errors produce a Snackbar, with a
            // fallback text when the message is null.
            it?.getContentIfNotHandled()?.let { result ->
                when(result.status) {
                    Status.ERROR -> Snackbar.make(
                        rootLayout,
                        result.message ?: "An unknown error occured",
                        Snackbar.LENGTH_LONG
                    ).show()
                    else -> Unit
                }
            }
        }
        mainViewModel.downloadResult.observe(this){
            // Handled the same way as favoriteResult: one Snackbar per unhandled error event.
            it?.getContentIfNotHandled()?.let { result ->
                when(result.status) {
                    Status.ERROR -> Snackbar.make(
                        rootLayout,
                        result.message ?: "An unknown error occured",
                        Snackbar.LENGTH_LONG
                    ).show()
                    else -> Unit
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?)   {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_lib)

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        // PKIssue is required: a missing or non-Issue extra makes the as? cast null, and issue!!
        // below then throws.
        issue = intent.getSerializableExtra("PKIssue") as? Issue
        title = intent.getSerializableExtra("PKTitle") as? Title
        issueKey = intent.getStringExtra("key")?: ""
        println("audio activity")
        println(issueKey)
        println(issue?.title)


        MediaService.prepare()
        MediaService.setHeaders(ApiService.apiCalls.buildTitleHeaders(issue!!.title))
        MediaService.setIssueTitle(issue!!.title)
       println( ApiService.apiCalls.buildTitleHeaders(issue!!.title))
        MediaService.setAccessToken(ApiService.apiCalls.getAccessToken())
        // toString on a null field gives the text "null". The title color uses orEmpty instead, so
        // a missing color becomes "".
        MediaService.setIssueNumber(issue?.number.toString())
        MediaService.setDescription(issue?.desc.toString())
        MediaService.setDate(issue?.date.toString())
        MediaService.setType(issue?.name.toString())
        MediaService.setTitleRef(title?.ref.toString())
        MediaService.setTitleColor(title?.color.orEmpty())
        println("bug audio ui")
        println(MediaService.path)
        applicationContext.filesDir.absolutePath.let {
            File(it).walk().forEach { println(it) }
        }
        // The toc lives in downloads/<issueKey>/toc.json. When absent, <issueKey>.zip in the same
        // folder is unpacked, and the reads below throw if that did not produce toc.json.
        val tocfile = File(filesDir.absolutePath+File.separator+"downloads"+File.separator+issueKey,"toc.json")
        if(!tocfile.exists()){
            var zipfile = File(filesDir.absolutePath+File.separator+"downloads"+File.separator+issueKey,"$issueKey.zip")
            Unzipper().unpack(zipfile,issueKey,applicationContext)
        }
        println(tocfile.readText())
        println("what")
        println(tocfile.length())
        tableOfContent = Gson().fromJson(tocfile.readText(), TableOfContent::class.java)
        // The toc key, not issueKey, goes into each listen URL and into MediaService.setKey, so
        // the cover path in the metadata observer uses it.
        var key =  tableOfContent.key
        println("key = $key")
        for(section in tableOfContent.sections){
            for(article in section.articles){
                println(article.body)
                println(article.thumbnail)
                // The listen URL combines the table-of-contents key with the article body, so it
                // matches the key handed to MediaService below.
                val url = System.getProperty("server.url", "https://api.newsstand.example") + "/v3/title/issue/"+key+"/article/"+article.body+"/listen"
                // song id , song title, the rest
                songs.add(Song(songCounter.toString(),article.title,"",article.thumbnail,url,key,article.body))
                // For example, two sections of three articles produce ids "0" to "5".
                songCounter++
            }
        }


        // MediaService.songs[0] below throws IndexOutOfBoundsException when the toc has no
        // articles.
        MediaService.songs = songs
        MediaService.setKey(key)
        println("clearup")
        println(MediaService.getKey())
        println(MediaService.songs[0].key)
        println(MediaService.songs[0].title)
        for(song in songs){
            println(song.imageUrl)
            println("song numger")
            println(song.number)
        }


        // LiveData observers registered here receive nothing until the activity is started, so the
        // adapter is attached before any update arrives.
        observeViewModel()
        vpSong.adapter = swipeSongAdapter
        vpSong.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            // While playing, swiping switches playback to the selected article; otherwise it only
            // records the song for the play button.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (playbackState?.let { it.state == PlaybackStateCompat.STATE_BUFFERING || it.state == PlaybackStateCompat.STATE_PLAYING } == true) {
                    mainViewModel.playMediaItem(swipeSongAdapter.songs[position], false)
                } else {
                    currentSong = swipeSongAdapter.songs[position]
                }
            }
        })
        // This does nothing until currentSong is set by metadata or a swipe.
        ivPlayPause.setOnClickListener {
            currentSong?.let {
                mainViewModel.playMediaItem(it, true)

            }

        }
        // Clicking an item navigates the nav host to the song screen. The !! throws if
        // R.id.navHostFragment is not in the layout.
        swipeSongAdapter.setOnItemClickListener {
            println("navhos")
            val currentFragment = this.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
            val frag = currentFragment.targetFragment
            print(frag)



            if(!navigationPending){
                val currentFragment = this.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
                currentFragment.findNavController().navigate(R.id.globalActionToSongFragment)
            }
        }






    }

    /**
     * This stops MediaService and cancels every notification this app posted, including the
     * playback one.
     */
    override  fun onDestroy() {
        super.onDestroy()
        println("cut notif")
        stopService(Intent(this, MediaService::class.java))
        val mNotificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.cancelAll()


    }

    override  fun onStart() {
        super.onStart()
        println("on startet audi")
    }



}

/*
 * Shows one downloaded magazine issue as a FastAdapter list cell, with its cover decoded straight
 * from the app's private storage. A builder lambda fills Config with the Issue at construction,
 * and bindView also records the holder's adapter position there. Clicks are handled by a hook that
 * bindClickEvents registers once on the adapter. After a press animation, that hook opens
 * DetailsActivity for a result, passing the issue as JSON so the caller can react when it returns.
 */
package com.belnotix.myviapresse.adapters

import android.app.Activity
import android.content.res.Resources
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.listeners.ClickEventHook
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.activities.DetailsActivity
import com.belnotix.myviapresse.utils.extensions.bindView
import com.belnotix.myviapresse.utils.extensions.loadImgDrawable
import com.belnotix.myviapresse.utils.extensions.scaleXY
import com.google.gson.Gson
import app.api.Issue
import java.io.File

class DownloadedItem(private val builder: DownloadedItem.Config.() -> Unit = {}) :
    MVIItem<DownloadedItem, DownloadedItem.ViewHolder>(R.layout.item_downloaded, ::ViewHolder, R.id.download_id){

    val config: Config

    init {
        this.config = Config().apply(builder)
    }

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        val v = holder.itemView
        val ctx = v.context
        // This stores the position at bind time. It is RecyclerView.NO_POSITION (-1) if the holder
        // has no adapter position yet, and it is not refreshed when items move without being
        // rebound.
        config.position = holder.adapterPosition

        // The path is filesDir/downloads/<key>/<key>.jpg, where ServiceDownloader saves the cover. When
        // magazine is null, the segment becomes the text "null".
        val coverpath = ctx.filesDir.absolutePath + File.separator + "downloads" + File.separator + config.magazine?.key + File.separator + config.magazine?.key + ".jpg"

        println("cover ici = $coverpath")

        val file = File(coverpath)
        println(file.exists())
        println(file.length())
        val sizeInKb = file.length() / 1024
        val size = sizeInKb.toString().toInt()

        // createFromPath returns null when the file is missing or cannot be decoded, so
        // loadImgDrawable may receive null.
        val coverDrawable: Drawable? =
            Drawable.createFromPath(coverpath)
        holder.cover.loadImgDrawable(coverDrawable)

    }

    override fun unbindView(holder: ViewHolder) {
        super.unbindView(holder)
        // Clearing the drawable keeps a recycled holder from showing another issue's cover until
        // the next bind.
        holder.cover.setImageDrawable(null)
    }


    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val baseLayout: ConstraintLayout by bindView(R.id.base_layout)
        val cover: ImageView by bindView(R.id.cover_img)
        val title: TextView by bindView(R.id.textTitle)
        val cardView: CardView by bindView(R.id.card_view)
    }

    class Config {
        var position: Int? = null
        var magazine: Issue? = null
    }

    companion object {
        val radius: Int
        init {
            radius = (8 * Resources.getSystem().displayMetrics.density).toInt()
        }

        /**
         * This request code goes with startActivityForResult, so the launching Activity can
         * recognise the result coming back from DetailsActivity in onActivityResult.
         */
        const val REMOVE_REQUEST_CODE = 10

        /**
         * The hook attaches only to baseLayout of holders of this class; for any other holder it
         * returns null and binds nothing.
         */
        fun bindClickEvents(fastAdapter: FastAdapter<IItem<*, *>>) {
            fastAdapter.withEventHook(object : ClickEventHook<IItem<*, *>>() {
                override fun onBindMany(viewHolder: RecyclerView.ViewHolder): List<View>? {
                    return (viewHolder as? ViewHolder)?.let { listOf(it.baseLayout)
                    }
                }

                override fun onClick(v: View, position: Int, adapter: FastAdapter<IItem<*, *>>, item: IItem<*, *>) {
                    if (item !is DownloadedItem) return
                    val config: Config = item.config
                    // The tapped view scales to 90% and back over two 75 ms steps, and only
                    // afterwards is DetailsActivity started, so the launch comes about 150 ms
                    // after the tap.
                    v.animate().scaleXY(0.9f).setDuration(75L).withEndAction {
                        v.animate().scaleXY(1f).setDuration(75L).withEndAction {
                            val intent = Intent(v.context, DetailsActivity::class.java)
                            intent.putExtra("TYPE", "downloaded")
                            // Gson serializes the Issue to JSON for DetailsActivity to parse, and
                            // a null magazine becomes the text "null". The "position" extra
                            // carries the position given at click time, not config.position.
                            intent.putExtra("MAG", Gson().toJson(item.config.magazine))
                            intent.putExtra("position", position)
                            (v.context as Activity).startActivityForResult(intent, REMOVE_REQUEST_CODE)
                        }
                    }
                }
            })
        }
    }

}

/*
 * Shows one archived magazine issue as a FastAdapter list cell: it loads the issue's cover and,
 * when the issue has a number, a "Nº" label. A builder lambda fills Config once at construction
 * with the MagDetails and an optional click callback. bindView and unbindView fill and clear the
 * ViewHolder's bound views. Clicks are not wired per item: bindClickEvents must be registered once
 * on the adapter, and its hook reads the tapped item's Config to run the callback after a short
 * press animation.
 */
package com.belnotix.myviapresse.adapters

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.listeners.ClickEventHook
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.models.MagDetails
import com.belnotix.myviapresse.utils.extensions.bindView
import com.belnotix.myviapresse.utils.extensions.loadImg
import com.belnotix.myviapresse.utils.extensions.loadImgRoundedCorner
import com.belnotix.myviapresse.utils.extensions.scaleXY

class ArchiveItem(private val builder: ArchiveItem.Config.() -> Unit = {}) :
    MVIItem<ArchiveItem, ArchiveItem.ViewHolder>(R.layout.item_archive, ::ViewHolder, R.id.archive_id) {

    val config: Config


    init {
        // Config is built once here, so the mag and itemClick set by the builder stay fixed for
        // this item; the click hook later reads them through item.config.
        this.config = Config().apply(builder)
    }

    @SuppressLint("SetTextI18n")
    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        val v = holder.itemView
        val ctx = v.context
        // coverUrl is null when config.mag is null.
        val coverUrl = config.mag?.getCoverUrl(460)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.cover.loadImg(coverUrl, R.drawable.library_placeholder)
        } else {
            // Below Lollipop the rounding is applied to the image itself using radius, and
            // setPreventCornerOverlap(false) stops the card from adding inner padding for its
            // corners.
            holder.cardView.setPreventCornerOverlap(false)
            holder.cover.loadImgRoundedCorner(coverUrl, radius, R.drawable.library_placeholder)
        }
        // The number label is shown only when the number is non-blank after trimming; a recycled
        // holder may still show the previous item's.
        holder.textFrame.visibility = View.GONE
        config.mag?.let { if (it.number!!.trim().isNotEmpty()) { holder.textFrame.visibility = View.VISIBLE
            holder.tvNumber.text = "Nº${config.mag?.number}"
        }
        }
    }

    override fun unbindView(holder: ViewHolder) {
        super.unbindView(holder)
        // Clearing the cover keeps a recycled holder from briefly showing the previous issue's
        // image.
        holder.cover.setImageDrawable(null)
    }


    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val baseLayout: ConstraintLayout by bindView(R.id.base_layout)
        val cover: ImageView by bindView(R.id.cover_img)
        val tvNumber: TextView by bindView(R.id.textView_number)
        val textFrame: LinearLayout by bindView(R.id.text_frame)
        val cardView: CardView by bindView(R.id.card_view)
    }

    class Config {
        var mag: MagDetails? = null
        var itemClick: ((Int, MagDetails?) -> Unit)? = null
    }

    companion object {
        /**
         * radius is 4 dp converted to pixels once from the system display density and truncated,
         * e.g. density 2.625 gives 10.5, stored as 10.
         */
        val radius: Int

        init {
            radius = (4 * Resources.getSystem().displayMetrics.density).toInt()
        }

        /**
         * The hook attaches only to baseLayout of holders of this class; it returns null for other
         * holders, so no listener is bound there.
         */
        fun bindClickEvents(fastAdapter: FastAdapter<IItem<*, *>>) {
            fastAdapter.withEventHook(object : ClickEventHook<IItem<*, *>>() {
                override fun onBindMany(viewHolder: RecyclerView.ViewHolder): List<View>? {
                    return (viewHolder as? ViewHolder)?.let { listOf(it.baseLayout)
                    }
                }

                override fun onClick(v: View, position: Int, adapter: FastAdapter<IItem<*, *>>, item: IItem<*, *>) {
                    if (item !is ArchiveItem) return
                    val config: Config = item.config
                    // The tapped view shrinks to 90% over 75 ms and is restored over another 75
                    // ms, and only then is itemClick called with the position given at tap time
                    // and the item's mag; nothing runs if itemClick is unset.
                    v.animate().scaleXY(0.9f).setDuration(75L).withEndAction {
                        v.animate().scaleXY(1f).setDuration(75L).withEndAction {
                            config.itemClick?.invoke(position, config.mag)
                        }
                    }
                }
            })
        }
    }
}

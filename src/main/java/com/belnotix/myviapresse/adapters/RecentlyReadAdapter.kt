/*
 * Shows a list of string keys as cover-only cards in a RecyclerView, reusing the
 * item_library_preview layout with its text frame hidden. Each key becomes a cover URL built from
 * the "server.url" system property, or a built-in default, followed by "/cover-<key>-460". On API
 * 21 and above the image loads directly. On older versions it loads with rounded corners drawn
 * into the bitmap, and the card's corner-overlap padding is switched off. A tap runs the same
 * shrink-and-restore animation as LibraryAdapter and opens DetailsActivity with only the key.
 */
package com.belnotix.myviapresse.adapters

import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.activities.DetailsActivity
import com.belnotix.myviapresse.utils.ActivityUtils
import com.belnotix.myviapresse.utils.extensions.inflate
import com.belnotix.myviapresse.utils.extensions.loadImg
import com.belnotix.myviapresse.utils.extensions.loadImgRoundedCorner
import com.belnotix.myviapresse.utils.extensions.scaleXY

import java.util.ArrayList

class RecentlyReadAdapter(private val listWokey: ArrayList<String?>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Converts 4 dp to pixels once, using the system display density. For example, at density
         * 2.625 the value is 10.5, which toInt truncates to 10 px.
         */
        val radius = (4 * Resources.getSystem().displayMetrics.density).toInt()
    }

    override fun getItemCount() = listWokey.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The safe cast means a holder of any other type is left unbound instead of throwing.
        val itemHolder = holder as? MagViewHolder
        itemHolder?.bind(listWokey[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MagViewHolder(parent.inflate(R.layout.item_library_preview))
    }

    class MagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(wokey: String?) = with(itemView) {
            // A null key skips everything, including the image, the frame visibility and the click
            // handler, so a recycled row keeps its previous content and listener.
            wokey?.let {
                // Picture
                findViewById<LinearLayout>(R.id.text_frame).visibility = View.GONE

                // Before API 21, CardView does not clip its content to its rounded corners, so the
                // else branch rounds the image itself.
                if (Build.VERSION.SDK_INT >= 21) {
                    this.findViewById<ImageView>(R.id.cover).loadImg(
                            System.getProperty("server.url", "http://library.wobook.com") + "/cover-${wokey}-460",
                            R.drawable.library_placeholder)
                } else {
                    // On older versions, CardView otherwise pads its content away from the
                    // corners. Turning that off lets the rounded image fill the card.
                    findViewById<CardView>(R.id.card_view).setPreventCornerOverlap(false)
                    this.findViewById<ImageView>(R.id.cover).loadImgRoundedCorner(
                            System.getProperty("server.url", "http://library.wobook.com") + "/cover-${wokey}-460",
                            radius,
                            R.drawable.library_placeholder)
                }

                // Handle animation and click listener
                setOnClickListener({
                    // As in LibraryAdapter, two 75 ms steps run before the launch, so the activity
                    // opens about 150 ms after the tap.
                    v ->
                    v.animate().scaleXY(0.9f).setDuration(75).withEndAction({
                        v.animate().scaleXY(1.0f).setDuration(75).withEndAction({
                            val intent = Intent(context, DetailsActivity::class.java)
                            intent.putExtra("TYPE", "lib")
                            // Only the key string is passed. The "TYPE" extra is the same "lib"
                            // value LibraryAdapter sends.
                            intent.putExtra("ID", wokey)
                            ActivityUtils.INSTANCE.launch(context, intent)
                        })
                    })
                })
            }
        }
    }
}

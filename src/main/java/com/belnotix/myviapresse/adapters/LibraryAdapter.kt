/*
 * Shows a list of Issue objects as tappable cover cards in a RecyclerView. onCreateViewHolder
 * inflates item_library_preview for every row, and onBindViewHolder passes the Issue at that
 * position to MagViewHolder.bind. bind fills in the name and cover and sets a click handler. A tap
 * plays a short shrink-and-restore animation, then opens DetailsActivity with the Issue serialized
 * to JSON.
 */
package com.belnotix.myviapresse.adapters

import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.activities.DetailsActivity
import com.belnotix.myviapresse.utils.ActivityUtils
import com.belnotix.myviapresse.utils.CustomTextView
import com.belnotix.myviapresse.utils.extensions.inflate
import com.belnotix.myviapresse.utils.extensions.loadImg
import com.belnotix.myviapresse.utils.extensions.scaleXY

import app.magazine.network.ApiEndpoints
import app.api.Issue
import com.google.gson.Gson

import java.util.ArrayList

class LibraryAdapter(private val listMag: ArrayList<Issue>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val COVER_SIZE = 480
    }

    override fun getItemCount() = listMag.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The safe cast means a holder of any other type is left unbound instead of throwing.
        val itemHolder = holder as? MagViewHolder
        itemHolder?.bind(listMag[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MagViewHolder(parent.inflate(R.layout.item_library_preview))
    }

    class MagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View =
                LayoutInflater.from(context).inflate(layoutRes, this, false)

        /**
         * With a null mag the name and cover are not touched, so a recycled row keeps what it
         * showed before, but the frame is still shown and the click handler still set.
         */
        fun bind(mag: Issue?) = with(itemView) {
            // Text
            if (mag != null) {
                findViewById<CustomTextView>(R.id.tv_name).text = mag.name
                ApiEndpoints.factory.coverUrl("800", mag.key, mag.title)
            }
            // Picture
            if (Build.VERSION.SDK_INT >= 21 && mag != null) {
                // The cover loads only on API 21 and above, with book_placeholder shown until it
                // arrives. On older versions the ImageView keeps whatever it already had.
                findViewById<ImageView>(R.id.cover).loadImg(
                        ApiEndpoints.factory.coverUrl("800", mag.key, mag.title),
                        R.drawable.book_placeholder)
            }

            // RecentlyReadAdapter inflates the same layout and hides this frame, so it is set
            // visible explicitly here.
            findViewById<LinearLayout>(R.id.text_frame).visibility = View.VISIBLE

            // Handle animation and click listener
            setOnClickListener({
                // Each animation step lasts 75 ms, so the activity starts about 150 ms after the
                // tap, once the view is back to full size.
                v ->
                v.animate().scaleXY(0.9f).setDuration(75).withEndAction({
                    v.animate().scaleXY(1.0f).setDuration(75).withEndAction({
                        println("before on lib")
                        println(this)
                        val intent = Intent(context, DetailsActivity::class.java)
                        intent.putExtra("TYPE", "lib")
                        // The whole Issue is sent as a Gson JSON string under "MAG", whereas
                        // RecentlyReadAdapter sends only a key under "ID".
                        intent.putExtra("MAG", Gson().toJson(mag))
                        ActivityUtils.INSTANCE.launch(context, intent)
                    })
                })
            })
        }
    }
}

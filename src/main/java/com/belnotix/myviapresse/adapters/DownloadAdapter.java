/*
 * Shows a list of downloaded Issue objects in a RecyclerView, one card per issue. The adapter
 * inflates item_library_preview for every position. MagViewHolder.bind then fills the name, hides
 * the number and loads the cover. It also sets a click that opens DetailsActivity with the issue
 * serialized as JSON. The list passed to the constructor is the one the adapter reads on every
 * count and bind.
 */
package com.belnotix.myviapresse.adapters;

import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.belnotix.myviapresse.R;
import com.belnotix.myviapresse.activities.DetailsActivity;
import com.belnotix.myviapresse.utils.ActivityUtils;
import com.belnotix.myviapresse.utils.CustomTextView;
import com.belnotix.myviapresse.utils.extensions.AnimUtilsKt;
import com.belnotix.myviapresse.utils.extensions.ViewUtilsKt;

import app.api.Issue;
import app.magazine.network.ApiEndpoints;

import java.util.ArrayList;

public final class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Held by reference, not copied. Changes the caller makes need a notify call on the adapter to
    * reach the screen.
    */
   private final ArrayList<Issue> listMag;

   private final View inflate(ViewGroup group, int layoutRes) {
      return LayoutInflater.from(group.getContext()).inflate(layoutRes, group, false);
   }

   @Override
   public int getItemCount() {
      return this.listMag.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Every holder comes from onCreateViewHolder, so this check only guards against a holder of
      // another type.
      if (holder instanceof DownloadAdapter.MagViewHolder) {
         ((DownloadAdapter.MagViewHolder) holder).bind(this.listMag.get(position));
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // viewType is ignored because the adapter has a single layout.
      return new DownloadAdapter.MagViewHolder(this.inflate(parent, R.layout.item_library_preview));
   }

   public DownloadAdapter(ArrayList<Issue> listMag) {
      super();
      this.listMag = listMag;
   }

   public static final class MagViewHolder extends RecyclerView.ViewHolder {
      public final void bind(Issue issue) {
         View view = this.itemView;
         CustomTextView nameView = (CustomTextView) view.findViewById(R.id.tv_name);
         ViewUtilsKt.setMarginTop(nameView, 0);
         TextView nameText = (CustomTextView) view.findViewById(R.id.tv_name);
         // A null issue gives an empty name and skips the cover load, so the view keeps whatever
         // image it last had.
         nameText.setText(issue != null ? issue.getName() : null);
         ((TextView) view.findViewById(R.id.tv_number)).setVisibility(View.GONE);
         if (issue != null) {
            // The URL is built from the issue's key and title through the shared endpoint factory.
            String coverUrl = ApiEndpoints.factory.coverUrl("400", issue.getKey(), issue.getTitle());
            // API 21 and above use the plain loader. Older versions get corners rounded by the
            // radius LibCategoryItem exposes. Both use the same placeholder.
            if (Build.VERSION.SDK_INT >= 21) {
               ImageView cover = (ImageView) view.findViewById(R.id.cover);
               ViewUtilsKt.loadImg(cover, coverUrl, R.drawable.library_placeholder);
            } else {
               ImageView cover = (ImageView) view.findViewById(R.id.cover);
               ViewUtilsKt.loadImgRoundedCorner(cover, coverUrl, LibCategoryItem.Companion.getRadius(), R.drawable.library_placeholder);
            }
         }

         // Press animation, then opens the details screen for the downloaded issue.
         view.setOnClickListener(it -> {
            // The listener is set anew on each bind, replacing the previous one, so the issue
            // captured here is always the one last bound.
            ViewPropertyAnimator animator = it.animate();
            AnimUtilsKt.scaleXY(animator, 0.9F).setDuration(75L).withEndAction(() -> {
               ViewPropertyAnimator releaseAnimator = it.animate();
               AnimUtilsKt.scaleXY(releaseAnimator, 1.0F).setDuration(75L).withEndAction(() -> {
                  // DetailsActivity receives TYPE "downloaded" and the issue as JSON under MAG,
                  // and it must read these same keys.
                  Intent intent = new Intent(view.getContext(), DetailsActivity.class);
                  intent.putExtra("TYPE", "downloaded");
                  intent.putExtra("MAG", new Gson().toJson(issue));
                  ActivityUtils.INSTANCE.launch(view.getContext(), intent);
               });
            });
         });
      }

      public MagViewHolder(View itemView) {
         super(itemView);
      }
   }
}

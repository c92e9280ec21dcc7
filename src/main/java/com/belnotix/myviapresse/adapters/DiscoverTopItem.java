/*
 * Builds a list item for FastAdapter from three parts: the item itself, which carries a Config; a
 * holder that finds a title bar and a user image by id; and a click hook. The constructor runs the
 * caller's builder once on a fresh Config. Binding puts a placeholder drawable into the user
 * image, and unbinding clears it. Clicks reach the item only after Companion.bindClickEvents has
 * registered the hook on the adapter. The hook then targets the user image, plays a press
 * animation and calls the Config's itemClick.
 */
package com.belnotix.myviapresse.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.belnotix.myviapresse.R;
import com.belnotix.myviapresse.utils.extensions.AnimUtilsKt;
import com.belnotix.myviapresse.utils.extensions.KauException;
import com.belnotix.myviapresse.utils.extensions.KotterknifeKt;
import com.belnotix.myviapresse.utils.extensions.ViewUtilsKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import java.util.List;

public final class DiscoverTopItem extends MVIItem<DiscoverTopItem, DiscoverTopItem.ViewHolder> {
   /**
    * The builder fills this once in the constructor, and the click hook reads it at click time.
    * The reference never changes, but its itemClick can still be replaced through the setter.
    */
   private final Config config;
   private final Function1<Config, Unit> builder;

   public static final DiscoverTopItem.Companion Companion = new DiscoverTopItem.Companion(null);

   public final Config getConfig() {
      return this.config;
   }

   @Override
   @SuppressLint("SetTextI18n")
   public void bindView(DiscoverTopItem.ViewHolder holder, List<Object> payloads) {
      super.bindView(holder, payloads);
      View itemView = holder.itemView;
      Context context = itemView.getContext();
      ImageView ivUser = holder.getIv_user();
      // The drawable is looked up from the view's context on each bind. If it can't be resolved,
      // binding throws KauException rather than leaving the image empty.
      Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_user_placeholder);
      if (drawable != null) {
         ViewUtilsKt.loadImgDrawable(ivUser, drawable);
      } else {
         throw new KauException("Drawable with id " + R.drawable.ic_user_placeholder + " not found");
      }
   }

   @Override
   public void unbindView(DiscoverTopItem.ViewHolder holder) {
      super.unbindView(holder);
      // Clears the image so a recycled holder does not show this item's drawable before the next
      // bind sets it again.
      holder.getIv_user().setImageDrawable(null);
   }

   @SuppressWarnings("unchecked")
   public DiscoverTopItem(Function1<? super Config, Unit> builder) {
      // Passes the layout, the ViewHolder constructor as a factory and an id resource to MVIItem.
      super(R.layout.item_discover_top, DiscoverTopItem.ViewHolder::new, R.id.discover_top_id);
      this.builder = (Function1<Config, Unit>) builder;
      Config config = new Config();
      // The builder runs synchronously, exactly once, before config is assigned. A null builder
      // fails here, which is why the no-argument constructor goes through the fallback.
      this.builder.invoke(config);
      this.config = config;
   }

   // Falls back to a builder that leaves the config untouched when bit 0 of the mask is set.
   @SuppressWarnings("unchecked")
   public DiscoverTopItem(Function1 builder, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? (Function1<Config, Unit>) config -> Unit.INSTANCE : builder);
   }

   public DiscoverTopItem() {
      // Mask 1 selects the no-op builder, so this null never reaches invoke and itemClick stays
      // null.
      this(null, 1, null);
   }

   public static final class Config {
      /**
       * Null by default; the click hook then still plays the animation but runs nothing
       * afterwards.
       */
      private Function0<Unit> itemClick;

      public final Function0<Unit> getItemClick() {
         return this.itemClick;
      }

      public final void setItemClick(Function0<Unit> itemClick) {
         this.itemClick = itemClick;
      }
   }

   public static final class ViewHolder extends RecyclerView.ViewHolder {
      private final ReadOnlyProperty title_bar$delegate;
      private final ReadOnlyProperty iv_user$delegate;
      /**
       * Order matters: index 0 backs title_bar and index 1 backs iv_user, matching the indexes the
       * getters below pass.
       */
      static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DiscoverTopItem.ViewHolder.class), "title_bar", "getTitle_bar()Landroid/widget/RelativeLayout;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DiscoverTopItem.ViewHolder.class), "iv_user", "getIv_user()Landroid/widget/ImageView;"))};

      @SuppressWarnings("unchecked")
      public final RelativeLayout getTitle_bar() {
         return (RelativeLayout) this.title_bar$delegate.getValue(this, $$delegatedProperties[0]);
      }

      @SuppressWarnings("unchecked")
      public final ImageView getIv_user() {
         return (ImageView) this.iv_user$delegate.getValue(this, $$delegatedProperties[1]);
      }

      public ViewHolder(View v) {
         super(v);
         // Each delegate resolves its view by id from this holder through KotterknifeKt.
         this.title_bar$delegate = KotterknifeKt.bindView(this, R.id.title_bar);
         this.iv_user$delegate = KotterknifeKt.bindView(this, R.id.iv_user);
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public final void bindClickEvents(FastAdapter<IItem<?, ?>> fastAdapter) {
         // Must be called on the adapter that shows these items; without it the user image gets no
         // click handling.
         fastAdapter.withEventHook(new DiscoverTopItemClickHook());
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public static final class DiscoverTopItemClickHook extends ClickEventHook<IItem<?, ?>> {
         DiscoverTopItemClickHook() {
         }

         @Override
         public List<View> onBindMany(RecyclerView.ViewHolder viewHolder) {
            // Only the user image of this holder type is handed to the hook. For any other holder
            // it returns null, so none of their views are bound.
            return viewHolder instanceof DiscoverTopItem.ViewHolder ? CollectionsKt.<View>listOf(((DiscoverTopItem.ViewHolder) viewHolder).getIv_user()) : null;
         }

         // Shrinks the view, springs it back, then runs the item's click callback.
         @Override
         public void onClick(View v, int pos, FastAdapter<IItem<?, ?>> fastAdapter, IItem<?, ?> item) {
            // Other item types sharing the adapter are ignored.
            if (item instanceof DiscoverTopItem) {
               DiscoverTopItem.Config conf = ((DiscoverTopItem) item).getConfig();
               ViewPropertyAnimator animator = v.animate();
               // Each phase takes 75 ms, so the callback fires about 150 ms after the tap.
               // itemClick is read only at the end, so a setter call made during the animation is
               // still honoured.
               AnimUtilsKt.scaleXY(animator, 0.8F).setDuration(75L).withEndAction(() -> {
                  ViewPropertyAnimator releaseAnimator = v.animate();
                  AnimUtilsKt.scaleXY(releaseAnimator, 1.0F).setDuration(75L).withEndAction(() -> {
                     Function0<Unit> itemClick = conf.getItemClick();
                     if (itemClick != null) {
                        itemClick.invoke();
                     }
                  });
               });
            }
         }
      }
   }
}

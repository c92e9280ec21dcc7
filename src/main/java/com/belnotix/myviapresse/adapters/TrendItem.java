package com.belnotix.myviapresse.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.belnotix.myviapresse.R;
import com.belnotix.myviapresse.utils.extensions.AnimUtilsKt;
import com.belnotix.myviapresse.utils.extensions.KotterknifeKt;

import j.a0.a;
import j.d0.i_2;
import j.s;
import j.u.m_2;
import j.z.c.l_2;
import j.z.d.a0;
import j.z.d.k_2;
import j.z.d.t;

import java.util.List;

public final class TrendItem extends MVIItem<TrendItem, TrendItem.ViewHolder> {
    public static final Companion Companion = new Companion();

    private final Config config;
    private final l_2<Config, s> builder;

    public final Config getConfig() {
        return this.config;
    }

    public TrendItem() {
        // Uses the shared no-op builder, so the title and click callback stay null.
        this(TrendItem$1.INSTANCE);
    }

    public TrendItem(l_2<? super Config, s> builder) {
        // The builder runs once here on a fresh Config. Later changes go through getConfig().
        super(R.layout.item_trend, TrendItem$2.INSTANCE, R.id.trend_id);
        this.builder = (l_2<Config, s>) builder;
        Config config = new Config();
        this.builder.invoke(config);
        this.config = config;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        k_2.d(holder, "holder");
        k_2.d(payloads, "payloads");
        super.bindView(holder, payloads);
        View itemView = holder.itemView;
        k_2.a(itemView, "holder.itemView");
        itemView.getContext();
        String title = this.config.getTitle();
        // A null title leaves whatever text the holder has. After unbindView that is empty text.
        if (title != null) {
            holder.getTitle().setText(title);
        }

        TextView titleView;
        Context context;
        int colorRes;
        // The colour comes from a static flag shared by every TrendItem holder. Changing it
        // affects only items bound afterwards: true gives blue, false gives orange.
        if (ViewHolder.Companion.isDiscover()) {
            titleView = holder.getTitle();
            itemView = holder.itemView;
            k_2.a(itemView, "holder.itemView");
            context = itemView.getContext();
            colorRes = R.color.new_blue;
            titleView.setTextColor(ContextCompat.getColor(context, colorRes));
        } else {
            titleView = holder.getTitle();
            itemView = holder.itemView;
            k_2.a(itemView, "holder.itemView");
            context = itemView.getContext();
            colorRes = R.color.new_orange;
            titleView.setTextColor(ContextCompat.getColor(context, colorRes));
        }

    }

    @Override
    public void unbindView(ViewHolder holder) {
        k_2.d(holder, "holder");
        super.unbindView(holder);
        TextView titleView = holder.getTitle();
        String text = null;
        // Clears the title so a recycled holder shows nothing when the next config has no title.
        titleView.setText(text);
    }

    public final static class ViewHolder extends RecyclerView.ViewHolder {
        private final a title$delegate = KotterknifeKt.bindView(this, 2131362425);
        /**
         * Index 0 is read by getTitle and must stay in step with the title binding.
         */
        static final i_2[] $$delegatedProperties = new i_2[]{(i_2)(new t(a0.a(ViewHolder.class), "title", "getTitle()Landroid/widget/TextView;"))};
        public static final ViewHolder.Companion Companion = new ViewHolder.Companion();
        /**
         * Process-wide, starting as true. Every list of these items reads the same value.
         */
        private static boolean isDiscover = true;

        public final TextView getTitle() {
            return (TextView)this.title$delegate.getValue(this, $$delegatedProperties[0]);
        }

        public ViewHolder(View v) {
            super(v);
        }

        public static final class Companion {
            public final boolean isDiscover() {
                return ViewHolder.isDiscover;
            }

            public final void setDiscover(boolean discover) {
                ViewHolder.isDiscover = discover;
            }

            private Companion() {
            }
        }
    }

    /**
     * Both fields stay null unless the builder sets them.
     */
    public static final class Config {
        private String title;
        private l_2<? super String, s> itemClick;

        public final String getTitle() {
            return this.title;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final l_2<String, s> getItemClick() {
            return (l_2<String, s>) this.itemClick;
        }

        public final void setItemClick(l_2<? super String, s> itemClick) {
            this.itemClick = itemClick;
        }
    }

    public static final class Companion {
        /**
         * Shrinks the tapped title, scales it back, then hands the title to the item's click callback.
         */
        public final void bindClickEvents(FastAdapter<IItem<?, ?>> fastAdapter) {
            k_2.d(fastAdapter, "fastAdapter");
            ClickEventHook<IItem<?, ?>> clickHook = (new ClickEventHook<IItem<?, ?>>() {
                @Override
                public List<View> onBindMany(RecyclerView.ViewHolder viewHolder) {
                    k_2.d(viewHolder, "viewHolder");
                    // Only the title view of this holder type is hooked. Other holders get null.
                    return viewHolder instanceof ViewHolder?m_2.a((View)((ViewHolder)viewHolder).getTitle()):null;
                }

                @Override
                public void onClick(final View v, int position, FastAdapter<IItem<?, ?>> adapter, IItem<?, ?> item) {
                    k_2.d(v, "v");
                    k_2.d(adapter, "adapter");
                    k_2.d(item, "item");
                    if (item instanceof TrendItem) {
                        final Config config = ((TrendItem)item).getConfig();
                        ViewPropertyAnimator animator = v.animate();
                        k_2.a(animator, "v.animate()");
                        animator = AnimUtilsKt.scaleXY(animator, 0.9F);
                        // 75 ms to shrink to 90% and 75 ms back, so the callback fires about 150
                        // ms after the tap.
                        long duration = 75L;
                        animator.setDuration(duration).withEndAction((Runnable)(new Runnable() {
                            public final void run() {
                                ViewPropertyAnimator backAnimator = v.animate();
                                k_2.a(backAnimator, "v.animate()");
                                backAnimator = AnimUtilsKt.scaleXY(backAnimator, 1.0F);
                                long backDuration = 75L;
                                backAnimator.setDuration(backDuration).withEndAction((Runnable)(new Runnable() {
                                    public final void run() {
                                        // Read when the animation ends. The callback runs only
                                        // when both the title and the callback are non-null.
                                        String title = config.getTitle();
                                        if (title != null) {
                                            l_2<String, s> itemClick = config.getItemClick();
                                            if (itemClick != null) {
                                                itemClick.invoke(title);
                                            }
                                        }

                                    }
                                }));
                            }
                        }));
                    }

                }
            });
            // Must be called on each adapter showing trend items for taps to reach the callback.
            fastAdapter.withEventHook(clickHook);
        }

        private Companion() {
        }
    }
}

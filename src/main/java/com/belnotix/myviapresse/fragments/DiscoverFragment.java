/*
 * Builds the home feed from three stacked RecyclerViews inside one scroll view, each fed by its
 * own FastItemAdapter: a single header row, a two-column grid of issues from one listing request,
 * and one row per category holding that category's first page. onViewCreated wires the lists and
 * calls getData, which starts the listing and category requests side by side. Each result is bound
 * through runOnUiThread and dropped if the fragment's view is gone by then. hideProgress runs
 * after every result or error, so the empty placeholder reflects whichever lists have been filled
 * at that moment.
 */
package com.belnotix.myviapresse.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnotix.myviapresse.R;
import com.belnotix.myviapresse.adapters.BuyItem;
import com.belnotix.myviapresse.adapters.DiscoverItem;
import com.belnotix.myviapresse.adapters.DiscoverTopItem;
import com.belnotix.myviapresse.models.Categories;
import com.belnotix.myviapresse.models.Mag;
import com.belnotix.myviapresse.network.ServiceGenerator;
import com.belnotix.myviapresse.utils.NetworkUtils;
import com.belnotix.myviapresse.utils.base.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.ArrayList;
import java.util.List;

import app.api.Issue;
import kotlin.Unit;

/**
 * Home tab: the account header (DiscoverTopItem, whose avatar opens the account), this week's
 * issues to discover (DiscoverItem, a tap opens their details) and the catalog's categories
 * (BuyItem, "see all" opens the category's list), loaded from the content API.
 */
public final class DiscoverFragment extends BaseFragment {

    /**
     * Separate adapters let each section be filled on its own; hideProgress sums only the discover
     * and category counts, so the header row never hides the empty placeholder.
     */
    private final FastItemAdapter<IItem<?, ?>> headerAdapter = new FastItemAdapter<>();
    private final FastItemAdapter<IItem<?, ?>> discoverAdapter = new FastItemAdapter<>();
    private final FastItemAdapter<IItem<?, ?>> categoryAdapter = new FastItemAdapter<>();

    @Override
    public int getLayout() {
        return R.layout.fragment_discover;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pads the scroll view by the status bar height so the first row starts below the bar.
        view.findViewById(R.id.scroll_view).setPadding(0, getStatusBarHeight(), 0, 0);

        RecyclerView header = view.findViewById(R.id.header);
        header.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off in every list so the outer scroll view moves the whole page as
        // one, instead of each list scrolling separately.
        header.setNestedScrollingEnabled(false);
        header.setAdapter(headerAdapter);
        DiscoverTopItem.Companion.bindClickEvents(headerAdapter);
        // The header's item click opens sign-in; the lambdas return Unit.INSTANCE because they
        // implement Kotlin function types from Java.
        headerAdapter.add(new DiscoverTopItem(config -> {
            config.setItemClick(() -> {
                showLogin();
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        }));

        RecyclerView discover = view.findViewById(R.id.discover_list);
        // Discover issues are laid out two per row.
        discover.setLayoutManager(new GridLayoutManager(getContext(), 2));
        discover.setNestedScrollingEnabled(false);
        discover.setAdapter(discoverAdapter);
        DiscoverItem.Companion.bindClickEvents(discoverAdapter);

        RecyclerView categories = view.findViewById(R.id.recycler_view);
        categories.setLayoutManager(new LinearLayoutManager(getContext()));
        categories.setNestedScrollingEnabled(false);
        categories.setAdapter(categoryAdapter);

        getData();
    }

    /** Back to the top of the feed (second tap on the home tab). */
    public void scrollTop() {
        // getView is null before the view exists or after it is destroyed; the tap then does
        // nothing.
        View view = getView();
        if (view != null) {
            ((NestedScrollView) view.findViewById(R.id.scroll_view)).scrollTo(0, 0);
        }
    }

    /** The header's avatar follows the session. */
    @Override
    public void reloadAvatar() {
        super.reloadAvatar();
        // Redraws the header rows so the avatar is rebound from the current session.
        headerAdapter.notifyAdapterDataSetChanged();
    }

    private void getData() {
        // The two requests finish independently; a failure of either shows the error toast without
        // affecting the other.
        ServiceGenerator.Companion.getCategory(null, 0, new ServiceGenerator.Companion.RetrofitCallBack<ArrayList<Mag>>() {
            @Override
            public void succeed(ArrayList<Mag> mags) {
                bindDiscover(mags);
            }

            @Override
            public void failed() {
                showError(R.string.error_occured);
            }
        });
        ServiceGenerator.Companion.getCategories(new ServiceGenerator.Companion.RetrofitCallBack<ArrayList<Categories>>() {
            @Override
            public void succeed(ArrayList<Categories> list) {
                // A null list leaves the category section empty, and an empty list starts no
                // requests, so bindCategories is never reached from it.
                if (list != null) loadCategories(list);
            }

            @Override
            public void failed() {
                showError(R.string.error_occured);
            }
        });
    }

    /** Each category's first page; the rows are bound in the categories' order once all came. */
    private void loadCategories(final List<Categories> list) {
        // One slot per category keeps results in list order whatever order they arrive in; the
        // one-element int array is a mutable counter the anonymous callbacks can change. Example:
        // with three categories answering in the order 2, 0, 1, each fills its own slot, the
        // counter goes 3, 2, 1, 0, and the third arrival binds all rows.
        final Object[] issues = new Object[list.size()];
        final int[] left = {list.size()};
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            Categories category = list.get(i);
            // A category id that is not numeric makes Integer.parseInt throw NumberFormatException
            // here.
            ServiceGenerator.Companion.getCategoriesIssue(Integer.parseInt(category.getId()), 0, new ServiceGenerator.Companion.RetrofitCallBack<ArrayList<Mag>>() {
                @Override
                public void succeed(ArrayList<Mag> mags) {
                    done(mags);
                }

                @Override
                public void failed() {
                    // A failure still records a slot (null), so the counter reaches zero and that
                    // category is simply skipped when bound.
                    done(null);
                }

                private void done(ArrayList<Mag> mags) {
                    // Locking the shared array makes each decrement and store atomic, so exactly
                    // one callback sees zero and binds.
                    synchronized (issues) {
                        issues[index] = mags;
                        if (--left[0] == 0) bindCategories(list, issues);
                    }
                }
            });
        }
    }

    private void bindDiscover(final List<Mag> mags) {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            if (getView() == null) return;
            hideProgress();
            // Progress is hidden before the null check, so a null listing still ends the loading
            // state.
            if (mags == null) return;
            for (Mag mag : mags) {
                // Each entry is converted once and captured by the item's config lambda.
                final Issue issue = issueOf(mag);
                discoverAdapter.add(new DiscoverItem(config -> {
                    config.setMagazine(issue);
                    return Unit.INSTANCE;
                }));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void bindCategories(final List<Categories> list, final Object[] issues) {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            if (getView() == null) return;
            hideProgress();
            for (int i = 0; i < list.size(); i++) {
                final Categories category = list.get(i);
                // Every slot holds the ArrayList or null stored by done, which is what makes this
                // cast hold.
                final ArrayList<Mag> mags = (ArrayList<Mag>) issues[i];
                // Categories whose first page failed or came back empty get no row.
                if (mags == null || mags.isEmpty()) continue;
                for (Mag mag : mags) {
                    // Every entry in the row is tagged "catalog" in place before the list is
                    // handed to the row.
                    mag.setType("catalog");
                }
                categoryAdapter.add(new BuyItem(config -> {
                    config.setListMag(mags);
                    config.setTitleCategory(category.getName());
                    config.setIdCategory(category.getId());
                    return Unit.INSTANCE;
                }));
            }
        });
    }

    /** The discover listing gives catalog entries; the details screen reads them as SDK issues. */
    private static Issue issueOf(Mag mag) {
        // The JSON uses the Issue field names so Gson maps it; title repeats the name, and fields
        // not set keep Gson's defaults.
        JsonObject json = new JsonObject();
        json.addProperty("id", mag.getId());
        json.addProperty("key", mag.getKey());
        json.addProperty("name", mag.getName());
        json.addProperty("number", mag.getNumber());
        json.addProperty("date", mag.getDate());
        json.addProperty("title", mag.getName());
        return new Gson().fromJson(json, Issue.class);
    }

    private void hideProgress() {
        View view = getView();
        // Without a view there is nothing to update.
        if (view == null) return;
        ((ProgressBar) view.findViewById(R.id.progress)).setVisibility(View.GONE);
        ((LinearLayout) view.findViewById(R.id.empty)).setVisibility(
                discoverAdapter.getAdapterItemCount() + categoryAdapter.getAdapterItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The message is a string resource id; offline, only the progress is hidden and no toast is
     * shown.
     */
    private void showError(final int message) {
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            hideProgress();
            if (NetworkUtils.INSTANCE.isNetworkAvailable(activity)) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

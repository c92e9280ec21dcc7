/*
 * Shows one category of magazines or issues in a grid, chosen by the intent's "ID" extra.
 * "purchased" and "discovered" fetch library pages through AppSession with an option map. "recent"
 * lists recently read keys from Session, and "downloaded" lists issues stored on the device. Any
 * other id binds the Gson-decoded "MAG" extra, and a numeric id pages further through
 * ServiceGenerator as the user scrolls. onCreate reads the extras before onPostCreate wires the
 * adapter and starts the first load. The fields page, loading and needmorepage are shared by the
 * loaders, their callbacks and PagingScrollListener: loading allows one request at a time, and an
 * empty page clears needmorepage to end paging.
 */
package com.belnotix.myviapresse.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.belnotix.myviapresse.R;
import com.belnotix.myviapresse.adapters.CategoryItem;
import com.belnotix.myviapresse.adapters.DownloadedItem;
import com.belnotix.myviapresse.adapters.LibCategoryItem;
import com.belnotix.myviapresse.adapters.LibraryItem;
import com.belnotix.myviapresse.models.DownloadResponse;
import com.belnotix.myviapresse.models.Mag;
import com.belnotix.myviapresse.network.ServiceGenerator;
import com.belnotix.myviapresse.utils.CustomTextView;
import com.belnotix.myviapresse.utils.NetworkUtils;
import com.belnotix.myviapresse.utils.base.BaseActivity;
import com.belnotix.myviapresse.utils.prefs.Session;

import app.api.AppSession;
import app.api.DownloadError;
import app.api.Issue;
import app.api.ResultCallback;
import app.api.Scope;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Every category fills the same FastItemAdapter, with an item class chosen per category:
 * CategoryItem, LibCategoryItem, DownloadedItem or LibraryItem.
 */
public final class MagazineListActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    private static final int PAGE_SIZE = 10;
    /**
     * Only bindRecent clears this adapter; every other bind method appends to it, so successive
     * pages build up in one list.
     */
    private final FastItemAdapter<IItem<?, ?>> fastAdapter = new FastItemAdapter<>();
    /**
     * Set from the "ID" extra in onCreate and may be null. It selects the loader in onPostCreate
     * and the branch taken in PagingScrollListener.
     */
    String category;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Stays null when the "MAG" extra is absent, and then loadCategory binds nothing.
     */
    private ArrayList<Mag> listMag;
    /**
     * Disposed in onPause when it is non-null.
     */
    private Disposable loadingDownloadsDisposable;
    /**
     * Index of the next page to request. Requests post-increment it, so the first library request
     * sends 0 and the next one sends 1.
     */
    int page;
    /**
     * Records whether the toolbar card is raised, so the scroll listener only sets the elevation
     * when the direction changes.
     */
    boolean toolbarElevated;
    /**
     * Cleared when a page comes back empty; after that, no loader or scroll event sends another
     * request in this activity.
     */
    boolean needmorepage = true;
    /**
     * True while a page is being fetched, so the end of the list asks for one page at a time.
     */
    volatile boolean loading;

    /**
     * Posts to the UI thread, so network callbacks can call it from any thread. Each Mag becomes a
     * CategoryItem whose setup lambda copies the magazine into the item's config.
     */
    final void bind(final ArrayList<Mag> arrayList) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                MagazineListActivity.this.findViewById(R.id.progress).setVisibility(View.GONE);
                // The empty view shows only when both the batch and the adapter are empty. With 10
                // items listed and a batch of 0, the adapter count keeps the condition true and
                // the list stays as it is.
                if (arrayList.size() != 0 || MagazineListActivity.this.fastAdapter.getAdapterItemCount() != 0) {
                    for (Mag mag : arrayList) {
                        MagazineListActivity.this.fastAdapter.add(new CategoryItem(new CategoryItemSetup(mag)));
                    }
                    MagazineListActivity.this.fastAdapter.notifyDataSetChanged();
                } else {
                    MagazineListActivity.this.findViewById(R.id.empty).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Same rule as bind, but it runs on the calling thread, so it must be called from the UI
     * thread; onPostCreate reaches it through getDownload.
     */
    private final void bindFromDownloaded(ArrayList<Issue> list) {
        findViewById(R.id.progress).setVisibility(View.GONE);
        if (list.size() != 0 || this.fastAdapter.getAdapterItemCount() != 0) {
            for (Issue issue : list) {
                this.fastAdapter.add(new DownloadedItem(new DownloadedItemSetup(issue)));
            }
            this.fastAdapter.notifyDataSetChanged();
            return;
        }
        findViewById(R.id.empty).setVisibility(View.VISIBLE);
    }

    /**
     * Library issues from the discovered and purchased fetches are posted to the UI thread, so the
     * fetch callbacks can call this from whatever thread they run on.
     */
    final void bindFromLib(final ArrayList<Issue> arrayList) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                MagazineListActivity.this.findViewById(R.id.progress).setVisibility(View.GONE);
                if (arrayList.size() != 0 || MagazineListActivity.this.fastAdapter.getAdapterItemCount() != 0) {
                    for (Issue issue : arrayList) {
                        MagazineListActivity.this.fastAdapter.add(new LibCategoryItem(new LibCategoryItemSetup(issue)));
                    }
                    MagazineListActivity.this.fastAdapter.notifyDataSetChanged();
                } else {
                    MagazineListActivity.this.findViewById(R.id.empty).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Replaces the list: progress and empty views are hidden and the adapter is cleared before
     * each recently read string becomes a LibraryItem. When Session returns null, the list stays
     * empty and the empty view stays hidden.
     */
    private final void bindRecent() {
        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.empty).setVisibility(View.GONE);
        this.fastAdapter.clear();
        ArrayList<String> recentlyRead = Session.Companion.getRecentlyRead();
        if (recentlyRead != null) {
            Iterator<String> it = recentlyRead.iterator();
            while (it.hasNext()) {
                this.fastAdapter.add(new LibraryItem(new LibraryItemSetup(it.next())));
            }
            this.fastAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds locally stored issues; an empty list shows the empty view.
     */
    private final void getDownload() {
        System.out.println("local issue");
        // Issues are read from device storage through the application context; nothing is fetched
        // over the network.
        ArrayList<Issue> loadIssues = AppSession.companion.loadIssues(getApplicationContext());
        for (Issue issue : loadIssues) {
            System.out.println(issue.getTitle());
            System.out.print(issue.getName());
            System.out.println(issue.getDate());
            System.out.println(issue.getDesc());
        }
        if (loadIssues != null) {
            bindFromDownloaded(loadIssues);
        }
    }

    /**
     * Reuses the empty view as a login prompt. Tapping the link opens LoginActivity and finishes
     * this activity, so going back from login does not return here.
     */
    final void inviteUserToLogIn(String text, String linkText) {
        ((TextView) findViewById(R.id.tv_empty)).setText(text);
        ((CustomTextView) findViewById(R.id.tv_empty_2)).setText(linkText);
        findViewById(R.id.empty).setVisibility(View.VISIBLE);
        findViewById(R.id.progress).setVisibility(View.GONE);
        ((CustomTextView) findViewById(R.id.tv_empty_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(MagazineListActivity.this, LoginActivity.class);
                MagazineListActivity.this.startActivity(intent);
                MagazineListActivity.this.finish();
            }
        });
    }

    private final void loadCategory(String str) {
        ArrayList<Mag> arrayList = this.listMag;
        if (arrayList != null) {
            bind(arrayList);
        }
    }

    /**
     * Sends a request only when paging has not ended and no request is in flight. loading is set
     * before the call, and DiscoveredPageCallback clears it on success and on failure.
     */
    final void loadDiscovered() {
        System.out.println("loadDiscovered");
        if (this.needmorepage && !this.loading) {
            this.loading = true;
            Scope library = Scope.library;
            Map<String, String> map = MapsKt.mapOf(TuplesKt.to("option", "discoveries"));
            // page++ sends the current index and advances the field at once; with page at 3, page
            // 3 is requested and the field becomes 4.
            AppSession.Api.fetchIssues$default(AppSession.companion, library, this.page++, map, true, null,
                    new DiscoveredPageCallback(this), 16, null);
        }
    }

    /**
     * Same guard and paging as loadDiscovered, with the "purchases" option and an inline callback
     * that binds through bindFromLib.
     */
    final void loadPurchased() {
        System.out.println("loadPurchased");
        if (this.needmorepage && !this.loading) {
            this.loading = true;
            Scope library = Scope.library;
            Map<String, String> map = MapsKt.mapOf(TuplesKt.to("option", "purchases"));
            AppSession.Api.fetchIssues$default(AppSession.companion, library, this.page++, map, true, null,
                    new ResultCallback<ArrayList<Issue>, DownloadError>() {
                        @Override
                        public void failed(DownloadError downloadError) {
                            System.out.println("failed");
                            MagazineListActivity.this.loading = false;
                            if (downloadError != null) {
                                String description = downloadError.getDescription();
                                if (description != null) {
                                    MagazineListActivity.this.showError(description);
                                }
                            }
                        }

                        @Override
                        public void succeed(ArrayList<Issue> list) {
                            System.out.println("succeed");
                            MagazineListActivity.this.loading = false;
                            System.out.println(list);
                            Issue issue;
                            String key;
                            // The first issue's key is only printed; binding does not depend on
                            // it.
                            if (list != null && !list.isEmpty() && (issue = list.get(0)) != null) {
                                key = issue.getKey();
                            } else {
                                key = null;
                            }
                            System.out.println(key);
                            // Null list: no change. Empty list: stop paging, and the empty view
                            // shows if nothing is listed. Otherwise the issues are appended.
                            if (list != null) {
                                if (list != null && !list.isEmpty()) {
                                    MagazineListActivity.this.bindFromLib(list);
                                } else {
                                    MagazineListActivity.this.needmorepage = false;
                                    MagazineListActivity.this.bindFromLib(list);
                                }
                            }
                        }
                    }, 16, null);
        }
    }

    /**
     * Runs on the UI thread. The empty view appears only when the adapter holds nothing, so a
     * failed later page keeps the items already shown. The toast shows only when NetworkUtils
     * reports a network.
     */
    private final void showError(final int error) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                MagazineListActivity.this.findViewById(R.id.progress).setVisibility(View.GONE);
                if (MagazineListActivity.this.findViewById(R.id.recycler_view) != null && MagazineListActivity.this.fastAdapter.getItemCount() == 0) {
                    MagazineListActivity.this.findViewById(R.id.empty).setVisibility(View.VISIBLE);
                }
                if (NetworkUtils.INSTANCE.isNetworkAvailable(MagazineListActivity.this)) {
                    Toast.makeText(MagazineListActivity.this, MagazineListActivity.this.getString(error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Handles the result of a DownloadedItem removal request by dropping that entry from the grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        int position;
        super.onActivityResult(requestCode, resultCode, intent);
        // An issue at the returned position was removed from this list
        if (resultCode == RESULT_OK && requestCode == DownloadedItem.REMOVE_REQUEST_CODE && intent != null && (position = intent.getIntExtra("position", -1)) != -1) {
            // The position must index the adapter's current order; a missing
            // "position" extra (-1) skips the removal.
            this.fastAdapter.remove(position);
            this.fastAdapter.notifyItemRemoved(position);
            if (this.fastAdapter.getAdapterItemCount() == 0) {
                findViewById(R.id.empty).setVisibility(View.VISIBLE);
            }
            // Raised only after a successful removal, so Session knows the library changed.
            Session.Companion.getMUpdateLibrary()[2] = true;
        }
    }

    /**
     * Only reads the extras and sets up the title and back button; loading waits for onPostCreate,
     * after the views exist.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        System.out.println("create magazinelist");
        super.onCreate(bundle);
        setContentView(R.layout.activity_mag_list);
        setUpStatusBar(findViewById(R.id.base_layout), true, R.color.md_grey_50);
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        this.firebaseAnalytics.setCurrentScreen(this, "Category", null);
        this.category = getIntent().getStringExtra("ID");
        ((CustomTextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("TITLE"));
        String stringExtra = getIntent().getStringExtra("MAG");
        if (stringExtra != null) {
            // Gson needs the TypeToken subclass to keep the generic element type, so the JSON
            // array is decoded into Mag objects rather than generic maps.
            Type type = new MagListType().getType();
            this.listMag = (ArrayList) new Gson().fromJson(stringExtra, type);
        }
        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(new BackClickListener(this));
        ((CustomTextView) findViewById(R.id.tv_title)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RecyclerView recyclerView = (RecyclerView) MagazineListActivity.this.findViewById(R.id.recycler_view);
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // The loading disposable is disposed when the activity pauses, which stops that
        // subscription's updates to the list.
        super.onPause();
        Disposable disposable = this.loadingDownloadsDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Wires the grid and then starts the load for the category read in onCreate; a logged-out user
     * gets the login prompt instead for each of the four named categories.
     */
    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // Click handlers for all four item kinds are bound, since this one adapter can hold any of
        // them.
        CategoryItem.Companion.bindClickEvents(this.fastAdapter);
        LibCategoryItem.Companion.bindClickEvents(this.fastAdapter);
        DownloadedItem.Companion.bindClickEvents(this.fastAdapter);
        LibraryItem.Companion.bindClickEvents(this.fastAdapter);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        Context context = recyclerView.getContext();
        Resources resources = recyclerView.getResources();
        // Landscape gives three columns unless the portrait_only flag is set; every other case gives two.
        recyclerView.setLayoutManager(new GridLayoutManager(context, resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !recyclerView.getResources().getBoolean(R.bool.portrait_only) ? 3 : 2));
        // With no item animator, additions and removals appear without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(this.fastAdapter);
        // Clearing first ensures exactly one PagingScrollListener is attached, so one scroll event
        // triggers one paging check.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new PagingScrollListener(this));
        OverScrollDecoratorHelper.setUpOverScroll((RecyclerView) findViewById(R.id.recycler_view), 0);
        String str = this.category;
        if (str != null) {
            // The four named categories return from their case, so only other ids reach the code
            // after the switch.
            switch (str) {
                case "purchased":
                    if (Session.Companion.isLoggedIn()) {
                        loadPurchased();
                        return;
                    }
                    inviteUserToLogIn(getString(R.string.you_must_be), getString(R.string.logged_in));
                    return;
                case "recent":
                    if (Session.Companion.isLoggedIn()) {
                        // The recent list has no follow-up link, so the second empty-view line is
                        // hidden.
                        findViewById(R.id.tv_empty_2).setVisibility(View.GONE);
                        bindRecent();
                        return;
                    }
                    inviteUserToLogIn(getString(R.string.you_must_be), getString(R.string.logged_in));
                    return;
                case "discovered":
                    if (Session.Companion.isLoggedIn()) {
                        ((TextView) findViewById(R.id.tv_empty)).setText(getString(R.string.no_discover));
                        ((CustomTextView) findViewById(R.id.tv_empty_2)).setText(getString(R.string.in_your_library));
                        loadDiscovered();
                        return;
                    }
                    inviteUserToLogIn(getString(R.string.invite_discover), getString(R.string.logged_in));
                    return;
                case "downloaded":
                    if (Session.Companion.isLoggedIn()) {
                        ((TextView) findViewById(R.id.tv_empty)).setText(getString(R.string.no_download));
                        findViewById(R.id.tv_empty_2).setVisibility(View.GONE);
                        getDownload();
                        return;
                    }
                    inviteUserToLogIn(getString(R.string.you_must_be), getString(R.string.logged_in));
                    return;
                // Any other id, numeric ones included, drops to the generic category setup below.
                default:
                    break;
            }
        }
        ((TextView) findViewById(R.id.tv_empty)).setText(getString(R.string.category_unavailable));
        ((CustomTextView) findViewById(R.id.tv_empty_2)).setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        ((CustomTextView) findViewById(R.id.tv_empty_2)).setText(getString(R.string.check_internet));
        // Binds the list decoded from "MAG". For a numeric id, later pages come from
        // PagingScrollListener. A null id skips binding, and the empty view stays hidden.
        String stringExtra = getIntent().getStringExtra("ID");
        if (stringExtra != null) {
            loadCategory(stringExtra);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("magazin list resume");
    }

    /**
     * Has no members; the constructor that takes the marker only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Setup lambda passed to CategoryItem; it copies one Mag into the item's config when invoked.
     */
    static final class CategoryItemSetup extends Lambda implements Function1 {
        final Mag mag;

        CategoryItemSetup(Mag mag) {
            super(1);
            this.mag = mag;
        }

        public final void invoke(CategoryItem.Config config) {
            config.setMagazine(this.mag);
        }

        @Override
        public Object invoke(Object obj) {
            invoke((CategoryItem.Config) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Setup lambda for DownloadedItem that copies one stored Issue into its config.
     */
    static final class DownloadedItemSetup extends Lambda implements Function1 {
        final Issue issue;

        DownloadedItemSetup(Issue issue) {
            super(1);
            this.issue = issue;
        }

        public final void invoke(DownloadedItem.Config config) {
            config.setMagazine(this.issue);
        }

        @Override
        public Object invoke(Object obj) {
            invoke((DownloadedItem.Config) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Setup lambda for LibCategoryItem that copies one library Issue into its config.
     */
    static final class LibCategoryItemSetup extends Lambda implements Function1 {
        final Issue issue;

        LibCategoryItemSetup(Issue issue) {
            super(1);
            this.issue = issue;
        }

        public final void invoke(LibCategoryItem.Config config) {
            config.setMagazine(this.issue);
        }

        @Override
        public Object invoke(Object obj) {
            invoke((LibCategoryItem.Config) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Setup lambda for LibraryItem. It receives one recently read string from Session and passes
     * it to setWokey.
     */
    static final class LibraryItemSetup extends Lambda implements Function1 {
        final String item;

        LibraryItemSetup(String str) {
            super(1);
            this.item = str;
        }

        public final void invoke(LibraryItem.Config config) {
            config.setWokey(this.item);
        }

        @Override
        public Object invoke(Object obj) {
            invoke((LibraryItem.Config) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Callback for discovered pages. A null list changes nothing, an empty list ends paging (the empty
     * view shows if nothing is listed), and anything else is appended through bindFromLib.
     */
    public static final class DiscoveredPageCallback implements ResultCallback<ArrayList<Issue>, DownloadError> {
        /**
         * Holds the activity so the callback can reset its paging fields and bind results.
         */
        final MagazineListActivity activity;

        DiscoveredPageCallback(MagazineListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void failed(DownloadError downloadError) {
            System.out.println("failed");
            this.activity.loading = false;
            this.activity.runOnUiThread(new DiscoveredFailureRunnable(this, downloadError));
        }

        @Override
        public void succeed(ArrayList<Issue> arrayList) {
            Issue issue;
            System.out.println("succeed");
            this.activity.loading = false;
            System.out.println(arrayList);
            String key = null;
            if (arrayList != null && !arrayList.isEmpty()) {
                issue = arrayList.get(0);
            } else {
                issue = null;
            }
            if (issue != null) {
                key = issue.getKey();
            }
            System.out.println(key);
            if (arrayList != null) {
                if (arrayList == null || arrayList.isEmpty()) {
                    this.activity.needmorepage = false;
                    this.activity.bindFromLib(arrayList);
                } else {
                    this.activity.bindFromLib(arrayList);
                }
            }
        }
    }

    /**
     * Shows the description on the UI thread only when the error and its description are both
     * non-null; otherwise it does nothing.
     */
    static final class DiscoveredFailureRunnable implements Runnable {
        final DownloadError error;
        final DiscoveredPageCallback callback;

        DiscoveredFailureRunnable(DiscoveredPageCallback callback, DownloadError downloadError) {
            this.callback = callback;
            this.error = downloadError;
        }

        @Override
        public final void run() {
            String description;
            DownloadError downloadError = this.error;
            if (downloadError != null && (description = downloadError.getDescription()) != null) {
                this.callback.activity.showError(description);
            }
        }
    }

    /**
     * Captures List<? extends Mag> at runtime so Gson can decode the "MAG" extra into Mag
     * elements.
     */
    public static final class MagListType extends TypeToken<List<? extends Mag>> {
        MagListType() {
        }
    }

    /**
     * Back arrow handler that goes back through the activity's own back handling.
     */
    static final class BackClickListener implements View.OnClickListener {
        final MagazineListActivity activity;

        BackClickListener(MagazineListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // Clicks already arrive on the UI thread, so runOnUiThread runs the runnable at once
            // rather than queueing it.
            this.activity.runOnUiThread(new BackPressRunnable(this));
        }
    }

    static final class BackPressRunnable implements Runnable {
        final BackClickListener listener;

        BackPressRunnable(BackClickListener listener) {
            this.listener = listener;
        }

        @Override
        public final void run() {
            this.listener.activity.onBackPressed();
        }
    }

    /**
     * Drives two behaviours on each scroll: loading the next page at the end of the list, and
     * raising or flattening the toolbar card.
     */
    public static final class PagingScrollListener extends RecyclerView.OnScrollListener {
        final MagazineListActivity activity;

        PagingScrollListener(MagazineListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            float elevation;
            CardView cardView;
            // The cast assumes the GridLayoutManager set in onPostCreate.
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int childCount = gridLayoutManager.getChildCount();
            System.out.println(childCount);
            int itemCount = gridLayoutManager.getItemCount();
            System.out.println(itemCount);
            int findFirstCompletelyVisibleItemPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
            System.out.println(findFirstCompletelyVisibleItemPosition);
            // End of the list reached: load more for the current category
            if (findFirstCompletelyVisibleItemPosition + childCount >= itemCount) {
                System.out.println("endof");
                System.out.println(this.activity.category);
                String category = this.activity.category;
                // The discovered and purchased loaders check needmorepage and loading themselves,
                // so repeated end-of-list events while a request is pending send nothing.
                if ("discovered".equals(category)) {
                    if (Session.Companion.isLoggedIn()) {
                        ((TextView) this.activity.findViewById(R.id.tv_empty)).setText(this.activity.getString(R.string.no_discover));
                        ((CustomTextView) this.activity.findViewById(R.id.tv_empty_2)).setText(this.activity.getString(R.string.in_your_library));
                        this.activity.loadDiscovered();
                    } else {
                        this.activity.inviteUserToLogIn(this.activity.getString(R.string.invite_discover), this.activity.getString(R.string.logged_in));
                    }
                } else if ("purchased".equals(category)) {
                    if (Session.Companion.isLoggedIn()) {
                        this.activity.loadPurchased();
                    } else {
                        this.activity.inviteUserToLogIn(this.activity.getString(R.string.you_must_be), this.activity.getString(R.string.logged_in));
                    }
                } else if (this.activity.needmorepage && !this.activity.loading && android.text.TextUtils.isDigitsOnly(category)) {
                    // With page at 0, the first end-of-list event only moves page to 1 and
                    // requests nothing, and the next event fetches page 1. The initial items come
                    // from the "MAG" extra.
                    if (this.activity.page == 0) {
                        this.activity.page++;
                        return;
                    }
                    ServiceGenerator.Companion companion = ServiceGenerator.Companion;
                    String id = this.activity.category;
                    if (id == null) {
                        throw new NullPointerException();
                    }
                    // Only a numeric category id pages (recent and downloaded lists don't).
                    int categoryId = Integer.parseInt(id);
                    int page = this.activity.page;
                    // The current page is sent and the field advances before the request; with
                    // page at 2, page 2 is fetched and the field becomes 3.
                    this.activity.page = page + 1;
                    this.activity.loading = true;
                    companion.getCategoriesIssue(categoryId, page, new CategoryPageCallback(this));
                }
            }
            // Raise the toolbar card while scrolling down, flatten it when scrolling back
            if (dy > 0) {
                if (!this.activity.toolbarElevated) {
                    this.activity.toolbarElevated = true;
                    cardView = (CardView) this.activity.findViewById(R.id.card_view);
                    Resources system = Resources.getSystem();
                    // 4 dp converted with the system density: at 2.75 this gives 11.0, truncated
                    // to 11 px.
                    elevation = (int) (4 * system.getDisplayMetrics().density);
                } else {
                    return;
                }
            } else {
                if (this.activity.toolbarElevated) {
                    this.activity.toolbarElevated = false;
                    cardView = (CardView) this.activity.findViewById(R.id.card_view);
                    elevation = 0.0f;
                } else {
                    return;
                }
            }
            cardView.setCardElevation(elevation);
        }
    }

    /**
     * Callback for numeric category pages. An empty page ends paging without binding, so the
     * existing items stay and no empty view appears.
     */
    public static final class CategoryPageCallback implements ServiceGenerator.Companion.RetrofitCallBack<ArrayList<Mag>> {
        final PagingScrollListener listener;

        CategoryPageCallback(PagingScrollListener listener) {
            this.listener = listener;
        }

        @Override
        public void failed() {
            // loading is cleared before the error is posted, so a later scroll can retry.
            this.listener.activity.loading = false;
            this.listener.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    CategoryPageCallback.this.listener.activity.showError(
                            R.string.error_occured);
                }
            });
        }

        @Override
        public void succeed(ArrayList<Mag> arrayList) {
            // A null list only clears loading; needmorepage and the adapter stay unchanged.
            this.listener.activity.loading = false;
            if (arrayList != null) {
                if (arrayList == null || arrayList.isEmpty()) {
                    this.listener.activity.needmorepage = false;
                } else {
                    // A non-empty page is appended through bind, which switches to the UI thread
                    // itself.
                    this.listener.activity.bind(arrayList);
                }
            }
        }
    }

    /**
     * On each response the downloaded issues are read again and passed to bindFromDownloaded, which does not switch threads, so
     * responses must arrive on the UI thread.
     */
    static final class DownloadsReloadConsumer<T> implements Consumer<DownloadResponse> {
        final MagazineListActivity activity;

        DownloadsReloadConsumer(MagazineListActivity activity) {
            this.activity = activity;
        }

        /**
         * The response value is not read; every event makes a full reload of the stored issues.
         */
        @Override
        public final void accept(DownloadResponse downloadResponse) {
            this.activity.bindFromDownloaded(AppSession.companion.loadIssues(this.activity));
        }
    }
}

package com.belnotix.myviapresse.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.belnotix.myviapresse.R;
import com.belnotix.myviapresse.adapters.CategoryItem;
import com.belnotix.myviapresse.adapters.DownloadedItem;
import com.belnotix.myviapresse.adapters.LibCategoryItem;
import com.belnotix.myviapresse.adapters.LibraryItem;
import com.belnotix.myviapresse.models.Mag;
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

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Lists issues for one category taken from the "ID" extra. The four named categories need a login;
 * any other value is treated as a numeric category id and paged through ServiceGenerator.
 */
public final class MagazineListActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    private static final int PAGE_SIZE = 10;
    private final FastItemAdapter<IItem<?, ?>> fastAdapter = new FastItemAdapter<>();
    String category;
    private FirebaseAnalytics firebaseAnalytics;
    private ArrayList<Mag> listMag;
    private Disposable loadingDownloadsDisposable;
    /**
     * Next page index to request. Fetches send the current value and then increment it.
     */
    int page;
    /**
     * True while the toolbar card is raised, so elevation is only set when the scroll direction
     * changes.
     */
    boolean toolbarElevated;
    /**
     * Cleared once a fetch returns an empty list, after which no further pages are requested. A
     * null list leaves it unchanged.
     */
    boolean needmorepage = true;
    /**
     * True while a page is being fetched, so the end of the list asks for one page at a time.
     */
    volatile boolean loading;

    public static final void access$setCategory$p(MagazineListActivity activity, String category) {
        activity.category = category;
    }

    public static final void access$showError(MagazineListActivity activity, int error) {
        activity.showError(error);
    }

    public static final void access$bindFromDownloaded(MagazineListActivity activity, ArrayList<Issue> list) {
        activity.bindFromDownloaded(list);
    }

    /**
     * Appends Mag items on the UI thread, so it may be called from any thread.
     */
    final void bind(final ArrayList<Mag> arrayList) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ProgressBar progressBar = (ProgressBar) MagazineListActivity.this.findViewById(R.id.progress);
                // 8 is View.GONE.
                progressBar.setVisibility(8);
                // The empty view is shown only when both the new batch and the adapter are empty,
                // so a later empty page leaves existing items visible. Nothing here hides it
                // again.
                if (arrayList.size() != 0 || MagazineListActivity.this.fastAdapter.getAdapterItemCount() != 0) {
                    for (Mag mag : arrayList) {
                        MagazineListActivity.this.fastAdapter.add(new CategoryItem(new MagazineListActivity$bind$1$1$1(mag)));
                    }
                    MagazineListActivity.this.fastAdapter.notifyDataSetChanged();
                } else {
                    LinearLayout linearLayout = (LinearLayout) MagazineListActivity.this.findViewById(R.id.empty);
                    linearLayout.setVisibility(0);
                }
            }
        });
    }

    /**
     * Same as bind but for downloaded issues, and without switching threads: callers must already
     * be on the UI thread.
     */
    private final void bindFromDownloaded(ArrayList<Issue> list) {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(8);
        if (list.size() != 0 || this.fastAdapter.getAdapterItemCount() != 0) {
            for (Issue issue : list) {
                this.fastAdapter.add(new DownloadedItem(new MagazineListActivity$bindFromDownloaded$1$1(issue)));
            }
            this.fastAdapter.notifyDataSetChanged();
            return;
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.empty);
        linearLayout.setVisibility(0);
    }

    /**
     * Appends library issues on the UI thread; used for both discovered and purchased pages.
     */
    final void bindFromLib(final ArrayList<Issue> arrayList) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ProgressBar progressBar = (ProgressBar) MagazineListActivity.this.findViewById(R.id.progress);
                progressBar.setVisibility(8);
                if (arrayList.size() != 0 || MagazineListActivity.this.fastAdapter.getAdapterItemCount() != 0) {
                    for (Issue issue : arrayList) {
                        MagazineListActivity.this.fastAdapter.add(new LibCategoryItem(new MagazineListActivity$bindFromLib$1$1$1(issue)));
                    }
                    MagazineListActivity.this.fastAdapter.notifyDataSetChanged();
                } else {
                    LinearLayout linearLayout = (LinearLayout) MagazineListActivity.this.findViewById(R.id.empty);
                    linearLayout.setVisibility(0);
                }
            }
        });
    }

    /**
     * Replaces the whole list with the recently read keys and must run on the UI thread. With a
     * null list the adapter stays empty and the empty view stays hidden.
     */
    private final void bindRecent() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(8);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.empty);
        linearLayout.setVisibility(8);
        // Cleared first so repeated calls do not duplicate entries.
        this.fastAdapter.clear();
        ArrayList<String> recentlyRead = Session.Companion.getRecentlyRead();
        if (recentlyRead != null) {
            Iterator<String> it = recentlyRead.iterator();
            while (it.hasNext()) {
                this.fastAdapter.add(new LibraryItem(new MagazineListActivity$bindRecent$1$1(it.next())));
            }
            this.fastAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds locally stored issues; an empty list shows the empty view.
     */
    private final void getDownload() {
        System.out.println((Object) "local issue");
        AppSession.Api companion = AppSession.companion;
        Context applicationContext = getApplicationContext();
        ArrayList<Issue> loadIssues = companion.loadIssues(applicationContext);
        for (Issue issue : loadIssues) {
            System.out.println((Object) issue.getTitle());
            System.out.print((Object) issue.getName());
            System.out.println((Object) issue.getDate());
            System.out.println((Object) issue.getDesc());
        }
        if (loadIssues != null) {
            bindFromDownloaded(loadIssues);
        }
    }

    /**
     * Shows the empty view with the given two texts; tapping the second one opens the login
     * screen.
     */
    final void inviteUserToLogIn(String str, String str2) {
        TextView textView = (TextView) findViewById(R.id.tv_empty);
        textView.setText(str);
        CustomTextView customTextView = (CustomTextView) findViewById(R.id.tv_empty_2);
        customTextView.setText(str2);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.empty);
        linearLayout.setVisibility(0);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(8);
        ((CustomTextView) findViewById(R.id.tv_empty_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(MagazineListActivity.this, LoginActivity.class);
                MagazineListActivity.this.startActivity(intent);
                // This screen is finished, so going back from the login screen does not return
                // here.
                MagazineListActivity.this.finish();
            }
        });
    }

    /**
     * Binds the list decoded from the "MAG" extra. Does nothing when that extra was absent.
     */
    private final void loadCategory(String str) {
        ArrayList<Mag> arrayList = this.listMag;
        if (arrayList != null) {
            bind(arrayList);
        }
    }

    /**
     * Requests the next page of discovered issues unless an empty page has already ended paging.
     */
    final void loadDiscovered() {
        System.out.println((Object) "loadDiscovered");
        if (this.needmorepage && !this.loading) {
            this.loading = true;
            Scope library = Scope.library;
            Map<String, String> map = MapsKt.mapOf(TuplesKt.to("option", "discoveries"));
            // page++ sends the current page and then advances it: the first call requests page 0,
            // the next page 1.
            AppSession.Api.fetchIssues$default(AppSession.companion, library, this.page++, map, true, null,
                    new MagazineListActivity$loadDiscovered$1(this), 16, null);
        }
    }

    /**
     * Same paging as loadDiscovered, with the "purchases" option.
     */
    final void loadPurchased() {
        System.out.println((Object) "loadPurchased");
        if (this.needmorepage && !this.loading) {
            this.loading = true;
            Scope library = Scope.library;
            Map<String, String> map = MapsKt.mapOf(TuplesKt.to("option", "purchases"));
            AppSession.Api.fetchIssues$default(AppSession.companion, library, this.page++, map, true, null,
                    new ResultCallback<ArrayList<Issue>, DownloadError>() {
                        @Override
                        public void failed(DownloadError downloadError) {
                            System.out.println((Object) "failed");
                            MagazineListActivity.this.loading = false;
                            // A null error or a null description shows nothing.
                            if (downloadError != null) {
                                String description = downloadError.getDescription();
                                if (description != null) {
                                    MagazineListActivity.this.showError(description);
                                }
                            }
                        }

                        @Override
                        public void succeed(ArrayList<Issue> list) {
                            System.out.println((Object) "succeed");
                            MagazineListActivity.this.loading = false;
                            System.out.println(list);
                            Issue issue;
                            String key;
                            if (list != null && !list.isEmpty() && (issue = list.get(0)) != null) {
                                key = issue.getKey();
                            } else {
                                key = null;
                            }
                            // The first issue's key is only printed.
                            System.out.println((Object) key);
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
     * Hides the spinner, shows the empty view only if nothing is listed, and toasts the message
     * only while a network is available.
     */
    private final void showError(final int error) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ProgressBar progressBar = (ProgressBar) MagazineListActivity.this.findViewById(R.id.progress);
                progressBar.setVisibility(8);
                if (((RecyclerView) MagazineListActivity.this.findViewById(R.id.recycler_view)) != null && MagazineListActivity.this.fastAdapter.getItemCount() == 0) {
                    LinearLayout linearLayout = (LinearLayout) MagazineListActivity.this.findViewById(R.id.empty);
                    linearLayout.setVisibility(0);
                }
                NetworkUtils instance = NetworkUtils.INSTANCE;
                MagazineListActivity magazineListActivity = MagazineListActivity.this;
                // Offline, no toast is shown and the empty view is all the user sees.
                if (instance.isNetworkAvailable(magazineListActivity)) {
                    Context context = magazineListActivity;
                    String string = MagazineListActivity.this.getString(error);
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(context, string, 0).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        int intExtra;
        super.onActivityResult(requestCode, resultCode, intent);
        // An issue at the returned position was removed from this list
        if (resultCode == -1 && requestCode == 10 && intent != null && (intExtra = intent.getIntExtra("position", -1)) != -1) {
            // -1 is RESULT_OK. The position must index the adapter's current order; a missing
            // "position" extra (-1) skips the removal.
            this.fastAdapter.remove(intExtra);
            this.fastAdapter.notifyItemRemoved(intExtra);
            if (this.fastAdapter.getAdapterItemCount() == 0) {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.empty);
                linearLayout.setVisibility(0);
            }
            Session.Companion.getMUpdateLibrary()[2] = true;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        System.out.println((Object) "create magazinelist");
        super.onCreate(bundle);
        setContentView(R.layout.activity_mag_list);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.base_layout);
        setUpStatusBar(linearLayout, true, R.color.md_grey_50);
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this);
        this.firebaseAnalytics = instance;
        instance.setCurrentScreen(this, "Category", null);
        // May be null; then onPostCreate skips the switch and shows the unavailable-category view.
        this.category = getIntent().getStringExtra("ID");
        CustomTextView customTextView = (CustomTextView) findViewById(R.id.tv_title);
        customTextView.setText(getIntent().getStringExtra("TITLE"));
        String stringExtra = getIntent().getStringExtra("MAG");
        if (stringExtra != null) {
            // The TypeToken keeps the element type, so Gson builds Mag objects rather than generic
            // maps.
            Type type = new MagazineListActivity$onCreate$1$listType$1().getType();
            this.listMag = (ArrayList) new Gson().fromJson(stringExtra, type);
        }
        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(new MagazineListActivity$onCreate$2(this));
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
        super.onPause();
        Disposable disposable = this.loadingDownloadsDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // Click handling for all four item types is bound because one adapter holds whichever type
        // the category produces.
        CategoryItem.Companion.bindClickEvents(this.fastAdapter);
        LibCategoryItem.Companion.bindClickEvents(this.fastAdapter);
        DownloadedItem.Companion.bindClickEvents(this.fastAdapter);
        LibraryItem.Companion.bindClickEvents(this.fastAdapter);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        Context context = recyclerView.getContext();
        Resources resources = recyclerView.getResources();
        // 2 is Configuration.ORIENTATION_LANDSCAPE. Landscape gives three columns unless the
        // portrait_only flag is set; every other case gives two.
        recyclerView.setLayoutManager(new GridLayoutManager(context, resources.getConfiguration().orientation == 2 && !recyclerView.getResources().getBoolean(R.bool.portrait_only) ? 3 : 2));
        // No item animator, so appended pages and removals appear without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(this.fastAdapter);
        // Leaves the paging listener as the only scroll listener.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new MagazineListActivity$onPostCreate$$inlined$apply$lambda$1(this));
        OverScrollDecoratorHelper.setUpOverScroll((RecyclerView) findViewById(R.id.recycler_view), 0);
        String str = this.category;
        if (str != null) {
            // Each named category returns from here; null, unknown or numeric ids continue below.
            switch (str) {
                case "purchased":
                    if (Session.Companion.isLoggedIn()) {
                        loadPurchased();
                        return;
                    }
                    String string8 = getString(R.string.you_must_be);
                    String string9 = getString(R.string.logged_in);
                    inviteUserToLogIn(string8, string9);
                    return;
                case "recent":
                    if (Session.Companion.isLoggedIn()) {
                        // Recent hides the second line, so its empty view has no login link.
                        CustomTextView customTextView3 = (CustomTextView) findViewById(R.id.tv_empty_2);
                        customTextView3.setVisibility(8);
                        bindRecent();
                        return;
                    }
                    String string10 = getString(R.string.you_must_be);
                    String string11 = getString(R.string.logged_in);
                    inviteUserToLogIn(string10, string11);
                    return;
                case "discovered":
                    if (Session.Companion.isLoggedIn()) {
                        // Empty-view texts are set before loading because a failed load may reveal
                        // that view.
                        TextView textView = (TextView) findViewById(R.id.tv_empty);
                        String string = getString(R.string.no_discover);
                        textView.setText(string);
                        CustomTextView customTextView = (CustomTextView) findViewById(R.id.tv_empty_2);
                        String string2 = getString(R.string.in_your_library);
                        customTextView.setText(string2);
                        loadDiscovered();
                        return;
                    }
                    String string3 = getString(R.string.invite_discover);
                    String string4 = getString(R.string.logged_in);
                    inviteUserToLogIn(string3, string4);
                    return;
                case "downloaded":
                    if (Session.Companion.isLoggedIn()) {
                        TextView textView2 = (TextView) findViewById(R.id.tv_empty);
                        String string5 = getString(R.string.no_download);
                        textView2.setText(string5);
                        CustomTextView customTextView2 = (CustomTextView) findViewById(R.id.tv_empty_2);
                        customTextView2.setVisibility(8);
                        getDownload();
                        return;
                    }
                    String string6 = getString(R.string.you_must_be);
                    String string7 = getString(R.string.logged_in);
                    inviteUserToLogIn(string6, string7);
                    return;
                default:
                    break;
            }
        }
        // Numeric ids: the unavailable text is prepared for when loading fails, then the list
        // passed in "MAG" is bound.
        TextView textView3 = (TextView) findViewById(R.id.tv_empty);
        String string12 = getString(R.string.category_unavailable);
        textView3.setText(string12);
        CustomTextView customTextView4 = (CustomTextView) findViewById(R.id.tv_empty_2);
        customTextView4.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        CustomTextView customTextView5 = (CustomTextView) findViewById(R.id.tv_empty_2);
        String string13 = getString(R.string.check_internet);
        customTextView5.setText(string13);
        String stringExtra = getIntent().getStringExtra("ID");
        if (stringExtra != null) {
            loadCategory(stringExtra);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println((Object) "magazin list resume");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

package com.belnotix.myviapresse.activities;

import android.content.res.Resources;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnotix.myviapresse.R;
import com.belnotix.myviapresse.network.ServiceGenerator;
import com.belnotix.myviapresse.utils.CustomTextView;
import com.belnotix.myviapresse.utils.prefs.Session;

/**
 * Pages the list when its end is reached, and raises or flattens the toolbar card according to
 * scroll direction.
 */
public final class MagazineListActivity$onPostCreate$$inlined$apply$lambda$1 extends RecyclerView.OnScrollListener {
    final MagazineListActivity this$0;

    MagazineListActivity$onPostCreate$$inlined$apply$lambda$1(MagazineListActivity magazineListActivity) {
        this.this$0 = magazineListActivity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        float f2;
        CardView cardView;
        GridLayoutManager gridLayoutManager = (GridLayoutManager) GridLayoutManager.class.cast(recyclerView.getLayoutManager());
        int childCount = gridLayoutManager.getChildCount();
        System.out.println(childCount);
        int itemCount = gridLayoutManager.getItemCount();
        System.out.println(itemCount);
        // Example: first fully visible item 6, 4 children, 10 items: 6 + 4 >= 10, so the next page
        // is requested. With no items the position is -1 and nothing triggers.
        int findFirstCompletelyVisibleItemPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
        System.out.println(findFirstCompletelyVisibleItemPosition);
        // End of the list reached: load more for the current category
        if (findFirstCompletelyVisibleItemPosition + childCount >= itemCount) {
            System.out.println((Object) "endof");
            String str = this.this$0.category;
            System.out.println((Object) str);
            String str2 = this.this$0.category;
            // Matching needs equals(), so the category must be exactly "discovered". The
            // empty-view texts are reset before each load.
            if (str2 != null && str2.hashCode() == 537538120 && str2.equals("discovered")) {
                // The login check runs again on every end-of-list event, so a session lost while
                // scrolling shows the login invite.
                if (Session.Companion.isLoggedIn()) {
                    TextView textView = (TextView) this.this$0.findViewById(R.id.tv_empty);
                    String string = this.this$0.getString(R.string.no_discover);
                    textView.setText(string);
                    CustomTextView customTextView = (CustomTextView) this.this$0.findViewById(R.id.tv_empty_2);
                    String string2 = this.this$0.getString(R.string.in_your_library);
                    customTextView.setText(string2);
                    this.this$0.loadDiscovered();
                } else {
                    MagazineListActivity magazineListActivity = this.this$0;
                    String string3 = magazineListActivity.getString(R.string.invite_discover);
                    String string4 = this.this$0.getString(R.string.logged_in);
                    magazineListActivity.inviteUserToLogIn(string3, string4);
                }
            } else if (str2 != null && str2.hashCode() == -1791517821 && str2.equals("purchased")) {
                if (Session.Companion.isLoggedIn()) {
                    this.this$0.loadPurchased();
                } else {
                    MagazineListActivity magazineListActivity2 = this.this$0;
                    String string5 = magazineListActivity2.getString(R.string.you_must_be);
                    String string6 = this.this$0.getString(R.string.logged_in);
                    magazineListActivity2.inviteUserToLogIn(string5, string6);
                }
            } else if (this.this$0.needmorepage && !this.this$0.loading && android.text.TextUtils.isDigitsOnly(str2)) {
                // The first end-of-list event only moves page from 0 to 1 without fetching, so
                // numeric categories request from page 1 onward.
                if (this.this$0.page == 0) {
                    MagazineListActivity magazineListActivity3 = this.this$0;
                    magazineListActivity3.page++;
                    return;
                }
                ServiceGenerator.Companion companion = ServiceGenerator.Companion;
                String str3 = this.this$0.category;
                if (str3 == null) {
                    throw new NullPointerException();
                }
                // Only a numeric category id pages (recent and downloaded lists don't).
                int parseInt = Integer.parseInt(str3);
                MagazineListActivity magazineListActivity4 = this.this$0;
                // Sends the current page, then advances it.
                int i4 = magazineListActivity4.page;
                magazineListActivity4.page = i4 + 1;
                magazineListActivity4.loading = true;
                companion.getCategoriesIssue(parseInt, i4, new MagazineListActivity$onPostCreate$$inlined$apply$lambda$1$1(this));
            }
        }
        // Raise the toolbar card while scrolling down, flatten it when scrolling back
        if (dy > 0) {
            MagazineListActivity magazineListActivity5 = this.this$0;
            // Elevation is set only on a direction change; further scrolls in the same direction
            // return early.
            if (!magazineListActivity5.toolbarElevated) {
                magazineListActivity5.toolbarElevated = true;
                cardView = (CardView) magazineListActivity5.findViewById(R.id.card_view);
                Resources system = Resources.getSystem();
                // 4dp converted to pixels and truncated: density 2.75 gives 11, density 1.5 gives
                // 6.
                f2 = (int) (4 * system.getDisplayMetrics().density);
            } else {
                return;
            }
        } else {
            // A dy of 0 also counts as scrolling back and flattens the card.
            MagazineListActivity magazineListActivity6 = this.this$0;
            if (magazineListActivity6.toolbarElevated) {
                magazineListActivity6.toolbarElevated = false;
                cardView = (CardView) magazineListActivity6.findViewById(R.id.card_view);
                f2 = 0.0f;
            } else {
                return;
            }
        }
        cardView.setCardElevation(f2);
    }
}

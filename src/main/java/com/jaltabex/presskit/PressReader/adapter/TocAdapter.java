/*
 * Flattens a table of contents into one list row per article and draws each row. The constructor
 * walks every section's articles in order and, for each one, stores an ArticleSummary of body,
 * title, thumbnail and page, stores the body string, and counts it. getView reads the summary at
 * the row's position to fill the title and "Page N" labels. It then looks for a thumbnail JPEG
 * under the app's files directory in downloads/<key>/images and hides the thumbnail card when that
 * file is missing.
 */
package com.jaltabex.presskit.PressReader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.resources.IdRes;
import app.resources.LayoutRes;
import app.api.ArticleSummary;

import com.jaltabex.presskit.PressReader.toc.Article;
import com.jaltabex.presskit.PressReader.toc.TableOfContent;
import com.jaltabex.presskit.PressReader.toc.TocSection;

import kotlin.collections.CollectionsKt;

import java.io.File;
import java.util.ArrayList;

public final class TocAdapter extends BaseAdapter {

    private Context context;
    /**
     * Equals the number of articles across all sections, which is also the size of both lists, and
     * is what getCount returns.
     */
    private int articleCount;
    private TableOfContent tableOfContent;
    private ArrayList<String> articleTitles = new ArrayList<>();
    private ArrayList<ArticleSummary> articles = new ArrayList<>();

    public TocAdapter(
            Context context,
            TableOfContent tableOfContent) {
        super();
        this.tableOfContent = tableOfContent;
        this.context = context;
        articleCount = 0;

        for (TocSection section : tableOfContent.getSections()) {
            for (Article article : section.getArticles()) {
                System.out.println(article.getBody());
                this.articleTitles.add(article.getBody());
                this.articles.add(new ArticleSummary(article.getBody(), article.getTitle(), article.getThumbnail(), article.getPage()));
                articleCount++;
            }
        }
        System.out.println("total");
        System.out.println(articleCount);
        CollectionsKt.sort(articleTitles);
    }

    @Override
    public int getCount() {
        return articleCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns a stored body string at this index, not an ArticleSummary.
        return articleTitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates its own row from row_toc and fills it from the summary at the same
        // position.
        convertView = LayoutInflater.from(context).inflate(LayoutRes.row_toc, parent, false);
        View rowView = convertView;

        ((TextView) rowView.findViewById(IdRes.toc_tv)).setText(articles.get(position).getTitle());
        ((TextView) rowView.findViewById(IdRes.toc_tv)).setTextColor(Color.BLACK);
        ((TextView) rowView.findViewById(IdRes.page_tv)).setText("Page " + articles.get(position).getPage());
        ((TextView) rowView.findViewById(IdRes.page_tv)).setTextColor(Color.BLACK);

        // With key "abc" and thumbnail "t1", this gives <filesDir>/downloads/abc/images and then
        // t1.jpg inside it. With a null context the parent is null, so File treats the child as a
        // relative path, downloads/abc/images.
        File file = new File(context != null ? context.getFilesDir() : null, "downloads" + File.separator + tableOfContent.getKey() + File.separator + "images");
        File image = new File(file, articles.get(position).getThumbnail() + ".jpg");
        System.out.println("test ici + " + image.getAbsolutePath());
        System.out.print(tableOfContent.getKey());
        if (image.exists()) {
            // decodeFile returns null for a file it cannot decode, which leaves the image view
            // showing nothing.
            Bitmap imageBit = BitmapFactory.decodeFile(image.getAbsolutePath());
            ((ImageView) rowView.findViewById(IdRes.toc_iv)).setImageBitmap(imageBit);
        } else {
            CardView cvThumbnail = rowView.findViewById(IdRes.cardview);
            // INVISIBLE, not GONE, so the card keeps its space and rows line up whether or not a
            // thumbnail exists.
            cvThumbnail.setVisibility(View.INVISIBLE);
        }
        return rowView;
    }
}

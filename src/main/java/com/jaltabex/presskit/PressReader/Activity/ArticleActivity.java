/*
 * Shows the articles of one downloaded issue as swipeable pages. onCreate takes the issue from the
 * intent and unpacks files/downloads/<key>/<key>.zip into that same folder. loadTableOfContent
 * then parses toc.json with Gson, copies the stylesheets next to the articles and builds one
 * ArticleFragment per article body, in table-of-contents order. currentPage follows the selected
 * page, and textSize is the WebView text zoom that the buttons change and that each newly selected
 * page receives. The buttons post events on PageEventBus, open TocActivity for a result that moves
 * the pager, or open ReadActivity when the issue has a PDF.
 */
package com.jaltabex.presskit.PressReader.Activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import reader.kit.app.ArrayRes;
import app.resources.IdRes;
import reader.kit.app.LayoutRes;
import app.api.Issue;
import app.api.Title;

import com.jaltabex.presskit.PressReader.adapter.TabPagerAdapter;
import com.jaltabex.presskit.PressReader.article.ArticleFragment;
import com.jaltabex.presskit.PressReader.n.PageBadge;
import com.jaltabex.presskit.PressReader.n.PageEventBus;
import com.jaltabex.presskit.PressReader.n.PageGap;
import com.jaltabex.presskit.PressReader.n.PageNumber;
import com.jaltabex.presskit.PressReader.listener.TextListener;
import com.jaltabex.presskit.PressReader.toc.Article;
import com.jaltabex.presskit.PressReader.toc.TableOfContent;
import com.jaltabex.presskit.PressReader.toc.TocSection;

import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ArticleActivity extends AppCompatActivity implements TextListener {
    private final String TAG = "ArticleActivity";
    /**
     * Identifies the TocActivity request, so onActivityResult reacts only to that result.
     */
    private final int requestCode = 100;
    private Issue issue;
    /**
     * Issue key, used as folder and archive name under files/downloads. Becomes the text "null"
     * when no Issue extra is passed, since String.valueOf turns a null key into that text.
     */
    private String issueFolder = "";
    private TableOfContent tableOfContent;
    /**
     * Article bodies flattened across all sections; an index in this list equals a pager position.
     */
    private ArrayList<String> articleList = new ArrayList<>();
    private TabPagerAdapter articleViewPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
    /**
     * WebView text zoom in percent. The buttons keep it between 30 and 300 in steps of 10, and 100
     * is the WebView default size.
     */
    private int textSize = 100;
    /**
     * Index of the page shown; starts at 0 and is updated by both page-change listeners.
     */
    private int currentPage;
    private Title issueTitle;
    private boolean withPdf;
    /**
     * Created on first use by findCachedViewById.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Extracts the issue archive into the archive's folder, stripping the engine prefix from entry paths.
     */
    private boolean unpackZip(File zipname, String Wookey) throws IOException {
        System.out.println("unpackzip");
        InputStream fileInput = null;
        ZipInputStream zis = null;
        FileOutputStream fout = null;

        // Both folders sit under files/downloads/<Wookey>. When called from onCreate this is also
        // the archive's own folder, so file entries under articles/ or images/ have a parent to be
        // written into.
        File filesDir = getFilesDir();
        File ossFolder = new File((filesDir != null ? filesDir.getAbsolutePath() : null) + File.separator + "downloads" + File.separator + Wookey + "/articles");

        if (!ossFolder.exists()) {
            ossFolder.mkdirs();
        }
        File imagesDir = getFilesDir();
        File imageOSSFolder = new File((imagesDir != null ? imagesDir.getAbsolutePath() : null) + File.separator + "downloads" + File.separator + Wookey + "/images");

        if (!imageOSSFolder.exists()) {
            imageOSSFolder.mkdirs();
        }
        // Entries are extracted relative to the archive's folder, not to ossFolder.
        String parent = zipname.getParent();

        System.out.println("ici + " + parent);

        try {
            String filenameOut;
            String entryName;
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            fileInput = new FileInputStream(zipname);
            zis = new ZipInputStream(new BufferedInputStream(fileInput));
            while ((ze = zis.getNextEntry()) != null) {
                entryName = ze.getName();
                System.out.println("bug");
                System.out.println(entryName);
                // Example with Wookey ABC: ./PressEngine/ABC/articles/a.html becomes
                // PressEngine/ABC/articles/a.html, then articles/a.html. replace removes every
                // occurrence, not only a leading one.
                filenameOut = entryName.replace("./", "");
                filenameOut = filenameOut.replace("PressEngine/" + Wookey + "/", "");

                System.out.println(filenameOut);

                // Null marks a path that resolves outside parent, such as ../x. Such entries are
                // logged and skipped, and extraction goes on.
                File target = resolveEntry(parent, filenameOut);
                if (target == null) {
                    Log.e(this.TAG, "Skipping archive entry outside of the issue folder: " + entryName);
                    continue;
                }

                // Only directory entries create folders, so a file entry's parent must already
                // exist. A missing parent makes FileOutputStream throw, which ends the loop
                // through the catch below.
                if (ze.isDirectory()) {
                    System.out.println("directory");
                    target.mkdirs();

                    continue;
                }
                // Each file entry gets its own stream, filled in 1 KB chunks until the entry ends
                // and closed before the next entry.
                fout = new FileOutputStream(target);
                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                    if (filenameOut.equals(Wookey + "/toc.json")) {
                        System.out.println("count = " + count);
                        System.out.println(buffer.toString());
                    }
                }
                fout.close();
                zis.closeEntry();
            }

            zis.close();

            // Reached only when every entry was handled; onCreate does not use the result.
            return true;

        } catch (IOException e) {
            // Any read or write error, including one from resolveEntry, stops extraction. Files
            // written so far remain and the method returns false.
            Log.e(this.TAG, "An error occurred while unpacking downloaded magazine (Wookey : " + Wookey + ")" + e.toString());

        } finally {
            // These closes run on both paths. An IOException thrown by them leaves the method
            // through its throws clause instead of returning.
            if (fileInput != null) {
                fileInput.close();
            }

            if (zis != null) {
                zis.close();
            }

            if (fout != null) {
                fout.flush();
                fout.close();
            }

        }

        return false;
    }

    /**
     * Resolves an archive entry below the given folder, or returns null if it would land outside of it.
     */
    private static File resolveEntry(String parent, String name) throws IOException {
        // Canonical paths resolve .. and symbolic links, so the comparison is between real
        // locations.
        String basePath = new File(parent + File.separator).getCanonicalPath();
        File target = new File(parent + File.separator + name);
        String targetPath = target.getCanonicalPath();
        // Appending the separator stops a sibling with a longer name from passing: with base
        // /d/ABC, /d/ABCD/x fails while /d/ABC/x passes. The base itself is accepted, for entries
        // such as ./.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            return null;
        }
        // The returned file keeps the non-canonical path; only the check uses the canonical one.
        return target;
    }

    private void loadTableOfContent() throws IOException {
        // Walks the whole files folder top-down only to print every path; it has no effect on what
        // follows.
        Iterator<File> files = FilesKt.walk(new File(this.getFilesDir().getAbsolutePath()), FileWalkDirection.TOP_DOWN).iterator();

        while (files.hasNext()) {
            File it = files.next();
            System.out.println(it);
        }

        String folderPath = getFilesDir().getAbsolutePath() + File.separator + "downloads" + File.separator + issueFolder;

        // toc.json is expected directly in the issue folder, where unpackZip puts the entry
        // PressEngine/<key>/toc.json.
        File tocFile = new File(folderPath, "toc.json");

        if (tocFile.exists()) {
            System.out.println("toc test");
            System.out.println(tocFile.exists());
            System.out.println(tocFile.length());
            System.out.println(FilesKt.readText(tocFile, Charsets.UTF_8));
        } else {
            // Without toc.json an error text is shown, copyCssFiles is skipped and no adapter is
            // set, so the pager stays empty.
            TextView errorView = (TextView) this.findCachedViewById(IdRes.tv_error_article);
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        copyCssFiles();
        // Gson fills TableOfContent from the JSON. A parse failure is unchecked and is not caught
        // here.
        this.tableOfContent = new Gson().fromJson(FilesKt.readText(tocFile, Charsets.UTF_8), TableOfContent.class);
        System.out.println("icitoc");
        System.out.print("file size : ");
        System.out.println(tocFile.length());
        System.out.println(this.tableOfContent.getDate());
        System.out.println(this.tableOfContent.getKey());
        System.out.println("ici");
        // These lines read section 0 and its article 0. A table of contents with no sections, or
        // whose first section has no articles, throws IndexOutOfBoundsException before the pager
        // is built.
        System.out.println(this.tableOfContent.getSections().get(0).getPage());
        System.out.println(this.tableOfContent.getSections().get(0).getArticles().get(0).getTitle());
        int total = 0;
        System.out.println("before size");
        System.out.println(this.tableOfContent.getSections().size());
        Iterator<TocSection> sections = this.tableOfContent.getSections().iterator();

        while (sections.hasNext()) {
            TocSection section = sections.next();
            Iterator<Article> articles = section.getArticles().iterator();

            while (articles.hasNext()) {
                Article article = articles.next();
                System.out.println(article.getBody());
                // Bodies are collected in table-of-contents order, and an article's pager position
                // is its index in this list, as in TocActivity's rows.
                this.articleList.add(article.getBody());
                // Example: with two sections of 3 and 2 articles, total is 5 and fragments sit at
                // positions 0 to 4. Position 3 is the first article of the second section.
                ++total;
            }
        }

        System.out.println("total");
        System.out.println(total);

        Iterator<String> bodies = this.articleList.iterator();

        while (bodies.hasNext()) {
            System.out.println(bodies.next());
        }

        ViewPager viewPager = (ViewPager) this.findCachedViewById(IdRes.vpArticle_read);
        // The adapter is attached before any fragment is added, and notifyDataSetChanged after
        // each addition keeps the pager's count in step.
        viewPager.setAdapter(this.articleViewPagerAdapter);

        // Each fragment is added at index i and receives the current text zoom and the title
        // colour, or null when no title was passed.
        for (int i = 0; i < total; ++i) {
            String body = this.articleList.get(i);
            String folder = this.issueFolder;
            int size = this.textSize;
            String color = this.issueTitle != null ? this.issueTitle.getColor() : null;

            ArticleFragment fragment = ArticleFragment.Companion.newInstance(body, folder, i, size, color, this);
            this.articleViewPagerAdapter.addFragment(fragment, "", i);
            this.articleViewPagerAdapter.notifyDataSetChanged();
        }

        this.getResources().getIntArray(ArrayRes.bg_color);

        ((ViewPager) this.findCachedViewById(IdRes.vpArticle_read)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Posts the current zoom on every scroll callback, which fires many times during
                // one swipe.
                PageEventBus.INSTANCE.post(new PageNumber(textSize));
            }

            // This listener is registered before the one added in onCreate, so it runs first on
            // each selection.
            @Override
            public void onPageSelected(int position) {
                // currentPage still holds the page being left, so onPause is called directly on
                // that fragment before currentPage moves on.
                articleViewPagerAdapter.getItem(currentPage).onPause();

                if (position != currentPage) {
                    currentPage = position;
                }
                Button stopButton = (Button) ArticleActivity.this.findCachedViewById(IdRes.stop_button_article);
                // Changing page hides the stop button.
                stopButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Copies the article stylesheets from the assets into the issue's articles folder.
     */
    private void copyCssFiles() throws IOException {
        File file;
        System.out.println("getcss");

        File filesDir = getFilesDir();
        // unpackZip created the articles folder. If it is missing, createNewFile below throws
        // IOException, and that propagates out of the method.
        File cssFolder = new File((filesDir != null ? filesDir.getAbsolutePath() : null) + File.separator + "downloads" + File.separator + issueFolder + "/articles");

        String absolutePathCss = cssFolder.getAbsolutePath();

        System.out.println(absolutePathCss);

        file = new File(cssFolder, "article.css");

        // The output stream truncates any existing copy, so the stylesheets are rewritten each
        // time an issue opens.
        file.createNewFile();
        FileOutputStream articleOutput = new FileOutputStream(file);

        // A failure to open or copy the asset is logged, and the next stylesheet is still copied.
        // The destination then stays empty or partly written.
        try {
            try (InputStream input = this.getAssets().open("article.css");
                 FileOutputStream output = articleOutput) {
                // copyTo moves the bytes using Kotlin's default buffer size; the
                // try-with-resources closes the aliased output stream.
                ByteStreamsKt.copyTo(input, output, ConstantsKt.DEFAULT_BUFFER_SIZE);
            }
            System.out.println("copieed");
        } catch (IOException e) {
            Log.e(this.TAG, e.toString());
        }

        file = new File(cssFolder, "article-v1.css");
        file.createNewFile();
        FileOutputStream articleV1Output = new FileOutputStream(file);

        try {
            try (InputStream input = this.getAssets().open("article-v1.css");
                 FileOutputStream output = articleV1Output) {
                ByteStreamsKt.copyTo(input, output, ConstantsKt.DEFAULT_BUFFER_SIZE);
            }
            System.out.println("copieed");
        } catch (IOException e) {
            Log.e(this.TAG, e.toString());
        }

        file = new File(cssFolder, "fonts.css");
        file.createNewFile();
        FileOutputStream fontsOutput = new FileOutputStream(file);

        try (InputStream input = this.getAssets().open("fonts.css");
             FileOutputStream output = fontsOutput) {
            ByteStreamsKt.copyTo(input, output, ConstantsKt.DEFAULT_BUFFER_SIZE);
        } catch (IOException e) {
            Log.e(this.TAG, e.toString());
        }
    }

    private void setupButtons() {
        ((Button) this.findCachedViewById(IdRes.increase_button_article)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Example: from 100 one tap gives 110; at 300 it stays at 300.
                textSize = textSize + 10;
                if (textSize >= 300) {
                    textSize = 300;
                }
                // Only the visible page's WebView is updated. Other pages pick up the zoom when
                // selected. Without a table of contents there is no page.
                if (articleViewPagerAdapter.getCount() == 0) return;
                WebView webView = articleViewPagerAdapter.getItem(currentPage).getView().findViewById(IdRes.webView);
                webView.getSettings().setTextZoom(textSize);
            }
        });
        ((Button) this.findCachedViewById(IdRes.decrease_button_article)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Example: from 40 one tap gives 30, and further taps keep it at 30.
                textSize = textSize - 10;
                if (textSize <= 30) {
                    textSize = 30;
                }
                if (articleViewPagerAdapter.getCount() == 0) return;
                WebView webView = articleViewPagerAdapter.getItem(currentPage).getView().findViewById(IdRes.webView);
                webView.getSettings().setTextZoom(textSize);
            }
        });
        ((Button) this.findCachedViewById(IdRes.back_button_article)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ArticleActivity.this.finish();
            }
        });
        ((Button) this.findCachedViewById(IdRes.speaker_article)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Notifies PageEventBus subscribers with a PageGap event.
                PageEventBus.INSTANCE.post(new PageGap());
                Button stopButton = (Button) ArticleActivity.this.findCachedViewById(IdRes.stop_button_article);
                // The stop button is shown only while the speaker action started here is running.
                stopButton.setVisibility(View.VISIBLE);
            }
        });
        ((Button) this.findCachedViewById(IdRes.stop_button_article)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Posts PageBadge, the counterpart of the speaker button's PageGap, and hides the
                // stop button again.
                PageEventBus.INSTANCE.post(new PageBadge());
                Button stopButton = (Button) ArticleActivity.this.findCachedViewById(IdRes.stop_button_article);
                stopButton.setVisibility(View.GONE);
            }
        });
        ((Button) this.findCachedViewById(IdRes.toc_button_article)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(ArticleActivity.this, TocActivity.class);
                // TocActivity gets the issue key and this activity's tag as its origin. Its result
                // comes back to onActivityResult under requestCode 100.
                intent.putExtra("key", issueFolder);
                intent.putExtra("from", TAG);
                ArticleActivity.this.startActivityForResult(intent, requestCode);
            }
        });
        // The PDF button stays hidden unless the withPdf extra was true.
        if (this.withPdf) {
            Button pdfButton = (Button) this.findCachedViewById(IdRes.pdf_button);
            pdfButton.setVisibility(View.VISIBLE);
            ((Button) this.findCachedViewById(IdRes.pdf_button)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Opens the page view of the same downloaded issue as a new activity, not for
                    // a result.
                    Intent intent = new Intent(ArticleActivity.this, ReadActivity.class);
                    intent.putExtra("downloaded", true);
                    intent.putExtra("key", issueFolder);
                    intent.putExtra("gotArticle", false);
                    ArticleActivity.this.startActivity(intent);
                }
            });
        }
    }

    /**
     * Each view is looked up once and kept by id for the activity's lifetime. This works because
     * onCreate sets the content view once, and that must happen before the first call. A null
     * result is stored too, but get then returns null again, so the lookup is repeated next time.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * The TextListener callback is accepted and ignored.
     */
    @Override
    public void onText(String articleTitle) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing "articleNumber" extra selects the first page.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            // The int from getIntExtra is boxed, so result is null only when no data Intent came
            // back; the page then stays as it is.
            Integer result = data != null ? data.getIntExtra("articleNumber", 0) : null;
            if (result != null) {
                System.out.println("result + " + result);
                ((ViewPager) this.findCachedViewById(IdRes.vpArticle_read)).setCurrentItem(result);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findCachedViewById call, since the cache keeps
        // whatever findViewById returns.
        this.setContentView(LayoutRes.activity_article);
        // An extra of the wrong type is treated like an absent one and gives null.
        Serializable issueExtra = this.getIntent().getSerializableExtra("PKIssue");
        this.issue = issueExtra instanceof Issue ? (Issue) issueExtra : null;
        Serializable titleExtra = this.getIntent().getSerializableExtra("PKTitle");
        this.issueTitle = titleExtra instanceof Title ? (Title) titleExtra : null;
        this.issueFolder = String.valueOf(this.issue != null ? this.issue.getKey() : null);
        // withPdf falls back to its current value, false, when the extra is absent.
        this.withPdf = this.getIntent().getBooleanExtra("withPdf", this.withPdf);
        System.out.println("articleactivity");
        System.out.println("with pdf =" + this.withPdf);

        String folderPath = getFilesDir().getAbsolutePath() + File.separator + "downloads" + File.separator + issueFolder;

        String filename = issueFolder + ".zip";

        // Example: key ABC gives files/downloads/ABC/ABC.zip, which is extracted into
        // files/downloads/ABC.
        File zipFile = new File(folderPath, filename);

        System.out.println("zipfile = " + zipFile.getName());
        try {
            // Unpacking has to come before loadTableOfContent, which reads toc.json from the
            // extracted files. The boolean result of unpackZip is not checked.
            unpackZip(zipFile, this.issueFolder);
            this.loadTableOfContent();
        } catch (IOException e) {
            // An IOException from either step is rethrown unchanged as an undeclared exception and
            // is not handled in onCreate.
            throw rethrow(e);
        }
        ViewPager viewPager = (ViewPager) this.findCachedViewById(IdRes.vpArticle_read);
        viewPager.setVisibility(View.VISIBLE);
        LinearLayout articleLayout = (LinearLayout) this.findCachedViewById(IdRes.ArticleLayout);
        articleLayout.setVisibility(View.VISIBLE);
        // Opens at the article chosen in the table of contents, the first one by default.
        viewPager.setCurrentItem(this.getIntent().getIntExtra("articleNumber", 0));
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.show();
        }

        this.setupButtons();
        ((ViewPager) this.findCachedViewById(IdRes.vpArticle_read)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Sets currentPage and applies the current zoom to the newly selected page's WebView,
            // so a zoom chosen on one page carries over to the next.
            @Override
            public void onPageSelected(int position) {
                System.out.println("page change = " + position);
                System.out.println();
                currentPage = position;

                WebView webView = articleViewPagerAdapter.getItem(position).getView().findViewById(IdRes.webView);
                webView.getSettings().setTextZoom(textSize);
            }
        });
    }

    /**
     * Rethrows a checked exception unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast does no runtime check and the original exception propagates as
        // is. The RuntimeException return type is never produced, but it lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }
}

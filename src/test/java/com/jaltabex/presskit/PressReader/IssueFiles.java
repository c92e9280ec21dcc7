package com.jaltabex.presskit.PressReader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.api.Issue;

import com.google.gson.Gson;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** An issue as the download leaves it in filesDir/downloads/<key>/: PDFs and the article archive. */
public final class IssueFiles {
    static final String KEY = "pk01";

    private IssueFiles() {
    }

    static Issue issue() {
        return new Gson().fromJson("{\"key\":\"" + KEY + "\",\"title\":\"Presse Test\",\"name\":\"Presse Test\"}", Issue.class);
    }

    static File folder(Context context) {
        File folder = new File(context.getFilesDir(), "downloads" + File.separator + KEY);
        folder.mkdirs();
        return folder;
    }

    static void pdf(Context context, String name, int pages) throws IOException {
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage(new PDRectangle(100, 140)));
            }
            document.save(new File(folder(context), name));
        }
    }

    /** Three articles in two sections, zipped under ./PressEngine/<key>/ as the server sends them. */
    static void articleZip(Context context) throws IOException {
        String toc = "{\"key\":\"PressEngine-" + KEY + "\",\"name\":\"Presse Test\",\"number\":\"12\",\"date\":1700000000,"
                + "\"toc\":[{\"page\":\"1\",\"title\":\"Actualité\",\"articles\":["
                + "{\"title\":\"Le marché\",\"article\":\"art1\",\"thumbnail\":\"th1\",\"page\":\"1\",\"words\":\"450\"},"
                + "{\"title\":\"La ville\",\"article\":\"art2\",\"thumbnail\":\"th2\",\"page\":\"2\",\"words\":\"120\"}]},"
                + "{\"page\":\"3\",\"title\":\"Culture\",\"articles\":["
                + "{\"title\":\"Le concert\",\"article\":\"art3\",\"thumbnail\":\"th3\",\"page\":\"3\",\"words\":\"300\"}]}]}";
        File zip = new File(folder(context), KEY + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            String root = "./PressEngine/" + KEY + "/";
            entry(out, root + "toc.json", toc);
            entry(out, root + "articles/art1.xml", article("Le marché", "1700000000", "450",
                    "Les prix du marché montent encore cette semaine selon les experts"));
            entry(out, root + "articles/art2.xml", article("La ville", "1700086400", "120",
                    "La ville ouvre un nouveau parc au bord du fleuve"));
            entry(out, root + "articles/art3.xml", article("Le concert", "1700172800", "300",
                    "Un concert gratuit a lieu samedi sur la place du marché"));
        }
    }

    private static String article(String title, String date, String words, String text) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<document software=\"PressEngine\" version=\"3.1\">\n<title>" + title + "</title>\n"
                + "<date>" + date + "</date>\n<words>" + words + "</words>\n"
                + "<image>IMG000000000001</image>\n<text>" + text + "</text>\n</document>\n";
    }

    private static void entry(ZipOutputStream out, String name, String content) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        out.write(content.getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
    }

    /** Runs the main looper until the condition holds (work also runs on the reader's threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}

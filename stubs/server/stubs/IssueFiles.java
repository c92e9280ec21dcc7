package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Stub server: the issue files a publisher would host (stands for the PDF, article-zip, cover,
 * page-tile and audio storage), made from the text in catalog.json and kept in memory. Images are
 * plain placeholders: solid colour blocks, no text or art.
 */
final class IssueFiles {

    static final int PAGE_W = 300, PAGE_H = 420;

    private final Map<String, byte[]> cache = new ConcurrentHashMap<>();

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private byte[] cached(String name, java.util.function.Supplier<byte[]> make) {
        // Not computeIfAbsent: a zip is made from images that are cached too (recursive update).
        byte[] made = cache.get(name);
        if (made == null) cache.putIfAbsent(name, made = make.get());
        return made;
    }

    // ---- PDF (written by hand: Helvetica, one page per section of the issue) ----

    byte[] pdf(Store.Issue issue, boolean preview) {
        return cached("pdf:" + issue.key + preview, () -> makePdf(issue, preview ? 1 : issue.pages.size()));
    }

    private static String pdfText(String s) {
        return "(" + s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ")";
    }

    private static List<String> wrap(String text, int max) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String w : text.split("\\s+")) {
            if (line.length() > 0 && line.length() + 1 + w.length() > max) {
                lines.add(line.toString());
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(w);
        }
        if (line.length() > 0) lines.add(line.toString());
        return lines;
    }

    private static float[] rgb(String hex) {
        int c = Integer.parseInt(hex.substring(1), 16);
        return new float[]{(c >> 16 & 255) / 255f, (c >> 8 & 255) / 255f, (c & 255) / 255f};
    }

    static byte[] makePdf(Store.Issue issue, int pageCount) {
        Charset cp1252 = Charset.forName("windows-1252");
        List<byte[]> objects = new ArrayList<>();
        int w = 420, h = 595; // A5
        objects.add("<< /Type /Catalog /Pages 2 0 R >>".getBytes(StandardCharsets.US_ASCII));
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pageCount; p++) kids.append(5 + 2 * p).append(" 0 R ");
        objects.add(("<< /Type /Pages /Kids [" + kids + "] /Count " + pageCount + " >>").getBytes(StandardCharsets.US_ASCII));
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>".getBytes(StandardCharsets.US_ASCII));
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>".getBytes(StandardCharsets.US_ASCII));
        float[] c = rgb(issue.t.color);
        for (int p = 0; p < pageCount; p++) {
            Store.Section s = issue.pages.get(p);
            StringBuilder cs = new StringBuilder();
            cs.append(String.format(java.util.Locale.ROOT, "%.3f %.3f %.3f rg 0 %d %d 60 re f%n", c[0], c[1], c[2], h - 60, w));
            cs.append("BT 1 1 1 rg /F2 16 Tf 20 ").append(h - 38).append(" Td ").append(pdfText(issue.t.name)).append(" Tj ET\n");
            cs.append("BT 0 0 0 rg /F1 9 Tf 20 ").append(h - 78).append(" Td ")
                    .append(pdfText("N\u00ba " + issue.number + " - " + issue.date.substring(0, 10) + " - page " + (p + 1) + "/" + issue.pages.size())).append(" Tj ET\n");
            cs.append("BT 0 0 0 rg /F2 13 Tf 20 ").append(h - 104).append(" Td ").append(pdfText(s.title)).append(" Tj ET\n");
            int y = h - 132;
            for (Store.Article a : s.articles) {
                cs.append("BT /F2 11 Tf 20 ").append(y).append(" Td ").append(pdfText(a.title)).append(" Tj ET\n");
                y -= 16;
                for (String line : wrap(a.text, 68)) {
                    cs.append("BT /F1 10 Tf 20 ").append(y).append(" Td ").append(pdfText(line)).append(" Tj ET\n");
                    y -= 13;
                }
                y -= 14;
            }
            byte[] stream = cs.toString().getBytes(cp1252);
            objects.add(("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /Font << /F1 3 0 R /F2 4 0 R >> >> /Contents "
                    + (6 + 2 * p) + " 0 R >>").getBytes(StandardCharsets.US_ASCII));
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            o.writeBytes(("<< /Length " + stream.length + " >>\nstream\n").getBytes(StandardCharsets.US_ASCII));
            o.writeBytes(stream);
            o.writeBytes("\nendstream".getBytes(StandardCharsets.US_ASCII));
            objects.add(o.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n".getBytes(StandardCharsets.ISO_8859_1));
        long[] offsets = new long[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = out.size();
            out.writeBytes(((i + 1) + " 0 obj\n").getBytes(StandardCharsets.US_ASCII));
            out.writeBytes(objects.get(i));
            out.writeBytes("\nendobj\n".getBytes(StandardCharsets.US_ASCII));
        }
        long xref = out.size();
        StringBuilder x = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (long off : offsets) x.append(String.format("%010d 00000 n \n", off));
        x.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.writeBytes(x.toString().getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    // ---- JPEG placeholders ----

    static byte[] jpeg(int w, int h, Color fill, Color band) {
        BufferedImage img = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(fill);
        g.fillRect(0, 0, w, h);
        if (band != null) {
            g.setColor(band);
            g.fillRect(0, 0, w, Math.max(1, h / 6));
        }
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", o);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return o.toByteArray();
    }

    static Color color(String hex) {
        return new Color(Integer.parseInt(hex.substring(1), 16));
    }

    /** Cover: the title's colour with a white band, at the asked width (3:4; sizes out of 40..1200 or words give 400). */
    byte[] cover(Store.Issue issue, String size) {
        int w;
        try {
            w = Integer.parseInt(size);
        } catch (NumberFormatException e) {
            w = size.equalsIgnoreCase("small") ? 200 : 400;
        }
        if (w < 40 || w > 1200) w = 400;
        final int width = w;
        return cached("cover:" + issue.key + ":" + w, () -> jpeg(width, width * 4 / 3, color(issue.t.color), Color.WHITE));
    }

    byte[] articleImage(Store.Issue issue, int index) {
        Color base = color(issue.t.color);
        Color shade = new Color(Math.min(255, base.getRed() + 40 * index), Math.min(255, base.getGreen() + 30 * index), base.getBlue());
        return cached("img:" + issue.key + index, () -> jpeg(160, 120, shade, Color.LIGHT_GRAY));
    }

    /** The page image of the page reader, drawn as blocks (band, one block per article), then cut in 3x3 tiles. */
    private BufferedImage pageImage(Store.Issue issue, int page) {
        BufferedImage img = new BufferedImage(PAGE_W, PAGE_H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, PAGE_W, PAGE_H);
        g.setColor(color(issue.t.color));
        g.fillRect(0, 0, PAGE_W, 40);
        List<Store.Article> articles = issue.pages.get(page).articles;
        int y = 60;
        int blockH = (PAGE_H - 80) / articles.size() - 20;
        for (int i = 0; i < articles.size(); i++) {
            g.setColor(Color.GRAY);
            g.fillRect(20, y, PAGE_W - 40, 12);
            g.setColor(Color.LIGHT_GRAY);
            for (int l = y + 24; l < y + blockH; l += 14) g.fillRect(20, l, PAGE_W - 40, 6);
            y += blockH + 20;
        }
        g.dispose();
        return img;
    }

    /** tile 1..9 (row-major 3x3) of a page, or tile 0 for the page thumbnail. */
    byte[] pageTile(Store.Issue issue, int page, int tile) {
        return cached("tile:" + issue.key + ":" + page + ":" + tile, () -> {
            BufferedImage full = pageImage(issue, page);
            BufferedImage part;
            if (tile == 0) {
                part = new BufferedImage(PAGE_W / 5, PAGE_H / 5, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = part.createGraphics();
                g.drawImage(full, 0, 0, PAGE_W / 5, PAGE_H / 5, null);
                g.dispose();
            } else {
                int tw = PAGE_W / 3, th = PAGE_H / 3;
                part = full.getSubimage((tile - 1) % 3 * tw, (tile - 1) / 3 * th, tw, th);
            }
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            try {
                BufferedImage copy = new BufferedImage(part.getWidth(), part.getHeight(), BufferedImage.TYPE_INT_RGB);
                copy.getGraphics().drawImage(part, 0, 0, null);
                ImageIO.write(copy, "jpg", o);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return o.toByteArray();
        });
    }

    // ---- article zip: ./PressEngine/<key>/{toc.json, articles/<id>.xml, images/<id>.jpg} ----

    static JsonObject toc(Store.Issue issue) {
        JsonObject toc = new JsonObject();
        toc.addProperty("key", issue.key);
        toc.addProperty("name", issue.name());
        toc.addProperty("number", issue.number);
        toc.addProperty("date", (int) issue.epoch());
        JsonArray sections = new JsonArray();
        for (int p = 0; p < issue.pages.size(); p++) {
            Store.Section s = issue.pages.get(p);
            JsonObject section = new JsonObject();
            section.addProperty("page", String.valueOf(p + 1));
            section.addProperty("title", s.title);
            JsonArray articles = new JsonArray();
            for (Store.Article a : s.articles) {
                JsonObject o = new JsonObject();
                o.addProperty("id", a.id);
                o.addProperty("title", a.title);
                o.addProperty("article", a.id);
                o.addProperty("thumbnail", a.image);
                o.addProperty("page", String.valueOf(p + 1));
                o.addProperty("words", String.valueOf(a.words()));
                articles.add(o);
            }
            section.add("articles", articles);
            sections.add(section);
        }
        toc.add("toc", sections);
        return toc;
    }

    static String articleXml(Store.Issue issue, Store.Section section, Store.Article a) {
        String esc = a.text.replace("&", "&amp;").replace("<", "&lt;");
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<document software=\"PressEngine\" version=\"" + issue.t.engine + "\">\n"
                + "<head>\n<title>" + a.title.replace("&", "&amp;").replace("<", "&lt;") + "</title>\n"
                + "<section>" + section.title + "</section>\n"
                + "<date>" + issue.epoch() + "</date>\n"
                + "<words>" + a.words() + "</words>\n</head>\n"
                + "<body>\n<image>" + a.image + "</image>\n<p>" + esc + "</p>\n</body>\n</document>\n";
    }

    byte[] articleZip(Store.Issue issue) {
        return cached("zip:" + issue.key, () -> {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            String root = "./PressEngine/" + issue.key + "/";
            try (ZipOutputStream zip = new ZipOutputStream(o)) {
                zip.putNextEntry(new ZipEntry(root));
                zip.putNextEntry(new ZipEntry(root + "toc.json"));
                zip.write(toc(issue).toString().getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry(root + "articles/"));
                zip.putNextEntry(new ZipEntry(root + "images/"));
                int n = 0;
                for (Store.Section s : issue.pages) {
                    for (Store.Article a : s.articles) {
                        zip.putNextEntry(new ZipEntry(root + "articles/" + a.id + ".xml"));
                        zip.write(articleXml(issue, s, a).getBytes(StandardCharsets.UTF_8));
                        zip.putNextEntry(new ZipEntry(root + "images/" + a.image + ".jpg"));
                        zip.write(articleImage(issue, n++));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return o.toByteArray();
        });
    }

    // ---- audio: a short WAV tone per article (8 kHz, 16-bit mono; length grows with the word count) ----

    byte[] listen(Store.Article a, int index) {
        return cached("wav:" + a.id, () -> {
            int rate = 8000;
            int samples = rate * Math.min(3, 1 + a.words() / 40);
            double freq = 330 + 55 * index;
            ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
            b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
            b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
            for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000));
            return b.array();
        });
    }
}

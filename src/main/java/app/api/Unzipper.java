/*
 * Extracts a zip archive into the directory that holds it. From each entry name it strips every
 * "./" and every "PressEngine/<key>/". It also creates per-key articles and images folders under
 * the app's files directory if they are absent. NextEntryAction walks the entries and
 * ReadChunkAction copies each file, and both share Ref holders with the loops. An IOException is
 * logged and gives false; otherwise the method returns true.
 */
package app.api;

import android.content.Context;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class Unzipper
{
    private final String logTag = "Unziper";


    public final boolean unpack(File zipFile, String key, Context mContext)
    {
        System.out.println("unpackzip");

        // The stream sits in a Ref so both Action classes can reach it, and so the finally block
        // can close it.
        Ref.ObjectRef<ZipInputStream> zis = new Ref.ObjectRef<>();
        zis.element = null;


        String destinationPath = zipFile.getParent();

        File filesDir = mContext.getFilesDir();
        File articlesDir = new File((filesDir != null ? filesDir.getAbsolutePath() : null) + File.separator + "downloads" + File.separator + key + "/articles");
        if (!articlesDir.exists())
        {
            articlesDir.mkdirs();
        }

        filesDir = mContext.getFilesDir();
        File imagesDir = new File((filesDir != null ? filesDir.getAbsolutePath() : null) + File.separator + "downloads" + File.separator + key + "/images");
        if (!imagesDir.exists())
        {
            imagesDir.mkdirs();
        }

        System.out.println("ici + " + destinationPath);
        FileInputStream fis = null;
        FileOutputStream fout = null;

        try
        {
            Ref.ObjectRef<ZipEntry> ze = new Ref.ObjectRef<>();
            ze.element = null;

            // This 1024-byte buffer is shared with ReadChunkAction. count.element holds how many
            // of its bytes the last read filled.
            byte[] buffer = new byte[1024];
            Ref.IntRef count = new Ref.IntRef();
            count.element = 0;


            fis = new FileInputStream(zipFile);
            zis.element = new ZipInputStream(new BufferedInputStream(fis));

            // Each invoke stores the next entry in ze.element, so the body works on the entry the
            // condition just fetched.
            while (new NextEntryAction(ze, zis).invoke() != null)
            {
                String name = ze.element.getName();
                System.out.println("bug");
                System.out.println(name);
                // Example with key "k1": "./PressEngine/k1/images/a.png" becomes "images/a.png".
                name = name.replace("./", "").replace("PressEngine/" + key + "/", "");
                System.out.println(name);

                if (ze.element.isDirectory())
                {
                    System.out.println("directory");
                    // entryFile throws IOException for any name that resolves outside
                    // destinationPath, and the catch below turns that into a false return.
                    entryFile(destinationPath, name).mkdirs();
                }
                else
                {
                    fout = new FileOutputStream(entryFile(destinationPath, name));

                    // The loop stops on -1. On each pass only the first count.element bytes of the
                    // buffer are valid.
                    while ((int) new ReadChunkAction(count, zis, buffer).invoke() != -1)
                    {
                        fout.write(buffer, 0, count.element);
                        if (Intrinsics.areEqual(name, key + "/toc.json"))
                        {
                            System.out.println("count = " + count.element);
                            System.out.println(buffer.toString());
                        }
                    }

                    fout.close();
                    zis.element.closeEntry();
                }

            }
            zis.element.close();

        }
        catch (IOException e)
        {
            // An IOException thrown unchecked by the Action classes still lands here, because
            // catch matches the exception's runtime type.
            Log.e(logTag, "An error occurred while unpacking downloaded magazine (key : " + key + ")" + e.toString());

            return false;
        }
        finally
        {
            // This runs even after return false and closes whatever was opened. A failure while
            // closing is rethrown unchecked.
            try
            {
                if (fis != null)
                {
                    fis.close();
                }
                if (zis.element != null)
                {
                    zis.element.close();
                }
                if (fout != null)
                {
                    fout.flush();
                    fout.close();
                }
            }
            catch (IOException e)
            {
                throw rethrow(e);
            }
        }

        return true;
    }

    // Resolves an entry name against the destination folder and keeps it inside that folder
    private static File entryFile(String destinationPath, String name) throws IOException
    {
        // Canonical paths resolve ".." and symbolic links. So "../x" under /d becomes /x, fails
        // both checks below and is rejected.
        String basePath = new File(String.valueOf(destinationPath)).getCanonicalPath();
        File target = new File(destinationPath + File.separator + name);
        String targetPath = target.getCanonicalPath();
        // Adding the separator stops a sibling folder such as /d2 from passing as inside /d.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator))
        {
            throw new IOException("Zip entry is outside of the destination folder: " + name);
        }
        return target;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}

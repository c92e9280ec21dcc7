/*
 * Moves a shared ZipInputStream to its next entry and stores that entry in a shared reference. A
 * loop condition can then test for the end and still leave the entry for the loop body.
 */
package app.api;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class NextEntryAction extends Lambda<ZipEntry> implements Function0<ZipEntry> {
   final Ref.ObjectRef<ZipEntry> entryRef;
   final Ref.ObjectRef<ZipInputStream> zipStreamRef;

   NextEntryAction(Ref.ObjectRef<ZipEntry> entryRef, Ref.ObjectRef<ZipInputStream> zipStreamRef) {
      super(0);
      this.entryRef = entryRef;
      this.zipStreamRef = zipStreamRef;
   }

   @Override
   public final ZipEntry invoke() {
      try {
         // getNextEntry returns null past the last entry. That null is stored as well and ends the
         // caller's loop.
         this.entryRef.element = this.zipStreamRef.element.getNextEntry();
         return this.entryRef.element;
      } catch (IOException e) {
         throw rethrow(e);
      }
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

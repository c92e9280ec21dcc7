/*
 * Reads one chunk from a shared ZipInputStream into a buffer the caller owns. The byte count goes
 * into a shared IntRef, so the loop body knows how many bytes to write.
 */
package app.api;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.io.IOException;
import java.util.zip.ZipInputStream;

final class ReadChunkAction extends Lambda implements Function0 {
   final Ref.IntRef countRef;
   final byte[] buffer;
   final Ref.ObjectRef<ZipInputStream> zipStreamRef;

   ReadChunkAction(Ref.IntRef countRef, Ref.ObjectRef<ZipInputStream> zipStreamRef, byte[] buffer) {
      super(0);
      this.countRef = countRef;
      this.zipStreamRef = zipStreamRef;
      this.buffer = buffer;
   }

   @Override
   public Object invoke() {
      // invoke returns a boxed Integer because Function0 is raw here, and callers cast it back to
      // int.
      return this.readChunk();
   }

   public final int readChunk() {
      try {
         // read returns -1 at the end of the current entry. A read may fill fewer bytes than the
         // buffer holds.
         this.countRef.element = this.zipStreamRef.element.read(this.buffer);
         return this.countRef.element;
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

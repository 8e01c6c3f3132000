/**
 * Holds nine boolean flags, all true after construction, which can be cleared, set individually,
 * or read and written through a Stream in index order 0 to 8. read and write must keep the same
 * count and order for saved data to round-trip. An index outside 0..8 throws
 * ArrayIndexOutOfBoundsException.
 */
public final class CheckSetB {
   public boolean[] flags = new boolean[9];

   public CheckSetB() {
      for(int i = 0; i < 9; ++i) {
         this.flags[i] = true;
      }

   }

   public final void clearAll() {
      for(int i = 0; i < 9; ++i) {
         this.flags[i] = false;
      }

   }

   public final void read(Stream stream) {
      for(int i = 0; i < 9; ++i) {
         this.flags[i] = stream.readBoolean();
      }

   }

   public final void write(Stream stream) {
      for(int i = 0; i < 9; ++i) {
         stream.writeBoolean(this.flags[i]);
      }

   }

   public final boolean isSet(int index) {
      return this.flags[index];
   }

   public final void set(int index, boolean flag) {
      this.flags[index] = flag;
   }
}

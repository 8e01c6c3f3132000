/**
 * An ordered list of distinct int ids, with -1 in unused slots, serialized as a capacity int, a
 * count byte, then the ids. add skips duplicates using a linear scan over the first count entries.
 * The array has the constructor's size, which is also stored as capacity. release nulls
 * the array, after which any other call throws NullPointerException.
 */
public final class IdSet {
   public int[] ids = null;
   public int count;
   public int capacity;

   public IdSet(int size) {
      this.capacity = size;
      this.ids = new int[size];

      for(int i = 0; i < this.ids.length; ++i) {
         this.ids[i] = -1;
      }

   }

   public final void add(int id) {
      if(!this.contains(id)) {
         this.ids[this.count++] = id;
      }

   }

   public final void release() {
      this.ids = null;
   }

   public final TextBuffer getEntry(int index) {
      return Labels.getText(this.ids[index]);
   }

   private boolean contains(int id) {
      boolean found = false;

      for(int i = 0; i < this.count; ++i) {
         if(this.ids[i] == id) {
            found = true;
            break;
         }
      }

      return found;
   }

   public final void read(Stream stream) {
      this.capacity = stream.readInt();
      // read appends to the existing entries through add, so ids already present are not added
      // again.
      byte size = stream.readByte();

      for(int i = 0; i < size; ++i) {
         this.add(stream.readInt());
      }

   }

   public final void write(Stream stream) {
      stream.writeInt(this.capacity);
      stream.writeByte((byte)this.count);

      for(int i = 0; i < this.count; ++i) {
         stream.writeInt(this.ids[i]);
      }

   }
}

// Twelve boolean flags, all set by default
public final class CheckSetC {

     /**
      * Fixed at twelve entries; an index outside 0 to 11 throws ArrayIndexOutOfBoundsException in
      * every accessor.
      */
     public boolean[] flags = new boolean[12];

     /**
      * New instances start with all flags true; clearAll sets the opposite.
      */
     public CheckSetC() {
         for(int i = 0; i < 12; i++) {
             this.flags[i] = true;
         }
     }

     // Is this flag set?
     public final boolean isFlagSet(int index) {
         return flags[index];
     }

     // Set one flag
     public final void setFlag(int index, boolean value) {
         this.flags[index] = value;
     }

     // Clear every flag
     public final void clearAll() {
         for(int i = 0; i < 12; i++) {
             this.flags[i] = false;
         }
     }

     public final void readState(Stream stream) {
         // Reads exactly twelve booleans in index order, the same order writeState uses.
         for(int i = 0; i < 12; i++) {
             this.flags[i] = stream.readBoolean();
         }

     }

     public final void writeState(Stream stream) {
         for(int i = 0; i < 12; i++) {
             stream.writeBoolean(this.flags[i]);
         }

     }
}

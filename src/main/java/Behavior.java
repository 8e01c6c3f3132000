/**
 * Abstract per-tile behaviour contract, with hooks for applying, running and checking against a
 * tile plus code and kind accessors; test and getDefault return 0 unless overridden. cast is an
 * unchecked downcast that throws ClassCastException on other types.
 */
public abstract class Behavior {
   public abstract void apply(Tile tile, Piece piece, TextBuffer text, short x, short y, int value, int extra);

   public abstract byte getCode();

   public abstract int run(Tile tile, TextBuffer text, int value, int extra, boolean first, boolean second);

   public int test(Tile tile, short code, boolean underMouse) {
      return 0;
   }

   public abstract int check(Tile tile, short code, boolean first, boolean second, boolean third);

   public abstract byte getKind();

   public byte getDefault() {
      return 0;
   }

   public static Behavior cast(Object x) {
      return (Behavior)x;
   }
}

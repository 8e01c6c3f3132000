/**
 * Keeps game items in insertion order, finds them by id with a linear scan, and saves or loads
 * them one after another in that same order, so the stream must hold the items' data in list
 * order.
 */
public final class ItemList {
   public ItemArray items = new ItemArray();

   public final GameItem getItem(int id) {
      return this.findItem(id);
   }

   public final void addItem(GameItem item) {
      this.items.add(item);
   }

   public final void disposeAll() {
      for(int i = 0; i < this.items.size(); ++i) {
         this.items.get(i).dispose();
      }

      this.items.clear();
   }

   public final void setItemValue(int id, int value) {
      this.findItem(id).setValue(value);
   }

   /**
    * Returns the first item with a matching id, or null; setItemValue needs the id to be present,
    * since it uses the result directly.
    */
   private GameItem findItem(int id) {
      GameItem found = null;

      for(int i = 0; i < this.items.size(); ++i) {
         if(this.items.get(i).id == id) {
            found = this.items.get(i);
            break;
         }
      }

      return found;
   }

   /**
    * Loads items in list order, the same order saveAll uses for save.
    */
   public final void loadAll(Stream stream) {
      for(int i = 0; i < this.items.size(); ++i) {
         this.items.get(i).load(stream);
      }

   }

   public final void saveAll(Stream stream) {
      for(int i = 0; i < this.items.size(); ++i) {
         this.items.get(i).save(stream);
      }

   }
}

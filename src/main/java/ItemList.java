public final class ItemList {
   public ItemArray items = new ItemArray();

   /**
    * Returns null when no item has this id.
    */
   public final GameItem getItem(int var1) {
      return this.findItem(var1);
   }

   public final void addItem(GameItem var1) {
      this.items.add(var1);
   }

   /**
    * Disposes every item and then empties the list.
    */
   public final void updateAll() {
      for(int var1 = 0; var1 < this.items.size(); ++var1) {
         this.items.get(var1).dispose();
      }

      this.items.clear();
   }

   public final void setItemValue(int var1, int var2) {
      // The id must exist; an unknown id makes findItem return null and this call throws
      // NullPointerException.
      this.findItem(var1).setValue(var2);
   }

   private GameItem findItem(int var1) {
      GameItem var2 = null;

      for(int var3 = 0; var3 < this.items.size(); ++var3) {
         // The first item with a matching id wins when ids repeat.
         if(this.items.get(var3).id == var1) {
            var2 = this.items.get(var3);
            break;
         }
      }

      return var2;
   }

   /**
    * Loads items in list order, the same order broadcastEvent uses for save.
    */
   public final void sendEvent(Stream var1) {
      for(int var2 = 0; var2 < this.items.size(); ++var2) {
         this.items.get(var2).load(var1);
      }

   }

   public final void broadcastEvent(Stream var1) {
      for(int var2 = 0; var2 < this.items.size(); ++var2) {
         this.items.get(var2).save(var1);
      }

   }
}

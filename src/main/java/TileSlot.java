/**
 * Text cell with optional front, overlay and back sprites.
 */
public final class TileSlot {
   public TextRenderer textBox;
   public TextStyle textStyle;
   public BaseSprite frontView;
   public BaseSprite backView;
   public BaseSprite overlayView;
   public byte overlayOffsetX;
   public byte overlayOffsetY;
   public byte backOffsetX;
   public byte backOffsetY;

   public static TileSlot cast(Object var0) {
      return (TileSlot)var0;
   }

   public final byte getMinWidth() {
      return this.textBox.getMinWidth();
   }

   public final byte getMinHeight() {
      return this.textBox.getMinHeight();
   }

   private int measureRange(TextBuffer var1, int var2, int var3) {
      return this.measureWrapped(var1, var2, var3, true);
   }

   public final int measureText(TextBuffer var1, int var2, int var3, boolean var4, boolean var5) {
      int var6;
      // An empty range measures 0 without touching textBox.
      if(var3 == 0) {
         var6 = 0;
      } else {
         var6 = this.textBox.measureText(this.textStyle, var1, var2, var3, var4, var5);
      }

      return var6;
   }

   public final int measureAll(TextBuffer var1) {
      return this.measureRange(var1, 0, var1.length());
   }

   public final int getLineCount() {
      return this.textBox.getLineCount();
   }

   public final int layoutText(short var1, boolean var2, boolean var3, boolean var4) {
      return this.textBox.layoutText(this.textStyle, var1, var2, var3, var4);
   }

   public final int layoutTextLine(short var1, boolean var2) {
      return this.textBox.layoutTextLine(this.textStyle, var1, var2);
   }

   public final int layoutWrapped(short var1, boolean var2, boolean var3) {
      return this.layoutText(var1, var2, var3, true);
   }

   public final int measureWrapped(TextBuffer var1, int var2, int var3, boolean var4) {
      return this.measureText(var1, var2, var3, var4, true);
   }

   public final void drawSlot(Renderer var1, TextBuffer var2, short var3, short var4, short var5, int var6, int var7) {
      if(this.frontView != null) {
         this.frontView.setBounds(var3, var4, var5, (short)(this.textBox.getLineCount() - this.textBox.getMinWidth()));
         this.frontView.render(var1);
      }

      this.textBox.draw(this.textStyle, var1, var2, var3, var4, var6, var7);
      if(this.overlayView != null) {
         // The first stored byte offsets y; the second is used as height.
         this.overlayView.setBounds(var3, (short)(var4 + this.overlayOffsetX), var5, (short)this.overlayOffsetY);
         this.overlayView.render(var1);
      }

      if(this.backView != null) {
         this.backView.setBounds(var3, (short)(var4 + this.backOffsetX), var5, (short)this.backOffsetY);
         this.backView.render(var1);
      }

   }

   /**
    * Read order is fixed: renderer, style, front, overlay with two bytes, back with two bytes. The
    * bytes are only present when their view is, and otherwise the old offsets remain.
    */
   public final void readFrom(DataReader var1) {
      this.textBox = TextRenderer.cast(var1.readObject((byte)112, true, false));
      this.textStyle = TextStyle.cast(var1.readObject((byte)37, true, false));
      if(this.textBox instanceof TextLayout) {
         // The style shares the layout's width table instead of keeping its own.
         this.textStyle.widthTable = ((TextLayout)this.textBox).widthTable;
      }

      this.frontView = BaseSprite.cast(var1.readObject((byte)67, true, false));
      this.overlayView = BaseSprite.cast(var1.readObject((byte)67, true, false));
      if(this.overlayView != null) {
         this.overlayOffsetX = var1.readByte();
         this.overlayOffsetY = var1.readByte();
      }

      this.backView = BaseSprite.cast(var1.readObject((byte)67, true, false));
      if(this.backView != null) {
         this.backOffsetX = var1.readByte();
         this.backOffsetY = var1.readByte();
      }

   }
}

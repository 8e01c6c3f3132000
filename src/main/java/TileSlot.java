/**
 * Describes how one style of text line is drawn and measured: a text renderer and a style plus
 * three optional sprites. readFrom fills it from a stream, the measuring calls delegate to the
 * renderer, and drawSlot paints frontView behind the text, then overlayView and backView over it
 * at their own offsets and heights.
 */
public final class TileSlot {
   public TextRenderer textBox;
   public TextStyle textStyle;
   public BaseSprite frontView;
   public BaseSprite backView;
   public BaseSprite overlayView;
   public byte overlayOffsetY;
   public byte overlayHeight;
   public byte backOffsetY;
   public byte backHeight;

   public static TileSlot cast(Object o) {
      return (TileSlot)o;
   }

   public final byte getSpacing() {
      return this.textBox.getSpacing();
   }

   public final byte getBaseline() {
      return this.textBox.getBaseline();
   }

   private int measureRange(TextBuffer text, int start, int count) {
      return this.measureWrapped(text, start, count, true);
   }

   public final int measureText(TextBuffer text, int start, int count, boolean last, boolean first) {
      int width;
      // Zero characters measure 0 without calling the renderer.
      if(count == 0) {
         width = 0;
      } else {
         width = this.textBox.measureText(this.textStyle, text, start, count, last, first);
      }

      return width;
   }

   /**
    * Measures the whole buffer through measureRange and measureWrapped, which pass last and first
    * as true.
    */
   public final int measureAll(TextBuffer text) {
      return this.measureRange(text, 0, text.length());
   }

   public final int getLineHeight() {
      return this.textBox.getLineHeight();
   }

   public final int charWidth(short ch, boolean first, boolean last, boolean uniform) {
      return this.textBox.charWidth(this.textStyle, ch, first, last, uniform);
   }

   public final int getOverhang(short ch, boolean last) {
      return this.textBox.getOverhang(this.textStyle, ch, last);
   }

   /**
    * Defaults uniform to true.
    */
   public final int charWidth(short ch, boolean first, boolean last) {
      return this.charWidth(ch, first, last, true);
   }

   public final int measureWrapped(TextBuffer text, int start, int count, boolean last) {
      return this.measureText(text, start, count, last, true);
   }

   public final void drawSlot(Renderer renderer, TextBuffer text, short x, short y, short width, int start, int count) {
      if(this.frontView != null) {
         // The front view covers one line minus spacing, e.g. line height 16 and spacing 2 give
         // 14.
         this.frontView.setBounds(x, y, width, (short)(this.textBox.getLineHeight() - this.textBox.getSpacing()));
         this.frontView.render(renderer);
      }

      this.textBox.draw(this.textStyle, renderer, text, x, y, start, count);
      if(this.overlayView != null) {
         this.overlayView.setBounds(x, (short)(y + this.overlayOffsetY), width, (short)this.overlayHeight);
         this.overlayView.render(renderer);
      }

      if(this.backView != null) {
         this.backView.setBounds(x, (short)(y + this.backOffsetY), width, (short)this.backHeight);
         this.backView.render(renderer);
      }

   }

   public final void readFrom(DataReader reader) {
      this.textBox = TextRenderer.cast(reader.readObject((byte)112, true, false));
      this.textStyle = TextStyle.cast(reader.readObject((byte)37, true, false));
      // A TextLayout shares its width table with the style, so both measure with the same table.
      if(this.textBox instanceof TextLayout) {
         this.textStyle.widthTable = ((TextLayout)this.textBox).widthTable;
      }

      // Each view may be absent and is then left null, which drawSlot skips.
      this.frontView = BaseSprite.cast(reader.readObject((byte)67, true, false));
      this.overlayView = BaseSprite.cast(reader.readObject((byte)67, true, false));
      // Offset and height bytes are present in the stream only when the view before them is, so
      // the stream must follow this same order.
      if(this.overlayView != null) {
         this.overlayOffsetY = reader.readByte();
         this.overlayHeight = reader.readByte();
      }

      this.backView = BaseSprite.cast(reader.readObject((byte)67, true, false));
      if(this.backView != null) {
         this.backOffsetY = reader.readByte();
         this.backHeight = reader.readByte();
      }

   }
}

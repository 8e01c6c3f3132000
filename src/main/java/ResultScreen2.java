/**
 * A list screen for one rank. createChildren loads that rank's header pack, and onLoad parents the
 * pack's picture under the medal panel, aligns it by their relative y, makes it 9 pixels taller
 * and feeds it data from pack element 2. update positions the list, sprite and label relative to
 * the medal and fills in the rank's title and name. exit detaches the picture and releases the
 * pack.
 */
public final class ResultScreen2 extends GameScreen5 {
   public ResourcePack header;
   public Sprite scorePanel;
   public int rank;
   public Panel medal;

   public final void createChildren() {
      super.createChildren();
      this.header = GraphicsUtil.load(Labels.getResourceId(this.rank, 1));
   }

   public ResultScreen2(int screenId, int packId, int rank) {
      super(screenId, packId);
      this.rank = rank;
   }

   public final void onLoad() {
      super.onLoad();
      this.medal = Panel.cast(Resources.get(9));
      ResourceFile resFile = this.header.data;
      this.scorePanel = Sprite.cast(resFile.get(0));
      this.scorePanel.setParent(this.medal);
      // Alignment code 2 is used when the medal sits above the picture, and 8 otherwise.
      if(this.medal.y < this.scorePanel.y) {
         LayoutUtils.applyAlignment(this.scorePanel, 2);
      } else {
         LayoutUtils.applyAlignment(this.scorePanel, 8);
      }

      this.scorePanel.setSize(this.scorePanel.width, (short)(this.scorePanel.height + 9));
      this.scorePanel.setVisible(true);
      DataBlock blk = DataBlock.cast(resFile.get(2));
      this.scorePanel.image.setData(blk);
   }

   public final void exit() {
      if(this.scorePanel != null) {
         this.scorePanel.setParent((Panel)null);
      }

      GraphicsUtil.release(this.header);
      super.exit();
   }

   public final void update() {
      BaseSprite sprite = TileSprite.cast(Resources.get(6));
      Panel2 label = Panel2.cast(Resources.get(7));
      // leftEdge = medal.x - scorePanel.x + 5, so a medal at 40 and a panel at 20 give 25; the
      // label then goes 12 further left, to 13.
      short leftEdge = (short)(this.medal.x - this.scorePanel.x + 5);
      short ypos = this.ui.y;
      this.ui.childAt(0).setPosition(leftEdge, ypos);
      sprite.setPosition(leftEdge, sprite.y);
      label.setPosition((short)(leftEdge - 5 - 4 - 3), label.y);
      label.setText(Labels.getTitle(this.rank));

      Panel footer = Panel.cast(Resources.get(8));
      Panel2 title = (Panel2)footer.childAt(1);
      TextBuffer content = Labels.getIndexedText(this.rank);
      title.setText(content);
      Labels.alignIcon((Panel)footer.childAt(0), leftEdge, 0);
      this.scrollBar.refresh();
      this.ui.activate();
   }
}

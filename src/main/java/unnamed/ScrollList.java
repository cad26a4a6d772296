/*
 * A vertically scrolling list of Menu items inside the element's bounds, moved by keys, pointer
 * drags and taps, and an eased scroll animation. paint lays items out top to bottom from bounds
 * top plus scrollOffset. For each item it records the drawn top (setMode) and height
 * (setLastIndex), then sums them into contentHeight. The key, hit-test and pointer methods read
 * those recorded positions, so they reflect the latest paint; when they scroll they shift every
 * recorded top by the same delta through shiftItems. While filterType is not -1, most methods swap
 * items for filteredItems and restore the full vector before returning.
 */
package unnamed;

import java.util.Vector;

public class ScrollList extends Element {
   /**
    * RGB that paint ORs with alpha 0x1F000000 to tint the selected row.
    */
   private int highlightColor;
   /**
    * Vertical gap between items; half of it sits above the first item and on each side of a
    * highlight.
    */
   private int padding;
   private Vector items;
   private int scrollOffset;
   /**
    * -1 means no selection; addItem picks the first selectable item added while this is -1.
    */
   private int selectedIndex = -1;
   /**
    * When true, stepping past the last selectable item goes to the first, and the reverse.
    */
   private boolean wrapEnabled;
   /**
    * Set by a press inside bounds and cleared when a drag leaves bounds or a tap is released.
    */
   private boolean dragging;
   /**
    * Set once a drag has scrolled or been taken as a horizontal swipe, so the following release is
    * swallowed instead of treated as a tap.
    */
   private boolean dragConsumed;
   /**
    * scrollOffset at the moment of the press; each drag step sets the offset relative to it rather
    * than adding increments.
    */
   private int dragStart = 0;
   /**
    * Squared minimum movement before a drag counts, so no square root is needed; the fallback 400
    * equals a 20-pixel distance.
    */
   private int dragThresholdSq;
   private IntKeyTable itemSource;
   private Navigator navigator;
   private boolean needsRepaint = false;
   /**
    * Scratch rectangles overwritten for each item during paint.
    */
   private Rect highlightRect = new Rect();
   private Rect separatorRect = new Rect();
   private boolean drawSeparators;
   /**
    * Copied per item from getHeightCache; when it is 1, the cursor-style fill is drawn during
    * layout, before the text, instead of after it.
    */
   private int selectionState;
   /**
    * The ratio 1763/10000 in the same fixed-point scale as Shared.fxDiv results: two shifts over
    * one shift leaves one factor of 2^FX_SHIFT.
    */
   private int maxSwipeSlope = (int)(((long)(1763 << Shared.FX_SHIFT) << Shared.FX_SHIFT) / (10000 << Shared.FX_SHIFT));
   /**
    * Sum over the laid-out items of padding plus recorded height, rebuilt at the end of every
    * paint; scroll limits use contentHeight minus bounds height.
    */
   int contentHeight = 0;
   private boolean adjacentSeparator = false;
   private boolean hasImageItem = false;
   /**
    * scrollOffset when the running animation began; animator values are offsets from it, not
    * increments.
    */
   private int scrollBase;
   private Timeline scrollAnimator;
   /**
    * True when the last animation moved content upward (negative amount); paint then re-picks the
    * selection searching from the first item.
    */
   private boolean scrollUp = true;
   /**
    * Index of the first selectable item appended since the last clear; -1 when none.
    */
   private int firstSelectable = -1;
   /**
    * Index of the latest selectable item appended; handleKey overwrites it with the last index of
    * the active list.
    */
   private int lastSelectable = -1;
   /**
    * -1 shows every item; any other value shows only items whose getPendingIndex equals it.
    */
   private int filterType = -1;
   private Vector filteredItems = new Vector();
   /**
    * filteredItems is not cleared on the very first paint; on every later paint it is rebuilt from
    * scratch.
    */
   private boolean firstLayout = true;

   /**
    * Most positional arguments are not stored; bounds start as an empty rect. The drag threshold
    * is the font height squared, so a drag must move about one text line before it scrolls.
    */
   public ScrollList(int id, PointListener screen, int x, int y, int padding, int width, int height, int cols, int rows, IntKeyTable itemSource, Navigator navigator, int highlightColor) {
      super(50, screen, new Rect(0, 0, -1, -1));
      this.padding = padding;
      this.itemSource = itemSource;
      this.navigator = navigator;
      this.items = new Vector();
      this.highlightColor = highlightColor;
      this.scrollOffset = 0;
      this.drawSeparators = true;
      Renderer g;
      if ((g = Engine.getGraphics()).getFont() != null) {
         int h = g.getFont().getHeight();
         this.dragThresholdSq = h * h;
      } else {
         this.dragThresholdSq = 400;
      }

   }

   public final void disableFirstFocus(boolean disable) {
      this.drawSeparators = false;
   }

   /**
    * Advances the scroll animation and applies it, then keeps animated owner icons in step with
    * their AnimationPlayer frames.
    */
   public final void onTick(long now) {
      int fromY;
      if (this.scrollAnimator != null) {
         fromY = (Integer)this.scrollAnimator.getCurrent();
         this.scrollAnimator.onTick(now);
         int toY;
         int deltaY;
         if ((deltaY = (toY = (Integer)this.scrollAnimator.getCurrent()) - fromY) != 0) {
            // Applies base plus the animator's current value, not the delta, so rounding in the
            // keyframes never accumulates; e.g. base -40 and current -90 ask for -130, which
            // clampScroll may then limit.
            this.clampScroll(this.scrollBase + toY);
            GameManager.getInstance().handleBack();
            this.markAllDirty();
         }
      }

      // fromY is reused here as the item count.
      fromY = this.items.size();
      IntKeyTable table = GameManager.getInstance().getStats();

      for(int i = 0; i < fromY; ++i) {
         Menu item;
         Caret animSlot;
         int animType;
         AnimationPlayer anim;
         // Only owners of kind 2 or 3 whose image id maps to an AnimationPlayer in the stats table
         // are synced; getScrollX holds the last frame seen, so an item is reactivated only when
         // the frame really changed.
         if ((animSlot = (item = (Menu)this.items.elementAt(i)).getOwner()) != null && ((animType = animSlot.getKind()) == 3 || animType == 2) && (anim = (AnimationPlayer)table.get(animSlot.getImageId())) != null && anim.getFrameIndex() != item.getScrollX()) {
            item.setScrollX(anim.getFrameIndex());
            item.activate();
            GameManager.getInstance().markDirty();
         }
      }

   }

   /**
    * Keeps scrollOffset within [-(contentHeight - height), 0]; e.g. content 500 and height 300
    * clamp -250 to -200 and 30 to 0. When content fits (maxScroll <= 0) the value is stored
    * unclamped.
    */
   private void clampScroll(int offset) {
      this.scrollOffset = offset;
      int maxScroll;
      if ((maxScroll = this.contentHeight - this.bounds.getHeight()) > 0) {
         if (this.scrollOffset < -maxScroll) {
            this.scrollOffset = -maxScroll;
         } else if (this.scrollOffset > 0) {
            this.scrollOffset = 0;
         }
      }

   }

   /**
    * Lays out and draws every item in a single pass, records each item's top and height,
    * recomputes contentHeight, and after a finished scroll animation re-picks a visible selection;
    * always returns true.
    */
   public final boolean paint() {
      Renderer g = Engine.getGraphics();
      ModelData styles = GameManager.getInstance().getState().getModel();
      // This font's height scales icon insets, kind-3 icon gaps and spacing.
      TextMetrics fm = g.getFont(styles.header.kind, (byte)1);
      if (this.needsRepaint) {
         this.needsRepaint = false;
         g.setClip(this.bounds);
         g.fillScreen(16777215);
      }

      // while a filter is set only the matching items are laid out; the full list is restored at the end
      Vector savedItems = this.items;
      if (this.filterType != -1) {
         // The first pass keeps whatever filteredItems already held; every later pass starts from
         // an empty vector.
         if (!this.firstLayout) {
            this.filteredItems.removeAllElements();
         }

         for(int i = 0; i < this.items.size(); ++i) {
            Menu item = (Menu)this.items.elementAt(i);
            if (this.filterType == item.getPendingIndex()) {
               this.filteredItems.addElement(item);
            }
         }

         // From here to the end of paint, every loop sees only the matching items; items is
         // restored at the end.
         this.items = this.filteredItems;
      }

      int itemCount = this.items.size();
      // Example: top 40, scrollOffset -100, padding 10 gives a first itemY of -55, above the
      // visible area.
      int itemY = this.bounds.getTop() + this.scrollOffset + this.padding / 2;

      for(int i = 0; i < itemCount; ++i) {
         boolean heightUnchanged = true;
         Menu item = (Menu)this.items.elementAt(i);
         ReadyCheck currentItem = item.getTarget();
         this.selectionState = item.getHeightCache();
         boolean drawIconLater = false;
         int iconLaterY = 0;
         int iconLaterWidth = 0;
         int availableWidth = this.bounds.getWidth();
         ItemStyle skin = styles.getLine(item.getKind());
         // Inset as a percentage of font height: height 20 and value 50 give 10 pixels; no skin
         // means no inset.
         int iconWidth = skin != null ? fm.getHeight() * skin.value / 100 : 0;
         if (item.getOwner() != null) {
            availableWidth -= iconWidth + item.getOwner().getWidth();
         }

         // Space from just above the item to the bottom edge; abs keeps it positive for items
         // already below the bottom.
         int maxAvailableHeight = Math.abs(this.bounds.getBottom() - (itemY - 2));
         int rowHeight;
         // getOffset -1 means no fixed height; a fixed height is used only if it plus padding
         // still fits, otherwise the row may take all remaining space.
         if (item.getOffset() != -1) {
            if (item.getOffset() + this.padding <= maxAvailableHeight) {
               rowHeight = item.getOffset();
            } else {
               rowHeight = maxAvailableHeight;
            }
         } else {
            rowHeight = maxAvailableHeight;
         }

         int topLimit = Math.max(this.bounds.getTop(), itemY);
         // The last measured height (getLastIndex) decides the row's extent once known; before the
         // first measurement the layout height is used. isInClip is true only when part of the row
         // lies inside bounds.
         int bottomLimit = Math.min(this.bounds.getBottom(), itemY + (item.getLastIndex() > 0 ? item.getLastIndex() : rowHeight) - 1);
         boolean isInClip = bottomLimit > topLimit;
         boolean isVisible = isInClip && item.isActive();
         boolean animationContinuous = true;
         // For cell-based targets, animationContinuous turns false when the current widget holds
         // no item with that cell id; the row later gets a translucent overlay.
         if (isVisible && currentItem instanceof CellHolder) {
            ScreenAddress target = ((CellHolder)currentItem).getCell();
            Widget uiLayer;
            if ((uiLayer = GameManager.getInstance().getRenderer().getCurrent()) != null) {
               animationContinuous = (Actor)uiLayer.getItems().getById(target.id) != null;
            }
         }

         // Clears the row's background, including half the padding on each side, clipped so it
         // never spills below bounds.
         if (isVisible && bottomLimit > topLimit) {
            int fillTop = Math.max(topLimit - this.padding / 2, this.bounds.getTop());
            int fillHeight = bottomLimit - topLimit + 1 + this.padding;
            if (fillTop + fillHeight > this.bounds.getBottom() + 1) {
               fillHeight = this.bounds.getBottom() - fillTop + 1;
            }

            g.setClip(this.bounds.getLeft(), fillTop, this.bounds.getWidth(), fillHeight);
            g.setColor(16777215);
            g.fillRect(this.bounds.getLeft(), fillTop, this.bounds.getWidth(), fillHeight);
         }

         boolean isSelected = i == this.selectedIndex;
         Caret slot = item.getOwner();
         // Icon image comes from the owner's image id; a missing itemSource or owner leaves it
         // null.
         Bitmap itemImage = this.itemSource != null && slot != null ? this.itemSource.get(slot.getImageId()) : null;
         Registry itemRecords = item.getItems();
         this.hasImageItem = false;
         // These items take slot and image from their settings instead of the icon. Any failure
         // there drops both to null, so the item falls through to the kind-3 or text-only layout.
         if (currentItem instanceof Event) {
            this.hasImageItem = true;
            Event el = (Event)currentItem;

            try {
               slot = el.getSettings();
               itemImage = this.itemSource.get(slot.getImageId());
            } catch (Exception e) {
               slot = null;
               itemImage = null;
            }
         }

         int blockHeight;
         // Branch for items with both a slot and an image: text laid out beside the icon, then the
         // bitmap drawn.
         if (itemImage != null && slot != null) {
            this.navigator.setOffsetX(0);
            this.navigator.addFlags(25);
            if (!isVisible) {
               // Flag 4 is what the measuring passes add before restoring the flags, so off-screen
               // items are laid out the same way and their heights stay current for scrolling.
               this.navigator.addFlags(4);
            }

            int textY = itemY;
            if (item.isScrollable()) {
               // Items with 2 rows or selectionState 1 need the text height before drawing, so a
               // measuring pass runs first and the saved flags are restored after it.
               if (item.getRows() == 2 || this.selectionState == 1) {
                  int mode = this.navigator.getFlags();
                  this.navigator.addFlags(4);
                  this.navigator.layoutWithGap(this.bounds.getLeft() + iconWidth, textY, availableWidth, rowHeight, itemRecords, item.getIndex(), slot.getWidth() + iconWidth * 2, slot.getHeight() + iconWidth, item.getCols());
                  this.navigator.setFlags(mode);
                  int measuredHeight;
                  // Row height for the early highlight: icon height plus 2 when text is shorter
                  // than the icon, else text rows plus 3.
                  if (this.navigator.getRowCount() < slot.getHeight()) {
                     measuredHeight = slot.getHeight() + 2;
                     if (item.getRows() == 2) {
                        // Centres short text against the icon: icon 40 and text 24 move textY down
                        // by 8.
                        textY += (slot.getHeight() - this.navigator.getRowCount()) / 2;
                     }
                  } else {
                     measuredHeight = this.navigator.getRowCount() + 3;
                  }

                  // This highlight is drawn before the real layout pass, so the text lands on top
                  // of it.
                  if (item.isWrap() && this.selectionState == 1 && isVisible) {
                     int rectTop = itemY - this.padding / 2;
                     int rectBottom = itemY + measuredHeight + (this.padding / 2 - 1);
                     int clipTop = Math.max(this.bounds.getTop(), rectTop);
                     int clipHeight = Math.min(this.bounds.getBottom(), rectBottom) - clipTop + 1;
                     this.highlightRect.setSize(this.bounds.getLeft(), rectTop, this.bounds.getWidth(), rectBottom - rectTop + 1);
                     g.setClip(this.highlightRect.getLeft(), clipTop, this.highlightRect.getWidth(), clipHeight);
                     g.fillArgbRect(this.highlightRect, item.getCursorStyle());
                  }
               }

               // The real pass keeps a gap beside the text as wide as the slot plus two insets and
               // as tall as the slot plus one inset.
               this.navigator.layoutWithGap(this.bounds.getLeft() + iconWidth, textY, availableWidth, rowHeight, itemRecords, item.getIndex(), slot.getWidth() + iconWidth * 2, slot.getHeight() + iconWidth, item.getCols());
            } else {
               // Non-scrollable items start their text to the right of the icon and its two
               // insets.
               this.navigator.layoutSimple(this.bounds.getLeft() + iconWidth + slot.getWidth() + iconWidth, textY, availableWidth, rowHeight, itemRecords, item.getIndex());
            }

            int textHeight;
            int iconMargin;
            int iconY;
            // When text is taller than the icon, the icon is centred: text 60 and slot 40 give a
            // margin of 10, so iconY is itemY + 10; otherwise the margin is 1 and the icon sits at
            // the top.
            if ((textHeight = this.navigator.getRowCount()) > slot.getHeight()) {
               if (item.isScrollable()) {
                  iconMargin = (this.navigator.getBesideGapHeight() + iconWidth - slot.getHeight()) / 2;
               } else {
                  iconMargin = (textHeight - slot.getHeight()) / 2;
               }

               iconY = itemY + iconMargin;
            } else {
               iconMargin = 1;
               iconY = itemY;
            }

            if (isVisible) {
               // Kind 1 and Event items are drawn at half the available width plus the inset; for
               // Event items that width is zeroed, so they sit at the left inset.
               if (item.getKind() == 1 || this.hasImageItem) {
                  if (this.hasImageItem) {
                     availableWidth = 0;
                  }

                  g.drawBitmap(itemImage, availableWidth / 2 + iconWidth + this.bounds.getLeft(), iconY);
               } else if (item.getKind() == 2) {
                  drawIconLater = true;
                  iconLaterY = iconY;
                  iconLaterWidth = slot.getWidth();
               } else if (item.getCols() == 1) {
                  g.drawBitmap(itemImage, this.bounds.getRight() + 1 - slot.getWidth() - iconWidth, iconY);
               } else {
                  g.drawBitmap(itemImage, iconWidth + this.bounds.getLeft(), iconY);
               }
            }

            // Example: text 30, slot 40, margin 1 give a block of 42.
            blockHeight = Math.max(textHeight, slot.getHeight() + iconMargin * 2);
            // A changed height keeps heightUnchanged false, so the item is left active and is
            // drawn again on the next pass.
            if (item.getLastIndex() != blockHeight) {
               heightUnchanged = false;
            }

            item.setLastIndex(blockHeight);
            // The recorded top is what hit testing, scroll correction and the visibility checks
            // read later.
            item.setMode(itemY);
         } else if (slot != null) {
            this.navigator.setOffsetX(0);
            this.navigator.addFlags(25);
            if (!isVisible) {
               this.navigator.addFlags(4);
            }

            int textY = itemY;
            if (item.isScrollable()) {
               if (item.getRows() == 2) {
                  int mode = this.navigator.getFlags();
                  this.navigator.addFlags(4);
                  this.navigator.layoutWithGap(this.bounds.getLeft() + iconWidth, textY, availableWidth, rowHeight, itemRecords, item.getIndex(), slot.getWidth() + iconWidth * 2, slot.getHeight() + iconWidth, item.getCols());
                  this.navigator.setFlags(mode);
                  if (this.navigator.getRowCount() < slot.getHeight()) {
                     textY += (slot.getHeight() - this.navigator.getRowCount()) / 2;
                  }
               }

               this.navigator.layoutWithGap(this.bounds.getLeft() + iconWidth, textY, availableWidth, rowHeight, itemRecords, item.getIndex(), slot.getWidth() + iconWidth * 2, slot.getHeight() + iconWidth, item.getCols());
            } else {
               this.navigator.layoutSimple(this.bounds.getLeft() + iconWidth + slot.getWidth() + iconWidth, itemY, availableWidth, rowHeight, itemRecords, item.getIndex());
            }

            int textHeight;
            int iconMargin;
            int iconY;
            if ((textHeight = this.navigator.getRowCount()) > slot.getHeight()) {
               if (item.isScrollable()) {
                  iconMargin = (this.navigator.getBesideGapHeight() + iconWidth - slot.getHeight()) / 2;
               } else {
                  iconMargin = (textHeight - slot.getHeight()) / 2;
               }

               iconY = itemY + iconMargin;
            } else {
               // Margin here is 2, versus 1 in the image branch, so placeholder blocks get
               // slightly more vertical room.
               iconMargin = 2;
               iconY = itemY;
            }

            if (isVisible) {
               // no image available: draw a placeholder outline instead
               g.setColor(14737632);
               if (item.getKind() == 1 || this.hasImageItem) {
                  if (this.hasImageItem) {
                     availableWidth = 0;
                  }

                  g.fillRect(availableWidth / 2 + iconWidth + this.bounds.getLeft(), iconY, slot.getWidth(), slot.getHeight());
               } else if (item.getKind() == 2) {
                  drawIconLater = true;
                  iconLaterY = iconY;
                  iconLaterWidth = slot.getWidth();
               } else if (item.getCols() == 1) {
                  g.fillRect(this.bounds.getRight() + 1 - slot.getWidth() - iconWidth, iconY, slot.getWidth(), slot.getHeight());
               } else {
                  g.fillRect(iconWidth + this.bounds.getLeft(), iconY, slot.getWidth(), slot.getHeight());
               }
            }

            blockHeight = Math.max(textHeight, slot.getHeight() + iconMargin * 2);
            if (item.getLastIndex() != blockHeight) {
               heightUnchanged = false;
            }

            item.setLastIndex(blockHeight);
            item.setMode(itemY);
         } else if (item.getKind() == 3) {
            Vector subItems = item.getItems2();
            int totalIconWidth = 0;
            int maxIconHeight = 0;
            int gap = fm.getHeight() / 2;
            ToggleIcons icons = ConfigLoader.getIcons();

            for(int j = 0; j < subItems.size(); ++j) {
               Bitmap icon;
               if ((icon = icons.iconFor(((TitledItem)subItems.elementAt(j)).getId(), j == item.getCursor())) != null) {
                  if (maxIconHeight < icon.getHeight()) {
                     maxIconHeight = icon.getHeight();
                  }

                  totalIconWidth += icon.getWidth();
               }
            }

            // Height is the tallest icon plus half a font height above and below.
            blockHeight = maxIconHeight + gap * 2;
            int spacing = fm.getHeight();
            int xStart;
            // Spacing starts at one font height and is halved when the centred start would be
            // narrower than it. Example: width 240, font 20, 3 icons of total 170 give
            // (240-40-170)/2 = 15 < 20, so spacing 10 and xStart 25.
            if ((xStart = (this.bounds.getWidth() - spacing * (subItems.size() - 1) - totalIconWidth) / 2) < spacing) {
               spacing = fm.getHeight() / 2;
               xStart = (this.bounds.getWidth() - spacing * (subItems.size() - 1) - totalIconWidth) / 2;
            }

            int iconX = xStart;

            for(int j = 0; j < subItems.size(); ++j) {
               Bitmap icon;
               if ((icon = icons.iconFor(((TitledItem)subItems.elementAt(j)).getId(), j == item.getCursor())) != null) {
                  if (isVisible) {
                     g.drawBitmap(icon, iconX + iconWidth + this.bounds.getLeft(), itemY + gap);
                  }

                  iconX += icon.getWidth() + spacing;
               }
            }

            if (item.getLastIndex() != blockHeight) {
               heightUnchanged = false;
            }

            item.setLastIndex(blockHeight);
            item.setMode(itemY);
         } else {
            this.navigator.setOffsetX(0);
            this.navigator.addFlags(24);
            if (!isVisible) {
               this.navigator.addFlags(4);
            }

            int mode = this.navigator.getFlags();
            this.navigator.addFlags(4);
            // The measuring pass's return value is clamped to at least 1 line.
            int lineCount = Math.max(1, this.navigator.layoutSimple(this.bounds.getLeft() + iconWidth, itemY, availableWidth, rowHeight, itemRecords, item.getIndex()));
            this.navigator.setFlags(mode);
            if (this.navigator.getRowCount() > 0) {
               blockHeight = this.navigator.getRowCount();
            } else {
               // If the navigator reports no rows, height falls back to lines times getItemWidth.
               blockHeight = Math.max(1, lineCount) * item.getItemWidth();
            }

            if (item.isWrap() && this.selectionState == 1 && isVisible) {
               int rectTop = itemY - this.padding / 2;
               int rectBottom = itemY + blockHeight + (this.padding / 2 - 1);
               int clipTop = Math.max(this.bounds.getTop(), rectTop);
               int clipHeight = Math.min(this.bounds.getBottom(), rectBottom) - clipTop + 1;
               this.highlightRect.setSize(this.bounds.getLeft(), rectTop, this.bounds.getWidth(), rectBottom - rectTop + 1);
               g.setClip(this.highlightRect.getLeft(), clipTop, this.highlightRect.getWidth(), clipHeight);
               g.fillArgbRect(this.highlightRect, item.getCursorStyle());
            }

            this.navigator.layoutSimple(this.bounds.getLeft() + iconWidth, itemY, availableWidth, rowHeight, itemRecords, item.getIndex());
            if (item.getLastIndex() != blockHeight) {
               heightUnchanged = false;
            }

            item.setLastIndex(blockHeight);
            item.setMode(itemY);
         }

         // Rows whose cell target is missing get a translucent overlay sized to the block plus a
         // quarter padding each side, clipped to bounds; wrap items not already highlighted get
         // their cursor fill first.
         if (!animationContinuous && isVisible) {
            g.setClip(this.bounds);
            int margin = this.padding / 4;
            int rectTop = Math.max(this.bounds.getTop(), itemY - margin);
            int rectHeight = Math.min(this.bounds.getBottom() + 1, blockHeight + margin * 2);
            this.highlightRect.setSize(this.bounds.getLeft(), rectTop, this.bounds.getWidth(), 1 + Math.abs(Math.min(rectHeight, this.bounds.getBottom() + 1 - rectTop)));
            if (item.isWrap()) {
               int halfPadding = this.padding / 2;
               this.separatorRect.setSize(this.bounds.getLeft(), itemY - halfPadding + 2, this.bounds.getWidth(), blockHeight + halfPadding * 2 - 3);
               if (this.selectionState != 1) {
                  g.fillArgbRect(this.separatorRect.getLeft(), this.separatorRect.getTop(), this.separatorRect.getWidth(), this.separatorRect.getHeight(), item.getCursorStyle());
               }
            }

            g.fillArgbRect(this.highlightRect.getLeft(), this.highlightRect.getTop(), this.highlightRect.getWidth(), this.highlightRect.getHeight(), -2130706433);
         }

         // The selected row gets the cursor-style fill (unless selectionState 1 already drew it
         // during layout), then the translucent highlightColor tint on top.
         if (isSelected && isVisible) {
            int rectTop = itemY - this.padding / 2;
            int rectBottom = itemY + blockHeight + (this.padding / 2 - 1);
            int clipTop = Math.max(this.bounds.getTop(), rectTop);
            int clipHeight = Math.min(this.bounds.getBottom(), rectBottom) - clipTop + 1;
            this.highlightRect.setSize(this.bounds.getLeft(), rectTop, this.bounds.getWidth(), rectBottom - rectTop + 1);
            g.setClip(this.highlightRect.getLeft(), clipTop, this.highlightRect.getWidth(), clipHeight);
            if (item.isWrap() && this.selectionState != 1) {
               g.fillArgbRect(this.highlightRect, item.getCursorStyle());
            }

            g.fillArgbRect(this.highlightRect, 0x1F000000 | this.highlightColor);
         } else if (item.isWrap() && isVisible) {
            int rectTop = itemY - this.padding / 2;
            int rectBottom = itemY + blockHeight + (this.padding / 2 - 1);
            int clipTop = Math.max(this.bounds.getTop(), rectTop);
            int clipHeight = Math.min(this.bounds.getBottom(), rectBottom) - clipTop + 1;
            this.highlightRect.setSize(this.bounds.getLeft(), rectTop, this.bounds.getWidth(), rectBottom - rectTop + 1);
            g.setClip(this.highlightRect.getLeft(), clipTop, this.highlightRect.getWidth(), clipHeight);
            if (this.selectionState != 1) {
               g.fillArgbRect(this.highlightRect, item.getCursorStyle());
            }
         }

         // right-aligned icons are drawn after the selection highlight so they stay on top
         if (item.getKind() == 2 && itemImage != null && drawIconLater) {
            g.drawBitmap(itemImage, this.bounds.getRight() + 1 - iconLaterWidth - iconWidth, iconLaterY);
         }

         this.adjacentSeparator = false;
         // Two consecutive kind-1 items get no separator between them.
         if (itemCount > i + 1) {
            Menu nextItem = (Menu)this.items.elementAt(i + 1);
            if (item.getKind() == 1 && nextItem.getKind() == 1) {
               this.adjacentSeparator = true;
            }
         }

         // The separator is a 1-pixel line in the middle of the padding, drawn only strictly
         // inside bounds: itemY 100, block 40 and padding 10 put it at 144. Both branches advance
         // itemY by the same amount.
         if (this.drawSeparators && !this.adjacentSeparator && !this.hasImageItem) {
            int separatorY;
            if ((separatorY = itemY + blockHeight + (this.padding - 1) / 2) < this.bounds.getBottom() && separatorY > this.bounds.getTop()) {
               g.setColor(14540253);
               g.setClip(this.bounds.getLeft(), separatorY, this.bounds.getWidth(), 1);
               g.fillRect(this.bounds.getLeft(), separatorY, this.bounds.getWidth(), 1);
            }

            itemY += blockHeight + this.padding;
         } else {
            itemY += blockHeight + this.padding;
         }

         // Only items whose height stayed the same are deactivated; the rest remain active for
         // another pass.
         if (heightUnchanged) {
            item.deactivate();
         }
      }

      // Example: three items of height 40 with padding 10 give contentHeight 150, counted over the
      // filtered list when a filter is set.
      this.contentHeight = 0;
      int count = this.items.size();
      for(int i = 0; i < count; ++i) {
         this.contentHeight += this.padding + ((Menu)this.items.elementAt(i)).getLastIndex();
      }

      // Once the animation ends, the selection stays if its row is fully inside bounds; otherwise
      // a new one is chosen from the recorded positions.
      if (this.scrollAnimator != null && this.scrollAnimator.isDone()) {
         this.scrollAnimator = null;
         Menu selected = (Menu)this.items.elementAt(this.selectedIndex);
         boolean fullyVisible;
         if (selected != null) {
            int selectedTop = selected.getMode();
            int selectedBottom = selectedTop + selected.getLastIndex() - 1;
            fullyVisible = this.bounds.containsRow(selectedTop) && this.bounds.containsRow(selectedBottom);
         } else {
            fullyVisible = false;
         }

         if (!fullyVisible) {
            // pick the first fully visible item in scroll direction, else the most visible one
            int mostVisibleHeight = 0;
            int mostVisibleIndex = -1;
            this.selectedIndex = -1;
            // Scanning direction follows the animation: upward scrolls search from the first item,
            // downward ones from the last. The first fully visible item wins, else the largest
            // partial overlap; with no overlap at all, item 0 is selected and scroll resets.
            if (this.scrollUp) {
               int size = this.items.size();
               for(int i = 0; i < size; ++i) {
                  Menu candidate = (Menu)this.items.elementAt(i);
                  int visibleHeight;
                  if ((visibleHeight = this.itemHeight(candidate)) == candidate.getLastIndex()) {
                     this.selectedIndex = i;
                     break;
                  }

                  if (visibleHeight > mostVisibleHeight) {
                     mostVisibleHeight = visibleHeight;
                     mostVisibleIndex = i;
                  }
               }
            } else {
               for(int i = this.items.size() - 1; i >= 0; --i) {
                  Menu candidate = (Menu)this.items.elementAt(i);
                  int visibleHeight;
                  if ((visibleHeight = this.itemHeight(candidate)) == candidate.getLastIndex()) {
                     this.selectedIndex = i;
                     break;
                  }

                  if (visibleHeight > mostVisibleHeight) {
                     mostVisibleHeight = visibleHeight;
                     mostVisibleIndex = i;
                  }
               }
            }

            if (this.selectedIndex == -1) {
               this.selectedIndex = mostVisibleIndex;
            }

            if (this.selectedIndex == -1) {
               this.selectedIndex = 0;
               this.scrollOffset = 0;
            }
         }

         GameManager.getInstance().handleBack();
         this.markAllDirty();
      }

      // Puts the full list back, so callers outside paint see all items.
      this.items = savedItems;
      this.firstLayout = false;
      return true;
   }

   public final int getItemCount() {
      return this.items.size();
   }

   /**
    * Reads the filtered list while a filter is set; an out-of-range index returns null instead of
    * throwing.
    */
   public final Menu getItem(int i) {
      try {
         return this.filterType != -1 ? (Menu)this.filteredItems.elementAt(i) : (Menu)this.items.elementAt(i);
      } catch (ArrayIndexOutOfBoundsException e) {
         return null;
      }
   }

   public final int getSelectedIndex() {
      return this.selectedIndex;
   }

   public final void reclampScroll() {
      this.clampScroll(this.scrollOffset);
   }

   public final int getScrollOffset() {
      return this.scrollOffset;
   }

   public final void setWrapEnabled(boolean wrapEnabled) {
      this.wrapEnabled = wrapEnabled;
   }

   public final void setScrollOffset(int offset) {
      this.clampScroll(offset);
   }

   /**
    * No bounds check; paint and handleKey index items directly with this value.
    */
   public final void setSelectedIndex(int i) {
      this.selectedIndex = i;
   }

   /**
    * selectedIndex is left unchanged, so a caller refilling the list keeps the old index.
    */
   public final void clearItems() {
      this.items.removeAllElements();
      this.lastSelectable = -1;
      this.firstSelectable = -1;
   }

   /**
    * Appends an item, remembering the first and latest selectable positions, and selects the first
    * selectable item when nothing is selected yet.
    */
   public final void addItem(Menu item) {
      if (item.isSelectable()) {
         if (this.firstSelectable == -1) {
            this.firstSelectable = this.items.size();
         }

         if (this.lastSelectable == -1 || this.items.size() > this.lastSelectable) {
            this.lastSelectable = this.items.size();
         }
      }

      this.items.addElement(item);
      if (this.selectedIndex == -1 && item.isSelectable()) {
         this.selectedIndex = this.items.size() - 1;
      }

   }

   /**
    * Key 13 steps forward and 12 backward over selectable items, scrolling just enough to show the
    * new one; 15 and 14 page toward the end and start. Returns true only for the step keys, which
    * always send value 0. The filtered list is swapped in and restored on every exit path.
    */
   public final boolean handleKey(int key) {
      Vector old = this.items;
      if (this.filterType != -1) {
         this.items = this.filteredItems;
         // lastSelectable becomes the last index of the active list; the step loops skip
         // non-selectable items on their own.
         this.lastSelectable = this.items.size() - 1;
      } else {
         this.lastSelectable = this.items.size() - 1;
      }

      try {
         if (this.selectedIndex == -1) {
            this.items = old;
            return false;
         }

         if (key == 13) {
            if (this.selectedIndex < this.lastSelectable) {
               Menu currentItem = (Menu)this.items.elementAt(this.selectedIndex);
               int selectedPos = this.selectedIndex;

               Menu nextItem;
               do {
                  ++this.selectedIndex;
               } while(!(nextItem = (Menu)this.items.elementAt(this.selectedIndex)).isSelectable() && this.selectedIndex < this.items.size() - 1);

               int bottomEdge;
               // The new item's bottom plus half padding must fit: bottom 300, top 280, height 40,
               // padding 10 give 324, so content scrolls up by 24.
               if ((bottomEdge = nextItem.getMode() + nextItem.getLastIndex() + this.padding / 2 - 1) > this.bounds.getBottom()) {
                  int scrollAmount = bottomEdge - this.bounds.getBottom();
                  this.scrollOffset -= scrollAmount;
                  this.shiftItems(-scrollAmount);
                  this.markAllDirty();
               } else {
                  // Without a scroll, only the two affected rows are redrawn.
                  nextItem.activate();
                  currentItem.activate();
               }

               if (!nextItem.isSelectable()) {
                  this.selectedIndex = selectedPos;
               }
            } else if (this.wrapEnabled) {
               // Recorded tops are shifted back by the current offset so they match scrollOffset 0
               // before the next paint.
               this.shiftItems(-this.scrollOffset);
               this.selectedIndex = this.firstSelectable;
               this.scrollOffset = 0;
               this.markAllDirty();
            } else if (this.selectedIndex == this.lastSelectable) {
               // Without wrap, pressing again on the last item snaps to the end, or to 0 when
               // everything fits.
               if (this.bounds.getHeight() > this.contentHeight) {
                  this.scrollOffset = 0;
               } else {
                  this.scrollOffset = -(this.contentHeight - this.bounds.getHeight());
               }

               this.shiftItems(this.scrollOffset);
               this.markAllDirty();
            }

            this.items = old;
            this.sendValue(0);
            return true;
         }

         if (key == 12) {
            if (this.selectedIndex > this.firstSelectable) {
               int selectedPos = this.selectedIndex;
               Menu currentItem = (Menu)this.items.elementAt(this.selectedIndex);

               Menu nextItem;
               do {
                  --this.selectedIndex;
               } while(!(nextItem = (Menu)this.items.elementAt(this.selectedIndex)).isSelectable() && this.selectedIndex > 0);

               int topEdge;
               if ((topEdge = nextItem.getMode()) < this.bounds.getTop()) {
                  // Brings the item to half a padding below the top: top 40, item at 10, padding
                  // 10 scroll down by 35.
                  int scrollAmount = this.bounds.getTop() + this.padding / 2 - topEdge;
                  this.scrollOffset += scrollAmount;
                  this.shiftItems(scrollAmount);
                  this.markAllDirty();
               } else {
                  nextItem.activate();
                  currentItem.activate();
               }

               if (!nextItem.isSelectable()) {
                  this.selectedIndex = selectedPos;
               }
            } else if (this.wrapEnabled) {
               this.selectedIndex = this.lastSelectable;
               // max(0, ...) keeps the offset at 0 when the content fits.
               this.scrollOffset = -Math.max(0, this.contentHeight - this.bounds.getHeight());
               this.shiftItems(this.scrollOffset);
               this.markAllDirty();
            } else if (this.selectedIndex == this.firstSelectable) {
               this.scrollOffset = 0;
               this.shiftItems(this.scrollOffset);
               this.markAllDirty();
            }

            this.items = old;
            this.sendValue(0);
            return true;
         }

         // A kind-3 item first tries to move its own cursor; only when that fails does the list
         // scroll or jump.
         if (key == 15) {
            Menu item;
            if ((item = (Menu)this.items.elementAt(this.selectedIndex)).getKind() == 3 && item.moveNext()) {
               item.activate();
            } else if (this.bounds.getHeight() > this.contentHeight || this.scrollOffset == this.bounds.getHeight() - this.contentHeight) {
               // already at the end: jump to the last selectable item
               GameManager.getInstance().handleBack();

               // Scans back from the end for the last selectable item; both rows are activated so
               // both redraw.
               for(int pos = this.lastSelectable; pos > this.firstSelectable; --pos) {
                  Menu candidate;
                  if ((candidate = (Menu)this.items.elementAt(pos)).isSelectable()) {
                     if (this.selectedIndex != pos) {
                        candidate.activate();
                        Menu previous;
                        if ((previous = (Menu)this.items.elementAt(this.selectedIndex)) != null) {
                           previous.activate();
                        }

                        this.selectedIndex = pos;
                        this.sendValue(0);
                     }
                     break;
                  }
               }
            } else if (this.contentHeight > this.bounds.getHeight()) {
               // Animates three quarters of a page: height 320 scrolls content by -240.
               this.startScrollAnimation(-3 * this.bounds.getHeight() / 4);
            }
         } else if (key == 14) {
            Menu item;
            if ((item = (Menu)this.items.elementAt(this.selectedIndex)).getKind() == 3 && item.movePrevious()) {
               item.activate();
            } else if (this.scrollOffset == 0) {
               // already at the top: jump to the first selectable item
               GameManager.getInstance().handleBack();

               // Scans forward for the first selectable item and moves the selection there.
               for(int pos = this.firstSelectable; pos <= this.lastSelectable; ++pos) {
                  Menu candidate;
                  if ((candidate = (Menu)this.items.elementAt(pos)).isSelectable()) {
                     if (this.selectedIndex != pos) {
                        candidate.activate();
                        Menu previous;
                        if ((previous = (Menu)this.items.elementAt(this.selectedIndex)) != null) {
                           previous.activate();
                        }

                        this.selectedIndex = pos;
                        this.sendValue(0);
                     }
                     break;
                  }
               }
            } else if (this.contentHeight > this.bounds.getHeight()) {
               this.startScrollAnimation(3 * this.bounds.getHeight() / 4);
            }
         }

         this.items = old;
         return false;
      } catch (Throwable t) {
         this.items = old;
         return false;
      }
   }

   /**
    * Key 16 sends value 10 for the current selection, the same value a tap release sends.
    */
   public final boolean handleKeyReleased(int key) {
      if (this.selectedIndex == -1) {
         return false;
      } else if (key == 16) {
         this.sendValue(10);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Adds the offset to every recorded top in the active list so hit testing matches the new
    * scroll before paint records fresh positions.
    */
   private void shiftItems(int offset) {
      Vector old = this.items;
      if (this.filterType != -1) {
         this.items = this.filteredItems;
      }

      for(int i = 0; i < this.items.size(); ++i) {
         Menu item;
         (item = (Menu)this.items.elementAt(i)).setMode(item.getMode() + offset);
      }

      this.items = old;
   }

   public final void refresh() {
      this.markAllDirty();
   }

   /**
    * Every item is activated, and the next paint pass redraws the background.
    */
   private void markAllDirty() {
      this.needsRepaint = true;

      for(int i = 0; i < this.items.size(); ++i) {
         ((Menu)this.items.elementAt(i)).activate();
      }

   }

   /**
    * On show, selection moves to the first selectable item scanning from 0; an empty list clears
    * it. Every call, shown or hidden, marks all items dirty.
    */
   public final void setVisible(boolean show) {
      super.setVisible(show);
      if (show) {
         if (this.items.size() > 0) {
            for(this.selectedIndex = 0; !((Menu)this.items.elementAt(this.selectedIndex)).isSelectable() && this.selectedIndex < this.items.size() - 1; ++this.selectedIndex) {
            }

            if (!((Menu)this.items.elementAt(this.selectedIndex)).isSelectable() && this.selectedIndex < this.items.size() - 1) {
               this.selectedIndex = -1;
            }
         } else {
            this.selectedIndex = -1;
         }
      }

      this.refreshAndRedraw();
   }

   /**
    * Repeats are treated exactly like fresh presses.
    */
   public final boolean handleKeyRepeated(int navigatorEvent) {
      return this.handleKey(navigatorEvent);
   }

   public final void refreshAndRedraw() {
      this.markAllDirty();
      GameManager.getInstance().markDirty();
   }

   /**
    * Scrolls the list by vertical drags and consumes mostly horizontal swipes; returns true when
    * it acted. Drags from the right-hand strip beyond trackPercent of the right edge are ignored.
    */
   public final boolean onPointerDragged(int prevX, int prevY, int newX, int newY) {
      Renderer g = Engine.getGraphics();
      if (this.dragging) {
         if (prevX > this.bounds.getRight() * ProgressBar.trackPercent / 100) {
            return false;
         }

         int deltaX = Math.abs(prevX - newX);
         int deltaY = Math.abs(prevY - newY);
         // Example: dx 3 and dy 19 give 9 + 361 = 370, under the 400 fallback, so nothing happens
         // yet.
         if (deltaX * deltaX + deltaY * deltaY >= this.dragThresholdSq) {
            int slope = -1;
            if (deltaX != 0) {
               // Slope is dy/dx in fixed point; a purely vertical move keeps -1, which fails the
               // swipe test below.
               slope = Shared.fxDiv(Shared.toFx(Math.abs(deltaY)), Shared.toFx(Math.abs(deltaX)));
            }

            if (this.bounds.contains(newX, newY)) {
               // a mostly horizontal swipe is consumed without scrolling
               if (deltaX >= 0 && deltaX > deltaY && deltaX > g.getWidth() / 8 && slope >= 0 && slope <= this.maxSwipeSlope) {
                  this.dragConsumed = true;
                  return true;
               }

               int oldOffset = this.scrollOffset;
               // The offset comes from dragStart, then is clamped to [-(contentHeight - height),
               // 0], and recorded tops are shifted by the actual change.
               this.scrollOffset = this.dragStart - (prevY - newY);
               if (this.scrollOffset > 0) {
                  this.scrollOffset = 0;
               } else {
                  int offset = -Math.max(0, this.contentHeight - this.bounds.getHeight());
                  if (this.scrollOffset < offset) {
                     this.scrollOffset = offset;
                  }
               }

               this.shiftItems(this.scrollOffset - oldOffset);
               this.refreshAndRedraw();
               this.dragConsumed = true;
               return true;
            }

            // A drag that leaves bounds ends dragging; later moves are ignored until the next
            // press.
            this.dragging = false;
         }
      }

      return false;
   }

   /**
    * A press inside bounds selects the selectable item under it and starts a drag from the current
    * offset.
    */
   public final boolean onPointerPressed(int x, int y) {
      if (x > this.bounds.getRight() * ProgressBar.trackPercent / 100) {
         return false;
      } else if (this.bounds.contains(x, y)) {
         int idx = this.itemAtPoint(x, y);
         if (idx != -1) {
            this.selectedIndex = idx;
            this.refreshAndRedraw();
         }

         this.dragStart = this.scrollOffset;
         this.dragging = true;
         return true;
      } else {
         return false;
      }
   }

   /**
    * A release after a consumed drag is swallowed; otherwise a tap inside the vertical bounds
    * selects the first selectable item whose range contains y and sends value 10.
    */
   public final boolean onPointerReleased(int x, int y) {
      if (x > this.bounds.getRight() * ProgressBar.trackPercent / 100) {
         return false;
      } else if (this.dragConsumed) {
         this.dragConsumed = false;
         return true;
      } else if (y <= this.bounds.getBottom() && y >= this.bounds.getTop() && this.dragging) {
         this.dragging = false;
         Vector old = this.items;
         if (this.filterType != -1) {
            this.items = this.filteredItems;
         }

         int size = this.items.size();
         for(int i = 0; i < size; ++i) {
            Menu item;
            int itemTop = (item = (Menu)this.items.elementAt(i)).getMode();
            // The range includes the bottom row, so a y exactly on the boundary between two items
            // picks the earlier one.
            if (y >= itemTop && y <= itemTop + item.getLastIndex() && item.isSelectable()) {
               this.selectedIndex = i;
               this.sendValue(10);
               this.items = old;
               return true;
            }
         }

         this.items = old;
         return false;
      } else {
         return false;
      }
   }

   /**
    * Returns the index of the first selectable item whose recorded range contains y, or -1 when x
    * is outside bounds or nothing matches.
    */
   private int itemAtPoint(int x, int y) {
      Vector old = this.items;
      int selected = -1;
      if (this.filterType != -1) {
         this.items = this.filteredItems;
      }

      if (x >= this.bounds.getLeft() && x <= this.bounds.getRight()) {
         for(int i = 0; i < this.items.size(); ++i) {
            Menu item;
            int itemTop = (item = (Menu)this.items.elementAt(i)).getMode();
            int itemBottom = itemTop + item.getLastIndex();
            if (y >= itemTop && y <= itemBottom && item.isSelectable()) {
               selected = i;
               break;
            }
         }
      }

      this.items = old;
      return selected;
   }

   /**
    * Rows of the item inside bounds, from its recorded top and height; equals getLastIndex only
    * when the item is fully visible. Null gives 0.
    */
   private int itemHeight(Menu item) {
      if (item == null) {
         return 0;
      } else {
         int itemTop = item.getMode();
         int itemBottom = itemTop + item.getLastIndex() - 1;
         return this.bounds.overlapHeight(itemTop, itemBottom);
      }
   }

   /**
    * Starts an eased scroll unless one is already running. Keyframe values are cumulative
    * fractions of the amount: -240 yields -14, -24, -38, -79, -127, -192, -216 and -240 at times 0
    * to 100.
    */
   private void startScrollAnimation(int scrollY) {
      if (this.scrollAnimator == null) {
         this.scrollBase = this.scrollOffset;
         int amount = scrollY;
         Timeline anim = new Timeline(0, false, (Callback)null);
         anim.addEntry(0L, new Integer((int)(amount * 0.06)));
         anim.addEntry(10L, new Integer((int)(amount * 0.1)));
         anim.addEntry(20L, new Integer((int)(amount * 0.16)));
         anim.addEntry(40L, new Integer((int)(amount * 0.33)));
         anim.addEntry(50L, new Integer((int)(amount * 0.53)));
         anim.addEntry(70L, new Integer((int)(amount * 0.8)));
         anim.addEntry(80L, new Integer((int)(amount * 0.9)));
         anim.addEntry(100L, new Integer(amount));
         this.scrollAnimator = anim;
         this.scrollUp = scrollY < 0;
      }

   }

   /**
    * Takes effect on the next paint, which rebuilds filteredItems; getItem reads filteredItems
    * immediately.
    */
   public final void setFilterType(int filter) {
      this.filterType = filter;
   }

   public final int getFilterType() {
      return this.filterType;
   }

   /**
    * Outside paint this is the full, unfiltered vector itself.
    */
   public final Vector getItems() {
      return this.items;
   }
}

/**
 * Detects a key sequence that arms cheat entry, then matches the keys that follow against the
 * app's cheat list. While unarmed, handleKey compares each key with the stored sequence, and a
 * full match arms entry. While armed, checkKey collects keys 17 to 26 into keyBuffer and tests
 * them against each of 19 cheats: a complete entry toggles that cheat, a partial match keeps
 * collecting, and no match disarms. addTime disarms once 3000 units build up without a key press.
 */
public final class CheatCode extends Resources {
   public int[] sequence = null;
   public int sequenceLength;
   public int sequenceIndex;
   public int[] keyBuffer = null;
   public boolean armed;
   public int elapsed;
   public CheatIndicator timer;

   public CheatCode() {
      this.timer = new CheatIndicator();
      this.timer.owner = this;
      this.keyBuffer = new int[13];
   }

   public final boolean handleKey(int keyCode, boolean paused) {
      boolean handled = false;
      if(paused) {
         return false;
      } else {
         if(this.armed) {
            this.elapsed = 0;
            this.checkKey(keyCode);
            handled = true;
         } else if(this.sequence != null && keyCode == this.sequence[this.sequenceIndex++]) {
            this.elapsed = 0;
            this.timer.startUpdates();
            // Completing the sequence arms entry and restarts the index for the digit buffer.
            if(this.sequenceIndex == this.sequenceLength) {
               this.arm();
               this.sequenceIndex = 0;
            }
         } else {
            this.sequenceIndex = 0;
            this.timer.stopUpdates();
         }

         return handled;
      }
   }

   public final void setSequence(int[] keys, int keyCount) {
      this.sequence = null;
      this.sequence = new int[keyCount];
      this.sequenceLength = keyCount;

      for(int i = 0; i < keyCount; ++i) {
         this.sequence[i] = keys[i];
      }

   }

   private void arm() {
      this.armed = true;
      this.sequenceIndex = 0;
      this.elapsed = 0;
   }

   private void fail() {
      if(this.armed) {
         this.armed = false;
      }

      this.sequenceIndex = 0;
      this.timer.stopUpdates();
   }

   private void checkKey(int keyCode) {
      boolean fail = true;
      // Only codes 17 to 26 are collected; any other key disarms. The buffer holds 13 entries.
      if(keyCode >= 17 && keyCode <= 26) {
         this.keyBuffer[this.sequenceIndex++] = keyCode;
         CheatList cheats = App.getInstance().getCheats();

         int number;
         for(int i = 0; i < 19; ++i) {
            IntArrayHolder cheat = cheats.get(i);
            if(cheat != null) {
               int matchResult = matchPrefix(cheat, this.keyBuffer, this.sequenceIndex);
               // A complete entry disables an active cheat, or enables an inactive one with the
               // number parsed from its trailing keys, then ends entry.
               if(matchResult == 2) {
                  if(cheat.active) {
                     cheat.disable();
                  } else {
                     number = parseNumber(cheat, this.keyBuffer, this.sequenceIndex);
                     cheat.enable(number);
                  }

                  this.fail();
                  return;
               }

               if(matchResult == 1) {
                  fail = false;
               }
            }
         }
      }

      if(fail) {
         this.fail();
      }

   }

   public final void addTime(int delta) {
      this.elapsed += delta;
      if(this.elapsed >= 3000) {
         this.fail();
      }

   }

   // 0: no match, 1: prefix matches so far, 2: prefix and all digits entered
   private static int matchPrefix(IntArrayHolder entry, int[] buffer, int length) {
      int[] keys = entry.values;
      int prefixLength = entry.length;
      int digits = entry.count;
      // Only the prefix part is compared. With a prefix of 3 and a count of 2, two matching keys
      // return 1 and five keys return 2.
      int n = MathUtil.min(length, prefixLength);

      for(int i = 0; i < n; ++i) {
         if(buffer[i] != keys[i]) {
            return 0;
         }
      }

      if(length == prefixLength + digits) {
         return 2;
      } else {
         return 1;
      }
   }

   private static int parseNumber(IntArrayHolder entry, int[] buffer, int length) {
      int digits = entry.count;
      int value = 0;

      // Reads the last count keys, oldest first, as decimal digits: keys mapping to 4 then 2 give
      // 42.
      for(int i = digits - 1; i >= 0; --i) {
         value = value * 10 + LayoutUtils.digitToIndex(buffer[length - 1 - i]);
      }

      return value;
   }
}

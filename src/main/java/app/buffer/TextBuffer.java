/*
 * Growable text buffer: append parts of strings and code points, then read out everything at once.
 */
package app.buffer;

public final class TextBuffer {
   private final StringBuilder text = new StringBuilder();

   public TextBuffer appendRange(int beginIndex, int endIndex, String string) {
      this.text.append(string, beginIndex, endIndex);
      return this;
   }

   public TextBuffer appendCodePoint(int codePoint) {
      this.text.appendCodePoint(codePoint);
      return this;
   }

   /** Returns all text written so far and empties the buffer. */
   public String readText() {
      String result = this.text.toString();
      this.text.setLength(0);
      return result;
   }
}

/*
 * Input filter whose readLine collects bytes up to a line end and returns them as a String, one
 * char per byte. A line ends at a line feed, at end of stream, or at a carriage return with an
 * optional second one and an optional line feed. Any other byte read after those is pushed back,
 * and for that the stream is replaced by a PushbackInputStream once.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

public class LineReader extends FilterInputStream {

  public LineReader(InputStream in) {
    super(in);
  }

  /**
   * Shared across calls; it starts at 128 chars and grows in steps of 128.
   */
  public char[] buf = null;

  public String readLine() throws IOException {
    InputStream in = this.in;
    char[] buf = this.buf;
    if (buf == null) {
      buf = new char[128];
      this.buf = buf;
    }

    int c1;
    int room = buf.length;
    int offset = 0;

    loop:
    while (true) {
      switch (c1 = in.read()) {
        case -1:
        case '\n':
          break loop;

        case '\r':
          int c2 = in.read();
          // A doubled carriage return counts as a single line end.
          if (c2 == '\r') {
            c2 = in.read();
          }
          if ((c2 != '\n') && (c2 != -1)) {
            if (!(in instanceof PushbackInputStream)) {
              in = new PushbackInputStream(in);
              this.in = in;
            }
            ((PushbackInputStream) in).unread(c2);
          }
          break loop;

        default:
          // room counts free slots. For example, at offset 128 the buffer grows to 256 chars and
          // room resets to 127, leaving room for this char.
          if (--room < 0) {
            buf = new char[offset + 128];
            room = buf.length - offset - 1;
            System.arraycopy(this.buf, 0, buf, 0, offset);
            this.buf = buf;
          }
          buf[offset++] = (char) c1;
          break;
      }
    }
    // Null only at end of stream with nothing read; a last line with no line end is still
    // returned.
    if ((c1 == -1) && (offset == 0)) {
      return null;
    }
    return String.copyValueOf(buf, 0, offset);
  }
}

/*
 * Expression value that writes itself to a Writer, given an options map, and returns a Writer.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public interface WriterSerializer extends ExpressionContext {
  Writer write(Writer _output, Map _options)
      throws ParseException3, IOException;
}

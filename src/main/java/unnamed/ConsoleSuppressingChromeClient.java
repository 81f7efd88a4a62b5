/*
 * Chrome client that swallows page console output by marking every console message as handled.
 */
package unnamed;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public class ConsoleSuppressingChromeClient extends WebChromeClient {
  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    return true;
  }
}

/*
 * Returns the part of a string that follows the last match of a search text, found either
 * literally or by regular expression. P0 binds the target string into a method object. Its a
 * method takes one or two parameters, finds the end of the last match and wraps the remainder in
 * l1d, or returns n1e.Ro when nothing matches.
 */
package unnamed;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class l41 extends b11 {

  @Override
  public w0e P0(String expression, et4 context)  throws y0e
  {
    return new a(expression);
  }

  /**
   * Method object bound to the string the built-in was called on.
   */
  public class a implements v0e
  {
    public String a;
    
    public a(String text)
    {
      this.a = text;
    }
    
    @Override
    public Object a(List parameters)  throws y0e
    {
      int parameterCount = parameters.size();
      A0(parameterCount, 1, 2);
      String searchString = J0(parameters, 0);
      long matchFlags = 0;
      if (parameterCount > 1)
      {
        String patFlags = J0(parameters, 1);
        matchFlags = ekb.f(patFlags);
      }
      int index;
      // Without this bit the search is literal, and with ekb.f set both sides are lower-cased
      // first. For example, a = "a.b.c" with search "." gives lastIndexOf 3, index 4 and result
      // "c".
      if ((matchFlags & 0x100000000L) == 0)
      {
        ekb.b(h, matchFlags, true);
        if ((matchFlags & ekb.f) == 0)
          index = a.lastIndexOf(searchString);
        else
          index = a.toLowerCase().lastIndexOf(searchString.toLowerCase());
        if (index >= 0)
          index += searchString.length();
      }
      else
      {  // regular expression
        // An empty pattern is treated as matching at the very end, which gives an empty result.
        if (searchString.length() == 0)
          index = a.length();
        else
        {
          Pattern pat = ekb.c(searchString, (int) matchFlags);
          Matcher m = pat.matcher(a);
          if (m.find())
          {
            index = m.end();
            // Restarting one character past each match start also finds overlapping matches. For
            // "aXbXc" and "X" the ends are 2 and then 4, so "c" is returned.
            while (m.find(m.start() + 1))
              index = m.end();
          }
          else
            index = -1;
        }
      }
      if (index == -1)
        return n1e.Ro;
      return new l1d(a.substring(index));
    }
  }
}

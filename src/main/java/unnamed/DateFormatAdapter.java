/*
 * Adapts a java.text.DateFormat to the DateSerializer contract, always reporting itself as
 * formatted and nullable. Formatting first turns the input into a Date with DateConverter.toDate.
 * Parsing delegates to the wrapped format and rethrows any ParseException as
 * ParseFailureException, keeping the message and cause.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatAdapter extends DateSerializer {
   public final DateFormat dateFormat;

   public DateFormatAdapter(DateFormat dateFormat) {
      this.dateFormat = dateFormat;
   }

   @Override
   public String getPattern() {
      DateFormat format = this.dateFormat;
      // Only SimpleDateFormat can give back its pattern string, so other formats fall back to
      // toString.
      if (format instanceof SimpleDateFormat) {
         return ((SimpleDateFormat) format).toPattern();
      }
      return format.toString();
   }

   @Override
   public boolean isFormatted() {
      return true;
   }

   @Override
   public boolean isNullable() {
      return true;
   }

   @Override
   public String format(DateInput input) throws FormatException2 {
      return this.dateFormat.format(DateConverter.toDate(input));
   }

   @Override
   public Date parse(String text, int mode) throws ParseFailureException {
      try {
         return this.dateFormat.parse(text);
      } catch (ParseException e) {
         throw new ParseFailureException(e.getMessage(), e);
      }
   }
}

/*
 * Wraps a Date as a temporal value and records a type code chosen from its runtime class. The code
 * is 2 for java.sql.Date, 1 for Time, 3 for Timestamp, and otherwise the Conversion's default date
 * type. FACTORY casts the raw value to Date and the context to Conversion, so other types throw
 * ClassCastException.
 */
package unnamed;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

public class DateNode extends TemporalNode implements DateInput {
   public static final ValueResolver FACTORY = new ValueResolver() {
      @Override
      public ExpressionContext resolve(Object value, ResolverContext context) {
         return new DateNode((Date) value, (Conversion) context);
      }
   };
   public final int sqlType;

   public DateNode(Date date, Conversion conversion) {
      super(date, conversion);
      if (date instanceof java.sql.Date) {
         this.sqlType = 2;
      } else if (date instanceof Time) {
         this.sqlType = 1;
      } else if (date instanceof Timestamp) {
         this.sqlType = 3;
      } else {
         // A plain java.util.Date matches none of the SQL subclasses, so the conversion supplies
         // the code.
         this.sqlType = conversion.getDefaultDateType();
      }

   }

   @Override
   public Date getDate() {
      return (Date)this.value;
   }

   @Override
   public int getTypeCode() {
      return this.sqlType;
   }
}

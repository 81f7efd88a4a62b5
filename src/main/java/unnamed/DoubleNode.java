/*
 * Holds a double as a JSON floating-point number node. Text comes from NumberFormats.formatDouble,
 * serialization writes the raw double, and equality and hashing both follow the value's bit
 * pattern.
 */
package unnamed;

import java.io.IOException;

public class DoubleNode extends ValueNode {
   public final double _value;

   public DoubleNode(double value) {
      this._value = value;
   }

   public static DoubleNode of(double value) {
      return new DoubleNode(value);
   }

   @Override
   public String asText() {
      return NumberFormats.formatDouble(this._value);
   }

   @Override
   public int asInt() {
      // The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2. NaN gives 0, and values
      // outside int range clamp to Integer.MAX_VALUE or MIN_VALUE.
      return (int)this._value;
   }

   @Override
   public final void serialize(JsonGenerator generator, SerializerProvider2 provider) throws IOException {
      generator.writeNumber(this._value);
   }

   @Override
   public JsonToken2 getNodeType() {
      return JsonToken2.VALUE_NUMBER_FLOAT;
   }

   @Override
   public boolean equals(Object other) {
      boolean result = true;
      if (other == this) {
         return true;
      } else if (other == null) {
         return false;
      } else if (other instanceof DoubleNode && Double.compare(this._value, ((DoubleNode)other)._value) == 0) {
         return result;
      } else {
         result = false;
         return result;
      }
   }

   @Override
   public int hashCode() {
      long bits = Double.doubleToLongBits(this._value);
      // XORs the high and low 32 bits of the canonical bit pattern, so values that are equal under
      // Double.compare hash alike.
      return (int)bits ^ (int)(bits >> 32);
   }
}

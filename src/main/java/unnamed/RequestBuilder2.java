/*
 * Builder contract: add entries one at a time, then build returns a BuiltRequest.
 */
package unnamed;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

public abstract interface RequestBuilder2{
   @CanIgnoreReturnValue
   public abstract RequestBuilder2 add(RequestEntry entry);
   public abstract BuiltRequest build();
}

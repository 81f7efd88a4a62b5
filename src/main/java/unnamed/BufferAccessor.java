/*
 * Abstracts slicing and single-byte reads on no3 buffers, and copying the accessor itself.
 */
package unnamed;

import ads_mobile_sdk.no3;

public interface BufferAccessor
{
  public abstract no3 slice(no3 buffer, int start, int end);
  
  public abstract byte readByte(no3 buffer, int index);
  
  public abstract BufferAccessor copy();
}

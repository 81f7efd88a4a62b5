package unnamed

class ErrorResult(
  /**
   * The image of the failed request, if any.
   */
  override val image: SizedDrawable?,

  /**
   * The request that was executed.
   */
  override val request: ImageRequest2,

  /**
   * The throwable that caused the request to fail.
   */
  val throwable: Throwable
) : ImageRequestProvider {

  /**
   * Equal only when image, request and throwable are all equal. A Throwable that does not override
   * equals compares by identity, so two results from separate exceptions differ.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ErrorResult) return false
    if (image != other.image) return false
    if (request != other.request) return false
    if (throwable != other.throwable) return false
    return true
  }

  /**
   * Uses the same three fields as equals, with multiplier 31. A null image contributes 0.
   */
  override fun hashCode(): Int {
    var result = image?.hashCode() ?: 0
    result = 31 * result + request.hashCode()
    result = 31 * result + throwable.hashCode()
    return result
  }

  override fun toString(): String {
    return "ErrorResult(" +
      "image=$image, " +
      "request=$request, " +
      "throwable=$throwable)"
  }
}

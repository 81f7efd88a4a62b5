/*
 * Holds a protocol name with major and minor version numbers. Equality and the hash use all three
 * fields. The companion holds shared constants for common protocols, and Default returns HTTP_1_1.
 */
package unnamed

class ProtocolVersion constructor(name: String, major: Int, minor: Int) {
  val major: Int

  val minor: Int

  val name: String

  /**
   * For example, HTTP_1_1 prints as "HTTP/1.1" and SPDY_3 as "SPDY/3.0".
   */
  public override fun toString(): String = "$name/$major.$minor"

  /**
   * The fields are folded with the multiplier 31 in the same order that equals checks them.
   */
  public override fun hashCode(): Int {
    var result: Int = this.name.hashCode()
    result = result * 31 + this.major.hashCode()
    result = result * 31 + this.minor.hashCode()
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ProtocolVersion) return false
    if (this.name != other.name) return false
    if (this.major != other.major) return false
    if (this.minor != other.minor) return false
    return true
  }

  public companion object {
    public val HTTP_2_0: ProtocolVersion = ProtocolVersion("HTTP", 2, 0)

    public val HTTP_1_1: ProtocolVersion = ProtocolVersion("HTTP", 1, 1)

    public val HTTP_1_0: ProtocolVersion = ProtocolVersion("HTTP", 1, 0)

    public val SPDY_3: ProtocolVersion = ProtocolVersion("SPDY", 3, 0)

    public val QUIC_1: ProtocolVersion = ProtocolVersion("QUIC", 1, 0)

    /**
     * The getter returns the same HTTP_1_1 object, so it is identical to it as well as equal.
     */
    public val Default: ProtocolVersion
      get() = HTTP_1_1
  }

  /**
   * The vals declared above receive their constructor values here, when the object is constructed.
   */
  init {
    this.name = name
    this.major = major
    this.minor = minor
  }
}

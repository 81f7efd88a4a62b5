/*
 * Mutable tag descriptor holding a name, a second string (systemId), a publicId and an int bit set
 * of flags. The flagBit constants are single bits from 1 up to 1024, and the has/lacks helpers
 * test them against flags. The two-argument constructor fills systemId with
 * Normalizer.normalize(tagName), while create looks tokens up in TagRegistry.html() instead of
 * constructing them. equals compares all three strings plus flags, but hashCode uses only name and
 * publicId, so equal tokens still hash alike.
 */
package unnamed;

import java.util.Objects;

public class HtmlTagToken implements Cloneable {
  public static int flagBit0 = 1;

  public static int flagBit1 = 1 << 1;

  public static int flagBit2 = 1 << 2;

  public static int flagBit3 = 1 << 3;

  public static int flagBit4 = 1 << 4;

  public static int flagBit5 = 1 << 5;

  public static int flagBit6 = 1 << 6;

  public static int flagBit7 = 1 << 7;

  public static int flagBit8 = 1 << 8;

  public static int flagBit9 = 1 << 9;

  public static int flagBit10 = 1 << 10;

  /**
   * Bit set built from the flagBit constants; it starts empty.
   */
  public int flags = 0;
  public String name;

  public String systemId;
  public String publicId;

  public HtmlTagToken(String tagName, String publicId) {

    this(tagName, Normalizer.normalize(tagName), publicId);
  }

  public HtmlTagToken(String name, String systemId, String publicId) {
    this.name = name;
    this.systemId = systemId;
    this.publicId = publicId;
  }

  public static HtmlTagToken create(String token, String namespace, Normalizer normalizer) {
    return TagRegistry.html().valueOf(token, null, namespace, normalizer.preserveCase());
  }

  @Override
  public HtmlTagToken clone() {
    try {
      return (HtmlTagToken) super.clone();
    } catch (CloneNotSupportedException e) {
      ExceptionRethrower.rethrow(e);
      return null;
    }
  }

  public String getName() {
    return this.name;
  }

  public boolean hasFlag(int flag) {
    return (flags & flag) != 0;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof HtmlTagToken)) {
      return false;
    }

    HtmlTagToken token = (HtmlTagToken) obj;
    return Objects.equals(name, token.name)
        && Objects.equals(systemId, token.systemId)
        && Objects.equals(publicId, token.publicId)
        && flags == token.flags;
  }

  public boolean hasFlagBit2() {
    return (flags & flagBit2) != 0;
  }

  public boolean hasFlagBit1() {
    return (flags & flagBit1) != 0;
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, publicId);
  }

  public boolean lacksFlagBit2() {
    return (flags & flagBit2) == 0;
  }

  public boolean hasFlagBit0() {
    return (flags & flagBit0) != 0;
  }

  public boolean hasFlagBit4OrBit1() {
    return (flags & flagBit4) != 0 || (flags & flagBit1) != 0;
  }

  public String getSystemId() {
    return systemId;
  }

  public String getPublicId() {
    return publicId;
  }

  public boolean hasFlagBit6() {
    return (flags & flagBit6) != 0;
  }

  /**
   * flagBit0 is always set as well, so addFlags(0) still marks bit 0. For example, flags 0 with
   * addFlags(flagBit7) gives 1 | 128 = 129. Returns this, so calls can be chained.
   */
  public HtmlTagToken addFlags(int addFlags) {
    flags = flags | addFlags | flagBit0;
    return this;
  }

  public void setFlagBit5() {
    flags = flags | flagBit5;
  }

  /**
   * Bit 7 is checked first, so a token with both bit 7 and bit 8 yields Rcdata; a token with
   * neither yields null.
   */
  public TokenizerState getContentModel() {
    if (hasFlag(flagBit7)) {
      return TokenizerState.Rcdata;
    }

    if (hasFlag(flagBit8)) {
      return TokenizerState.Rawtext;
    }

    return null;
  }

  @Override
  public String toString() {
    return name;
  }
}

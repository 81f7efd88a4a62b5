package unnamed;

/**
 * A text node.
 */
public class TextNode2 extends AbstractValueNode {

  /**
   * Create a new TextNode representing the supplied (unencoded) text).
   *
   * @param text raw text
   */
  public TextNode2(String text) {
    super(text);
  }

  /** Test if this node contains only whitespace.
   *
   * @return true if this text node contains a blank string; false otherwise
   */
  public boolean isBlank() {
    return StringUtil2.isBlank(getValue());
  }

  /**
   * Get the text content of this text node.
   * @return Unencoded text content of this text node.
   */
  public String getText() {
    return getValue();
  }

  @Override
  public String nodeNameValue() {
    return "#text";
  }

  /**
   * Get the text content of this node with its whitespace normalized.
   *
   * @return normalized text
   */
  public String getNormalizedText() {
    return StringUtil2.normalizeWhitespace(getText());
  }

  @Override
  public void outerHtmlHead(OutputAccumulator accumulator, Document.OutputSettings out) {
    HtmlEscaper.escape(accumulator, getValue(), out, 1);
  }

  @Override
  public String toString() {
    return outerHtml();
  }

  public static boolean endsWithSpace(StringBuilder sb) { return sb.length() != 0 && sb.charAt(sb.length() - 1) == ' ';}

  /**
   * Create a new copy of this TextNode.
   *
   * @return a copy of this TextNode
   */
  @Override
  public TextNode2 clone() {
    return (TextNode2) super.clone();
  }
}

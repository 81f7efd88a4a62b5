/*
 * Represents a run of literal template text and carries the whitespace rules applied to it before
 * output. trimWhitespace first lets trim directives on the same source line cut the text through
 * applyRightTrim and applyLeftTrim, then, when asked, removes a whitespace-only first or last line
 * measured by leadingCharsToStrip and trailingCharsToStrip. Those checks consult neighbouring
 * terminal nodes through heedsLeadingWhitespace and heedsTrailingWhitespace, which read the
 * neighbours' current text. text is always replaced by a new array rather than edited in place,
 * and beginLine, beginColumn and endColumn are adjusted to match.
 */
package unnamed;

import java.io.IOException;

public final class TextNode extends Node
{
    /**
     * Replaced by the trim methods and setText; writeTo emits exactly these characters.
     */
    public char[] text;
    /**
     * Affects only format(true), which wraps the text in noparse tags.
     */
    public final boolean unparsed;

    public TextNode(final String s, final boolean b) {
        this(s.toCharArray(), b);
    }

    public TextNode(final char[] text, final boolean unparsed) {
        this.text = text;
        this.unparsed = unparsed;
    }

    @Override
    public String getNodeName() {
        return "#text";
    }

    /**
     * With b false only null or empty text is blank; with b true, all-whitespace text also counts
     * when each side is a non-output element or nothing at top level, such as spaces between an
     * assignment and a comment.
     */
    @Override
    public boolean isBlank(final boolean b) {
        final char[] text = this.text;
        if (text == null || text.length == 0) {
            return true;
        }
        if (b) {
            if (!StringHelper.isAllWhitespace(text)) {
                return false;
            }
            final boolean topLevel = this.isTopLevelText(this.getParent());
            final Node previous = this.previousSibling();
            final Node next = this.nextSibling();
            if ((previous == null && topLevel || this.isNonOutputElement(previous)) && (next == null && topLevel || this.isNonOutputElement(next))) {
                return true;
            }
        }
        return false;
    }

    public int getNodeType() {
        return 1;
    }

    /**
     * Only index 0 exists; any other index calls Assert.fail and then returns null.
     */
    @Override
    public ChildType getValueType(final int n) {
        switch (n) {
            case 0: {
                return ChildType.CONTENT;
            }
            default: {
                Assert.fail();
                return null;
            }
        }
    }

    /**
     * Builds a new String each call, so callers never hold the node's array.
     */
    @Override
    public Object getValue(final int n) {
        switch (n) {
            case 0: {
                return new String(this.text);
            }
            default: {
                Assert.fail();
                return null;
            }
        }
    }

    /**
     * When applyLeftTrim finds a directive after the text on its end line, trailing stripping is
     * skipped; when applyRightTrim finds one before it on its begin line, leading stripping is
     * skipped. Automatic stripping never touches the first node at top level.
     */
    @Override
    public Node trimWhitespace(final boolean b) {
        if (this.text.length != 0) {
            final boolean leftTrimmed = this.applyLeftTrim();
            final boolean rightTrimmed = this.applyRightTrim();
            if (b && this.text.length != 0 && (!this.isTopLevelText(this.getParent()) || this.previousSibling() != null)) {
                int trailing = 0;
                if (!leftTrimmed) {
                    trailing = this.trailingCharsToStrip();
                }
                int leading = 0;
                if (!rightTrimmed) {
                    leading = this.leadingCharsToStrip();
                }
                if (leading != 0 || trailing != 0) {
                    // Example: "  \nfoo\n  " with no whitespace-sensitive neighbours gives leading
                    // 3 and trailing 2, so slice(3, 7) leaves "foo\n", and beginLine moves to the
                    // next line at column 1.
                    this.text = slice(this.text, leading, this.text.length - trailing);
                    if (leading > 0) {
                        ++this.beginLine;
                        this.beginColumn = 1;
                    }
                    if (trailing > 0) {
                        this.endColumn = 0;
                    }
                }
            }
        }
        return this;
    }

    // Applies left-trim directives found on the line where this text ends.
    public final boolean applyLeftTrim() {
        Node node = this.nextTerminalNode();
        // Becomes true for any directive with trimLeft or with neither flag, telling
        // trimWhitespace to skip trailing stripping.
        boolean b = false;
        for (; node != null && node.beginLine == this.endLine; node = node.nextTerminalNode()) {
            if (node instanceof TrimDirective) {
                final TrimDirective trimDirective = (TrimDirective)node;
                final boolean trimLeft = trimDirective.trimLeft;
                if (!trimLeft && !trimDirective.trimRight) {
                    b = true;
                }
                if (trimLeft) {
                    int n = this.findLastLineBreak();
                    // Needs a line break, or a start at column 1, so only text on the directive's
                    // own line is cut; "abc\n   " becomes "abc\n" and "abc\n  x" becomes "abc\nx".
                    // With no break n becomes 0 and the whole text is the rest.
                    if (n >= 0 || this.beginColumn == 1) {
                        final char[] text = this.text;
                        ++n;
                        final char[] head = slice(text, 0, n);
                        final char[] rest = tail(this.text, n);
                        if (StringHelper.isAllWhitespace(rest)) {
                            this.text = head;
                            this.endColumn = 0;
                        }
                        else {
                            int n2;
                            // Cannot run past the end, since rest holds a non-whitespace character
                            // here.
                            for (n2 = 0; Character.isWhitespace(rest[n2]); ++n2) {}
                            this.text = concat(head, tail(rest, n2));
                        }
                    }
                    b = true;
                }
            }
        }
        return b;
    }

    // Applies right-trim directives found on the line where this text begins.
    public final boolean applyRightTrim() {
        Node node = this.previousTerminalNode();
        // True works as in applyLeftTrim but suppresses leading stripping; text with no line break
        // returns false at once, even if a directive was already seen.
        boolean b = false;
        for (; node != null && node.endLine == this.beginLine; node = node.previousTerminalNode()) {
            if (node instanceof TrimDirective) {
                final TrimDirective trimDirective = (TrimDirective)node;
                if (!trimDirective.trimLeft && !trimDirective.trimRight) {
                    b = true;
                }
                if (trimDirective.trimRight) {
                    final int firstLineBreak = this.findFirstLineBreak();
                    int n = firstLineBreak + 1;
                    if (n == 0) {
                        return false;
                    }
                    final char[] text = this.text;
                    // A CRLF pair counts as one break, so head ends after the LF.
                    if (text.length > n && text[firstLineBreak] == '\r' && text[n] == '\n') {
                        n = firstLineBreak + 2;
                    }
                    char[] rest = tail(text, n);
                    final char[] head = slice(this.text, 0, n);
                    // A whitespace-only first line is dropped whole; otherwise only whitespace
                    // before and including the break is cut, so "x  \n  " becomes "x" when nothing
                    // later on the line heeds trailing whitespace.
                    if (StringHelper.isAllWhitespace(head)) {
                        this.text = rest;
                        ++this.beginLine;
                        this.beginColumn = 1;
                    }
                    else {
                        int n2;
                        for (n2 = head.length - 1; Character.isWhitespace(this.text[n2]); --n2) {}
                        final char[] trimmedHead = slice(this.text, 0, n2 + 1);
                        if (StringHelper.isAllWhitespace(rest)) {
                            Node other = this.nextTerminalNode();
                            int dropRest = 1;
                            // A later trimLeft directive on the end line always forces the drop
                            // and ends the scan, even after a node that heeds trailing whitespace.
                            for (; other != null && other.beginLine == this.endLine; other = other.nextTerminalNode()) {
                                if (other.heedsTrailingWhitespace()) {
                                    dropRest = 0;
                                }
                                if (other instanceof TrimDirective && ((TrimDirective)other).trimLeft) {
                                    dropRest = 1;
                                    break;
                                }
                            }
                            if (dropRest != 0) {
                                rest = CharArrays.EMPTY;
                            }
                        }
                        this.text = concat(trimmedHead, rest);
                    }
                    b = true;
                }
            }
        }
        return b;
    }

    /**
     * Index of the first CR or LF, or -1 when there is none; findLastLineBreak does the same from
     * the end.
     */
    public final int findFirstLineBreak() {
        final char[] text = this.text;
        for (int i = 0; i < text.length; ++i) {
            final char c;
            if ((c = text[i]) == '\r' || c == '\n') {
                return i;
            }
        }
        return -1;
    }

    /**
     * True for no parent or a parentless NodeSequence, meaning the text sits at the root.
     */
    public final boolean isTopLevelText(final Node node) {
        return node == null || (node.getParent() == null && node instanceof NodeSequence);
    }

    public final int findLastLineBreak() {
        final char[] text = this.text;
        for (int i = text.length - 1; i >= 0; --i) {
            final char c;
            if ((c = text[i]) == '\r' || c == '\n') {
                return i;
            }
        }
        return -1;
    }

    /**
     * Elements that produce no output, so whitespace beside them can count as blank.
     */
    public final boolean isNonOutputElement(final Node node) {
        return node instanceof MacroDefinition || node instanceof Assignment || node instanceof AssignmentBlock || node instanceof SettingDirective
                || node instanceof ImportDirective || node instanceof CommentNode;
    }

    @Override
    public Node[] writeTo(final Context2 context2) throws IOException {
        context2.getWriter().write(this.text);
        return null;
    }

    /**
     * Length of the first line, break included, when it is whitespace only and no earlier node on
     * the begin line heeds trailing whitespace; otherwise 0, and always 0 without a break.
     */
    public final int leadingCharsToStrip() {
        final int n = this.findFirstLineBreak();
        if (n == -1 && this.beginColumn != 1) {
            return 0;
        }
        int n2 = n + 1;
        final char[] text = this.text;
        // n2 > 0 keeps text[n] from being read at index -1 when there is no break.
        if (text.length > n2 && n2 > 0 && text[n] == '\r' && text[n2] == '\n') {
            n2 = n + 2;
        }
        if (!StringHelper.isWhitespaceRange(text, 0, n2)) {
            return 0;
        }
        for (Node node = this.previousTerminalNode(); node != null && node.endLine == this.beginLine; node = node.previousTerminalNode()) {
            if (node.heedsTrailingWhitespace()) {
                return 0;
            }
        }
        return n2;
    }

    public void setText(final String s) {
        this.text = s.toCharArray();
    }

    /**
     * Length of the whitespace after the last break, unless a later node on the end line heeds
     * leading whitespace. With no break, text starting at column 1 is measured from index 0, so
     * all of it is a candidate.
     */
    public final int trailingCharsToStrip() {
        final int n = this.findLastLineBreak();
        if (n == -1 && this.beginColumn != 1) {
            return 0;
        }
        final char[] text = this.text;
        final int n2 = n + 1;
        if (!StringHelper.isWhitespaceFrom(text, n2)) {
            return 0;
        }
        for (Node node = this.nextTerminalNode(); node != null && node.beginLine == this.endLine; node = node.nextTerminalNode()) {
            if (node.heedsLeadingWhitespace()) {
                return 0;
            }
        }
        return this.text.length - n2;
    }

    /**
     * true rebuilds the source form, false gives a "text" label followed by the quoted content.
     */
    @Override
    public String format(final boolean b) {
        final char[] text = this.text;
        if (b) {
            final String s = new String(text);
            return this.unparsed ? ("<#noparse>" + s + "</#noparse>") : s;
        }
        return "text " + StringHelper.quote(new String(text));
    }

    /**
     * True when the last line has visible content: "foo  " yes, "foo\n  " no; text that is blank
     * in the isBlank(true) sense never does.
     */
    @Override
    public boolean heedsTrailingWhitespace() {
        if (this.isBlank(true)) {
            return false;
        }
        for (int i = this.text.length - 1; i >= 0; --i) {
            final char c;
            if ((c = this.text[i]) == '\n' || c == '\r') {
                return false;
            }
            if (!Character.isWhitespace(c)) {
                return true;
            }
        }
        return true;
    }

    /**
     * Mirror of heedsTrailingWhitespace scanning from the start: "  foo" yes, "  \nfoo" no.
     */
    @Override
    public boolean heedsLeadingWhitespace() {
        if (this.isBlank(true)) {
            return false;
        }
        for (int i = 0; i < this.text.length; ++i) {
            final char c;
            if ((c = this.text[i]) == '\n' || c == '\r') {
                return false;
            }
            if (!Character.isWhitespace(c)) {
                return true;
            }
        }
        return true;
    }

    public static char[] concat(final char[] array, final char[] array2) {
        final char[] array3 = new char[array.length + array2.length];
        System.arraycopy(array, 0, array3, 0, array.length);
        System.arraycopy(array2, 0, array3, array.length, array2.length);
        return array3;
    }

    public static char[] tail(final char[] array, final int n) {
        return slice(array, n, array.length);
    }

    /**
     * Copies the range from n up to n2 into a new array; a reversed or out-of-bounds range throws.
     */
    public static char[] slice(final char[] array, final int n, final int n2) {
        final int n3 = n2 - n;
        final char[] array2 = new char[n3];
        System.arraycopy(array, n, array2, 0, n3);
        return array2;
    }
}

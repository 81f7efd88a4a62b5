/*
 * Adds a text to BaseMessageItem and includes it in equality: two items are equal only if their
 * classes are identical, the superclass fields match, and the texts are equal or both null.
 */
package unnamed;

public class MessageItem extends BaseMessageItem {
    public final String text;

    public MessageItem(String id, MessageAuthor author, zendesk.classic.messaging.n.j.a messageType,
            DeliveryStatus status, String text) {
        super(id, author, messageType, status);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        MessageItem that = (MessageItem) o;
        return text != null ? text.equals(that.text) : that.text == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Combines the superclass hash as 31 * h plus the text's hash, counting a null text as 0,
        // so equal items hash equally.
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }
}

// Stand-in for the greeting-card host that the birthdays screens read (category files of cards and
// the cards' art): each category lists one card drawn here as a plain PNG.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class GreetingCards {
    static final String PATH = "cards/";
    static final String CARD_IMAGE = "card.png";
    static final String LOGO_IMAGE = "logo.png";
    private static final Pattern CATEGORY_FILE = Pattern.compile("greeting_cards_([a-z_]+)_android\\.json");

    private GreetingCards() {
    }

    /** The file's bytes and content type, or null when the host has no such file. */
    static Object[] file(String name, String base) {
        Matcher category = CATEGORY_FILE.matcher(name);
        if (category.matches()) {
            return new Object[]{categoryFile(category.group(1), base).toString().getBytes(StandardCharsets.UTF_8), "application/json"};
        }
        if (name.equals(CARD_IMAGE)) {
            return new Object[]{png(360, new Color(0xE91E63), new Color(0xFFF59D)), "image/png"};
        }
        if (name.equals(LOGO_IMAGE)) {
            return new Object[]{png(48, new Color(0x1565C0), Color.WHITE), "image/png"};
        }
        return null;
    }

    private static JsonObject categoryFile(String basename, String base) {
        JsonObject card = new JsonObject();
        card.addProperty("id", Math.abs(basename.hashCode()));
        card.addProperty("previewImage", CARD_IMAGE);
        JsonObject image = new JsonObject();
        image.addProperty("image", CARD_IMAGE);
        image.addProperty("imageBig", CARD_IMAGE);
        JsonArray images = new JsonArray();
        images.add(image);
        card.add("images", images);
        card.addProperty("postSize", "{360,360}");
        JsonObject logos = new JsonObject();
        logos.addProperty("dormezo", base + "/" + PATH + LOGO_IMAGE);
        JsonObject watermark = new JsonObject();
        watermark.add("images", logos);
        watermark.addProperty("rect", "{{300,310},{48,48}}");
        card.add("watermarkObject", watermark);
        JsonObject text = placeholder("{{20,20},{320,80}}");
        JsonObject title = new JsonObject();
        title.addProperty("en_US", "Happy " + basename.replace('_', ' ') + "!");
        text.add("title", title);
        text.addProperty("font-size", "28");
        text.addProperty("min-font-size", "12");
        text.addProperty("text-color", "#FFFFFF");
        text.addProperty("max-lines", "2");
        text.addProperty("text-align", "center");
        JsonArray texts = new JsonArray();
        texts.add(text);
        card.add("userTextInputBoxes", texts);
        JsonArray photos = new JsonArray();
        photos.add(placeholder("{{110,120},{140,140}}"));
        card.add("imagePlaceholders", photos);

        JsonArray cards = new JsonArray();
        cards.add(card);
        JsonObject category = new JsonObject();
        category.addProperty("id", Math.abs(basename.hashCode()) % 1000);
        category.addProperty("basename", basename);
        category.addProperty("url_base_prefix", base + "/" + PATH);
        category.add("cards", cards);
        JsonObject file = new JsonObject();
        file.add("category", category);
        return file;
    }

    private static JsonObject placeholder(String rect) {
        JsonObject placeholder = new JsonObject();
        placeholder.addProperty("rotation", "0");
        placeholder.addProperty("rect", rect);
        return placeholder;
    }

    private static byte[] png(int size, Color background, Color shape) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, size, size);
        g.setColor(shape);
        g.fillOval(size / 4, size / 4, size / 2, size / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}

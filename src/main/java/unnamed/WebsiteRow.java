/*
 * Row that shows one website value from a multi-value property. The constructor resolves the
 * property's type name to a WebsiteType once. createView then builds the row from that type's
 * description, the url, an optional web icon and a click handler that opens the url.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.syncmeapp.R;
import com.dormezo.ui.rows.MultiValueProperty;
import com.dormezo.ui.rows.groups.EntityItem;
import com.dormezo.utils.ThirdPartyIntentsUtil;
import com.dormezo.utils.types.WebsiteTypeUtils;

import org.jetbrains.annotations.NotNull;

public class WebsiteRow extends EntityItem<MultiValueProperty<String>> {
    public final LayoutInflater inflater;
    @NonNull
    public final MultiValueProperty<String> property;
    @Nullable
    public WebsiteTypeUtils.WebsiteType selectedType;
    public final WebsiteTypeUtils websiteTypeUtils;

    public WebsiteRow(@NonNull Context context, @NonNull MultiValueProperty<String> property) {
        super(context);
        this.property = property;
        this.websiteTypeUtils = new WebsiteTypeUtils();
        this.inflater = LayoutInflater.from(context);
        String typeName = property.getType();
        // Stays null when the property has no type name, and getDescription then receives null.
        WebsiteTypeUtils.WebsiteType websiteType = null;
        if (typeName != null) {
            websiteType = this.websiteTypeUtils.getTypeByName(typeName);
        }
        this.selectedType = websiteType;
    }

    @NonNull
    @Override // com.dormezo.ui.rows.groups.EntityItem
    public View createView(@NotNull ViewGroup root) {
        // Read once, so the displayed text and the click handler use the same url.
        String url = this.property.getValue();
        // Passes 0 instead of the web icon resource when shouldShowIcon returns false.
        return rowViewFactory().createRow(this.inflater, root, this.websiteTypeUtils.getDescription(getContext(), this.selectedType), url, shouldShowIcon() ? R.drawable.ic_web_24_px : 0, view -> openWebsite(url, view), new ContentDescription(getContext(), url)).getView();
    }

    private void openWebsite(String url, View view) {
        // Casts the context to Activity, so a row created with any other Context throws
        // ClassCastException when clicked.
        ThirdPartyIntentsUtil.openWebsite((Activity) getContext(), url, false);
    }
}

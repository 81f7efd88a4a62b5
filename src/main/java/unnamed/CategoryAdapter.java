package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormezo.birthdays.general.enums.GreetingCardCategory;
import com.dormezo.birthdays.objects.GreetingCardCategoryObject;
import com.dormezo.syncmeapp.R;

import java.util.List;

/**
 * The greeting-card categories of the chooser's bottom bar; the selected category's icon is
 * darkened.
 */
public class CategoryAdapter extends BaseAdapter {
    private final List<GreetingCardCategoryObject> categories;
    private final LayoutInflater layoutInflater;
    private GreetingCardCategory selectedCategory;

    public CategoryAdapter(Context context, List<GreetingCardCategoryObject> categories) {
        this.categories = categories;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setSelectedCategory(GreetingCardCategory category) {
        selectedCategory = category;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public GreetingCardCategoryObject getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return categories.get(position).getCategoryId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.birthdays_greeting_card_categories, viewGroup, false);
        }
        ImageView icon = view.findViewById(android.R.id.icon);
        TextView label = view.findViewById(android.R.id.text1);
        GreetingCardCategoryObject item = getItem(position);
        icon.setImageResource(item.getCategoryIconId());
        label.setText(item.getCategoryNameResId());
        if (item.getGreetingCardCategory() == selectedCategory) {
            icon.setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
        } else {
            icon.setColorFilter(null);
        }
        return view;
    }
}

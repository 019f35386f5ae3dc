package data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welnovik.samoantoenglishtranslator.R;

import java.util.ArrayList;

/**
 * Shows each entry's two texts. The adapter keeps the list object it is given, so clearing that list and
 * calling notifyDataSetChanged empties the screen.
 */
public class TranslationAdapter extends ArrayAdapter<LanguageEntry> {

    public TranslationAdapter(Context context, ArrayList<LanguageEntry> entries) {
        super(context, R.layout.list_item_translation, entries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one; the layout must hold tvStrLang1 and tvStrLang2, or
        // findViewById gives null and setText throws.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_item_translation, parent, false);
        // Items come from the list passed to the constructor, by position.
        LanguageEntry entry = getItem(position);
        ((TextView) row.findViewById(R.id.tvStrLang1)).setText(entry.strLang1);
        ((TextView) row.findViewById(R.id.tvStrLang2)).setText(entry.strLang2);
        return row;
    }
}

/*
 * Adapter over an array of entries that pairs each entry with an icon resource by position and
 * marks one entry checked.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

/**
 * Rows of an icon beside each entry, the entry at checkedIndex shown checked.
 */
public class IconListAdapter extends ArrayAdapter<CharSequence> {

    private final int layoutRes;
    /**
     * Indexed by position, so it needs at least as many icons as there are entries.
     */
    private final int[] iconIds;
    /**
     * An index outside the entries, such as -1, leaves every row unchecked.
     */
    private final int checkedIndex;

    public IconListAdapter(Context context, int layoutRes, CharSequence[] entries, int[] iconIds, int checkedIndex) {
        super(context, layoutRes, entries);
        this.layoutRes = layoutRes;
        this.iconIds = iconIds;
        this.checkedIndex = checkedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        }
        ((ImageView) row.findViewById(R.id.listitem_icon)).setImageResource(iconIds[position]);
        CheckedTextView text = (CheckedTextView) row.findViewById(R.id.listitem_text);
        text.setText(getItem(position));
        // Set on every bind, because a recycled row keeps the check of the entry it showed before.
        text.setChecked(position == checkedIndex);
        return row;
    }
}

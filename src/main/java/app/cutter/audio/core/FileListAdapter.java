/*
 * Backs the gallery list: ArrayAdapter builds each row from the platform's one-line text layout,
 * and getView then overwrites that row's text with the file's name.
 */
package app.cutter.audio.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row a file, showing its name.
 */
public class FileListAdapter extends ArrayAdapter<AudioFile> {
    public FileListAdapter(Context context, ArrayList<AudioFile> files) {
        super(context, android.R.layout.simple_list_item_1, files);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // The base adapter fills the row from the item's toString(), so the name is set
        // afterwards, also on reused rows.
        row.setText(getItem(position).name);
        return row;
    }
}

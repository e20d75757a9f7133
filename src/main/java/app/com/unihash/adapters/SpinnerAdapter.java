/*
 * Supplies the rows of a spinner from a list of strings: the closed spinner keeps ArrayAdapter's
 * own view built from the resource id given to the constructor, while each drop-down row is
 * inflated from spinner_text and shows the string at its position.
 */
package app.com.unihash.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.com.unihash.R;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<String> {

    private Activity context;
    ArrayList<String> items;

    public SpinnerAdapter(Activity context, int resource, ArrayList<String> objects) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;
    }

    @Override
    public View getDropDownView (int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is; inflating with attach false gives the row layout
            // params from the parent without adding it there.
            convertView = context.getLayoutInflater().inflate(R.layout.spinner_text, parent, false);
        }
        // The null check covers a layout without spintxt.
        TextView rowText = convertView.findViewById(R.id.spintxt);
        if (rowText != null) {
            rowText.setText(items.get(position));
        }
        return convertView;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent){
        return super.getView(position, convertView, parent);
    }
}

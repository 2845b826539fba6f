/*
 * Spinner adapter that inflates operator_row for both the closed spinner and its drop-down list,
 * then writes the item's name into the TextView with the given id. Both paths go through showName,
 * so the selected row and the list rows show the same text.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oli2020.R;

import java.util.ArrayList;

/**
 * The operator spinner's adapter: one operator_row a name.
 */
public class OperatorAdapter extends ArrayAdapter<OperatorItem> {
    private final int textViewResourceId;

    public OperatorAdapter(Context context, int textViewResourceId, ArrayList<OperatorItem> operators) {
        super(context, R.layout.operator_row, textViewResourceId, operators);
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass builds or reuses the row and sets the text from the item's toString;
        // showName then replaces that text with getName.
        return showName(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showName(super.getDropDownView(position, convertView, parent), position);
    }

    private View showName(View row, int position) {
        ((TextView) row.findViewById(textViewResourceId)).setText(getItem(position).getName());
        return row;
    }
}

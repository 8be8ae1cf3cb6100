// Stands in for DataTable of the library ir.androidexception.datatable (not served by any registry).
package ir.androidexception.datatable;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ir.androidexception.datatable.model.DataTableHeader;
import ir.androidexception.datatable.model.DataTableRow;

public class DataTable extends LinearLayout {
    private DataTableHeader header;
    private ArrayList<DataTableRow> rows;

    public DataTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHeader(DataTableHeader header) {
        this.header = header;
    }

    public void setRows(ArrayList<DataTableRow> rows) {
        this.rows = rows;
    }

    // (re)builds the table: the header row in bold, then one line per row, the columns sized by the header weights
    public void inflate(Context context) {
        removeAllViews();
        addLine(context, header.getNames(), true);
        for (DataTableRow row : rows) {
            addLine(context, row.getValues(), false);
        }
    }

    private void addLine(Context context, List<String> cells, boolean bold) {
        LinearLayout line = new LinearLayout(context);
        for (int i = 0; i < cells.size(); i++) {
            TextView cell = new TextView(context);
            cell.setText(cells.get(i));
            cell.setPadding(8, 8, 8, 8);
            if (bold) {
                cell.setTypeface(null, Typeface.BOLD);
            }
            line.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, header.getWeights().get(i)));
        }
        addView(line);
    }
}

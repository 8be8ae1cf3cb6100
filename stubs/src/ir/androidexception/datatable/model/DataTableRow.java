// Stands in for DataTableRow of the library ir.androidexception.datatable (not served by any registry).
package ir.androidexception.datatable.model;

import java.util.ArrayList;
import java.util.List;

public class DataTableRow {
    private final List<String> values;

    private DataTableRow(Builder builder) {
        values = builder.values;
    }

    public List<String> getValues() {
        return values;
    }

    public static class Builder {
        private final List<String> values = new ArrayList<>();

        public Builder value(String value) {
            values.add(value);
            return this;
        }

        public DataTableRow build() {
            return new DataTableRow(this);
        }
    }
}

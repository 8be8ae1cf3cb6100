// Stands in for DataTableHeader of the library ir.androidexception.datatable (not served by any registry).
package ir.androidexception.datatable.model;

import java.util.ArrayList;
import java.util.List;

public class DataTableHeader {
    private final List<String> names;
    private final List<Integer> weights;

    private DataTableHeader(Builder builder) {
        names = builder.names;
        weights = builder.weights;
    }

    public List<String> getNames() {
        return names;
    }

    public List<Integer> getWeights() {
        return weights;
    }

    public static class Builder {
        private final List<String> names = new ArrayList<>();
        private final List<Integer> weights = new ArrayList<>();

        public Builder item(String name, int weight) {
            names.add(name);
            weights.add(weight);
            return this;
        }

        public DataTableHeader build() {
            return new DataTableHeader(this);
        }
    }
}

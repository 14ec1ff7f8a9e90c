package app.geom;

import java.util.ArrayList;
import java.util.List;

public final class LineParser {
    private LineParser() {
    }

    /**
     * Splits a line at whitespace. Double quotes group a field that holds spaces and are dropped,
     * so {@code 51.5 -0.12 "New York" right} gives four fields.
     */
    public static List<String> split(String line) {
        List<String> fields = new ArrayList<>();
        StringBuilder field = null;
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                field = (field == null) ? new StringBuilder() : field;
            } else if (!quoted && Character.isWhitespace(c)) {
                if (field != null) {
                    fields.add(field.toString());
                    field = null;
                }
            } else {
                field = (field == null) ? new StringBuilder() : field;
                field.append(c);
            }
        }
        if (field != null) {
            fields.add(field.toString());
        }
        return fields;
    }
}

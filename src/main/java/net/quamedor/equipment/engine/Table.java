package net.quamedor.equipment.engine;

/**
 * Text table of a receipt: each row is a delimited line, laid out in fixed-width columns by
 * ColumnFormatter.
 */
public class Table extends ColumnFormatter {

    public Table(String splitRegex, int[] columnWidths) {
        super(splitRegex, columnWidths);
    }

    public void addRow(String row) {
        append(row);
    }

    public String getTableText() {
        return build();
    }
}

// Stand-in for the constraint-layout solver's SolverSystem: the linear system. It stores its rows
// and variables (variable 0 is unused, as the real column 0) and returns the values set on them;
// it does no real solving.
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public class SolverSystem {

    /** A row of the system: sum of entries (variable * coefficient) against a constant. */
    static class Row {
        final SolverVariable entries = new SolverVariable();
        float constant;
    }

    static class Cache {
        SolverRow[] indexedRows = new SolverRow[32];
    }

    final Cache cache = new Cache();
    int columnCount = 1;
    private final ArrayList<Row> rows = new ArrayList<>();

    private SolverRow register(SolverRow variable) {
        if (columnCount == cache.indexedRows.length) {
            cache.indexedRows = Arrays.copyOf(cache.indexedRows, columnCount * 2);
        }
        cache.indexedRows[columnCount++] = variable;
        return variable;
    }

    /** The anchor's variable, made and entered in the system the first time. */
    public SolverRow getOrCreateVariable(ConstraintAnchor anchor) {
        if (anchor.solverVariable == null) {
            anchor.createSolverVariable(this);
        }
        if (!Arrays.asList(cache.indexedRows).contains(anchor.solverVariable)) {
            register(anchor.solverVariable);
        }
        return anchor.solverVariable;
    }

    public void addRow(Row row) {
        rows.add(row);
    }

    Row getRow(int index) {
        return rows.get(index);
    }

    /** variable = value: the value is kept on the variable, which the new row defines. */
    public void addSingleConstraint(SolverRow variable, int value) {
        Row row = new Row();
        row.entries.put(variable, 1);
        row.constant = value;
        variable.constant = value;
        variable.rowIndex = rows.size();
        addRow(row);
    }

    public int getVariableValue(ConstraintAnchor anchor) {
        return anchor.solverVariable == null ? 0 : (int) (anchor.solverVariable.constant + 0.5f);
    }

    /** a <= b + margin; with error, a new error variable lets the row give way. */
    public static Row createLowerOrEqualRow(SolverSystem system, SolverRow a, SolverRow b, int margin, boolean withError) {
        Row row = new Row();
        row.entries.put(a, 1);
        row.entries.put(b, -1);
        row.constant = margin;
        if (withError) {
            row.entries.put(system.register(new SolverRow(SolverRow.Type.ERROR)), -1);
        }
        return row;
    }

    /** a = b + percent * (c - b); inverted measures the percent from c instead. */
    public static Row createRatioRow(SolverSystem system, SolverRow a, SolverRow b, SolverRow c, float percent, boolean inverted) {
        float p = inverted ? 1 - percent : percent;
        Row row = new Row();
        row.entries.put(a, 1);
        row.entries.put(b, p - 1);
        row.entries.put(c, -p);
        return row;
    }
}

// Stand-in for the constraint-layout solver's SolverVariable: the entries of one system row, a list
// of (variable, coefficient) pairs.
package unnamed;

import java.util.ArrayList;

public class SolverVariable {
    private final ArrayList<SolverRow> variables = new ArrayList<>();
    private final ArrayList<Float> values = new ArrayList<>();
    int size;

    void put(SolverRow variable, float value) {
        variables.add(variable);
        values.add(value);
        size++;
    }

    SolverRow getEntry(int index) {
        return variables.get(index);
    }

    float getValue(int index) {
        return values.get(index);
    }
}

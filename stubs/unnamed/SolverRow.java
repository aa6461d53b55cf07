// Stand-in for the constraint-layout solver's SolverRow: one variable of the linear system (an
// anchor's position, or an error term). It keeps its type, the value set on it (constant), the
// index of the system row that defines it (-1: none) and its strength vector over the six levels.
package unnamed;

import java.util.Arrays;

public class SolverRow {

    public enum Type {
        UNRESTRICTED,
        ERROR
    }

    final Type type;
    float constant;
    int rowIndex = -1;
    int strength;
    final float[] strengths = new float[6];

    public SolverRow(Type type) {
        this.type = type;
    }

    public void reset() {
        constant = 0;
        rowIndex = -1;
        strength = 0;
        clearStrengths();
    }

    void clearStrengths() {
        Arrays.fill(strengths, 0f);
    }

    String strengthsToString() {
        return type + Arrays.toString(strengths) + " ";
    }
}

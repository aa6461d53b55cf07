/*
 * Propagates per-level strengths from the error rows of a SolverSystem to the rows they reference,
 * then picks a pivot from the result. solve runs first: it resets each indexed row's six
 * strengths, seeds 1 at the row's own level and keeps the ERROR rows. It then adds each kept row's
 * strengths, scaled by entry value, into the rows its system row lists, and clears the kept row.
 */
package unnamed;

import java.util.ArrayList;

public class LinearSolver {
    ArrayList<SolverRow> rows = new ArrayList<>();

    SolverRow pickPivot() {
        int count = this.rows.size();
        SolverRow pivot = null;
        int pivotLevel = 0;

        for(int rowIndex = 0; rowIndex < count; ++rowIndex) {
            SolverRow row = this.rows.get(rowIndex);

            // pivotLevel carries across rows. A negative strength at or above it selects the row
            // only while no pivot is held, and a positive one at a strictly higher level raises
            // the level and drops the pivot. Example: row A has -1 at level 3 and row B has +2 at
            // level 4. A is chosen, B then clears it, and the result is null.
            for(int level = 5; level >= 0; --level) {
                float value = row.strengths[level];
                if (pivot == null && value < 0.0F && level >= pivotLevel) {
                    pivotLevel = level;
                    pivot = row;
                }

                if (value > 0.0F && level > pivotLevel) {
                    pivotLevel = level;
                    pivot = null;
                }
            }
        }

        return pivot;
    }

    private void initFromSystem(SolverSystem system) {
        this.rows.clear();

        // Index 0 is skipped, and row.strength must lie in 0..5 to address the six slots.
        for(int index = 1; index < system.columnCount; ++index) {
            SolverRow row = system.cache.indexedRows[index];

            for(int level = 0; level < 6; ++level) {
                row.strengths[level] = 0.0F;
            }

            row.strengths[row.strength] = 1.0F;
            if (row.type == SolverRow.Type.ERROR) {
                this.rows.add(row);
            }
        }

    }

    void solve(SolverSystem system) {
        this.initFromSystem(system);
        // Captured before the loop, so rows appended during propagation are not themselves
        // propagated.
        int count = this.rows.size();

        for(int index = 0; index < count; ++index) {
            SolverRow row = this.rows.get(index);
            if (row.rowIndex != -1) {
                SolverVariable entries = system.getRow(row.rowIndex).entries;
                int entryCount = entries.size;

                for(int entryIndex = 0; entryIndex < entryCount; ++entryIndex) {
                    SolverRow entryRow = entries.getEntry(entryIndex);
                    if (entryRow != null) {
                        float value = entries.getValue(entryIndex);

                        for(int level = 0; level < 6; ++level) {
                            // Example: a row with 1 at level 2 and an entry value of 0.5 adds 0.5
                            // to the entry row's level 2.
                            entryRow.strengths[level] += row.strengths[level] * value;
                        }

                        if (!this.rows.contains(entryRow)) {
                            this.rows.add(entryRow);
                        }
                    }
                }

                row.clearStrengths();
            }
        }

    }

    @Override
    public String toString() {
        int count = this.rows.size();
        String result = "Goal: ";

        for(int index = 0; index < count; ++index) {
            SolverRow row = this.rows.get(index);
            result = result + row.strengthsToString();
        }

        return result;
    }
}

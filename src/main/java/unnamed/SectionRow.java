/*
 * Wraps either a heading or an item so that one list can hold both kinds; the constructor used
 * decides isSection.
 */
package unnamed;

/**
 * One row of a sectioned list: either a section heading (group) or an item of the section above it.
 */
public class SectionRow<G, T> {
    public boolean isSection;
    public G group;
    /**
     * Index of the section among the groups; set on heading rows only.
     */
    public int sectionIndex;
    public T item;

    public SectionRow(G group, int sectionIndex) {
        this.isSection = true;
        this.group = group;
        this.sectionIndex = sectionIndex;
    }

    /**
     * Item rows leave isSection false, group null and sectionIndex 0, so check isSection before
     * reading group.
     */
    public SectionRow(T item) {
        this.item = item;
    }
}

// Stand-in for the constraint-layout solver's WidgetState: the small record a guide widget
// (LayoutWidget) creates for itself and never reads in the files we have, so it holds no members.
package unnamed;

public class WidgetState {
}

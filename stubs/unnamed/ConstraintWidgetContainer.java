// Stand-in for the constraint-layout solver's ConstraintWidgetContainer: the widget that holds the
// others (a chain or a match-parent widget is measured against its bounds). The four solver files
// use only what every widget has, so it adds nothing to ConstraintWidget.
package unnamed;

public class ConstraintWidgetContainer extends ConstraintWidget {
}

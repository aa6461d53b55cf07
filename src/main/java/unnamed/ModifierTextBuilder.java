/*
 * Joins the modifier groups of a take-out item into one line of text, with groups separated by ';
 * ' and the items in a group separated by commas.
 */
package unnamed;

import com.raldelor.android.pos.component.datasync.net.model.TempAppOrderModifier;
import com.raldelor.android.pos.component.datasync.net.model.TempModifierDetail;

import java.math.BigDecimal;
import java.util.List;

/**
 * 外卖菜品的加料/规格文字，例如 "加料:珍珠x2,椰果"；没有时返回空串。
 */
public class ModifierTextBuilder {
    public static String build(List<TempAppOrderModifier> modifierTypes) {
        StringBuilder sb = new StringBuilder();
        if (modifierTypes == null) {
            return "";
        }
        for (TempAppOrderModifier type : modifierTypes) {
            // Null groups and groups without modifiers add nothing, so no stray separator appears.
            if (type == null || type.modifiers == null || type.modifiers.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("; ");
            }
            // When the group name is empty, the name and colon are left out and the group starts
            // directly with its items.
            if (type.modifierTypeName != null && !type.modifierTypeName.isEmpty()) {
                sb.append(type.modifierTypeName).append(':');
            }
            for (int i = 0; i < type.modifiers.size(); i++) {
                TempModifierDetail d = type.modifiers.get(i);
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(d.modifierName);
                // A count is shown only when it is above one, and stripTrailingZeros with
                // toPlainString turns 2.00 into 2, so such an item renders as name x2.
                if (d.modifierNum != null && d.modifierNum.compareTo(BigDecimal.ONE) > 0) {
                    sb.append('x').append(d.modifierNum.stripTrailingZeros().toPlainString());
                }
            }
        }
        return sb.toString();
    }
}

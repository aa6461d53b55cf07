/*
 * Keeps a copy of the discount list in one final list and answers whether a name is already used
 * by another discount.
 */
package unnamed;

import com.raldelor.android.air.db.business.discount.DiscountManagerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 折扣管理的本地缓存：业务中心最近一次返回的全部折扣方案，编辑折扣时用来检查重名。
 */
public class DiscountCache {
    public final List<DiscountManagerInfo> discounts = new ArrayList<>();

    public void update(List<DiscountManagerInfo> list) {
        // Clears and refills the same list object, so outside references to discounts stay valid;
        // a null list leaves it empty.
        discounts.clear();
        if (list != null) {
            discounts.addAll(list);
        }
    }

    /** 除 self 以外是否已有同名折扣 */
    public boolean hasName(String name, DiscountManagerInfo self) {
        for (DiscountManagerInfo info : discounts) {
            // An entry is ignored when it is self or has self's fsDiscountId, so an edited copy of
            // self is not a clash; with self null every same-named entry counts.
            if (info != self && android.text.TextUtils.equals(info.fsDiscountName, name)
                    && (self == null || !android.text.TextUtils.equals(info.fsDiscountId, self.fsDiscountId))) {
                return true;
            }
        }
        return false;
    }
}

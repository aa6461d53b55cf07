/*
 * Hands DecimalInputFilter an upper bound of 100 and one fractional digit; the parent does all the
 * filtering.
 */
package unnamed;

import java.math.BigDecimal;

/**
 * 百分比输入：0~100，最多一位小数
 */
public class PercentInputFilter extends DecimalInputFilter {

    public PercentInputFilter() {
        super(new BigDecimal(100), 1);
    }
}

package unnamed;

/**
 * 点单/折扣界面使用的授权入口，与 ManagerAuthHelper 相同（checkDiscountAuth、checkMenuAuth 等）。
 */
public class OrderAuthHelper extends ManagerAuthHelper {
}

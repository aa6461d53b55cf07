package unnamed;

/**
 * 同 StateFlags
 */
public class FeatureFlags extends StateFlags {
}

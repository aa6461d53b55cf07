/*
 * Converts a weight unit name to the number of grams in one unit by looking it up in the unit
 * arrays.
 */
package unnamed;

import java.util.Arrays;

public class WeightUnits {

    // 配置kg 系列：
    public static String[] kgUnits = {"千克", "公斤", "KG", "kg", "Kg", "kG"};
    // 配置g克系列：
    public static String[] gUnits = {"克", "g", "G"};
    //两
    public static String[] taelUnits = {"两", "俩", "兩"};
    // 磅
    public static String[] pennyweightUnits = {"b", "B", "镑"};
    // 盎司
    public static String[] ounceUnits = {"盎司", "OZ", "Oz", "oZ", "oz"};
    public static String[] catUnits = {"斤"};

    public static double toGrams(String wUnits) {
        // 500 is the default, so 斤 and any unlisted or null unit give 500 grams.
        double grams = 500;
        // Matching is exact and case-sensitive, which is why the arrays list each casing: "kg" and
        // "KG" both give 1000, while "kgs" falls back to 500.
        if (Arrays.asList(catUnits).contains(wUnits)) {
            //斤保持默认的500克
        } else if (Arrays.asList(gUnits).contains(wUnits)) {
            grams = 1;
        } else if (Arrays.asList(taelUnits).contains(wUnits)) {
            grams = 50;
        } else if (Arrays.asList(kgUnits).contains(wUnits)) {
            grams = 1000;
        } else if (Arrays.asList(ounceUnits).contains(wUnits)) {
            grams = 28.35;
        } else if (Arrays.asList(pennyweightUnits).contains(wUnits)) {
            grams = 453.597;
        } else if (Arrays.asList(ounceUnits).contains(wUnits)) {
            grams = 28.35;
        }
        return grams;
    }
}

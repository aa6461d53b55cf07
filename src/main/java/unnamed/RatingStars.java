/*
 * Turns a rating of 1 to 5 into that many stars separated by single spaces; for example, 3 gives
 * "★ ★ ★".
 */
package unnamed;

public class RatingStars {
    public static String buildStarText(int rating) {
        StringBuilder builder = new StringBuilder();
        switch (rating) {
            case 1:
                builder.append("★");
                break;
            case 2:
                builder.append("★ ★");
                break;
            case 3:
                builder.append("★ ★ ★");
                break;
            case 4:
                builder.append("★ ★ ★ ★");
                break;
            case 5:
                builder.append("★ ★ ★ ★ ★");
                break;
            // Zero, negative values and values above 5 give an empty string.
            default:
                break;
        }
        return builder.toString();
    }
}

/*
 * Recognises template markup made of $foreach(key in list) loop tags, $end closers and ${...}
 * variables, all matched case-insensitively. The static methods keep no shared state: each takes a
 * plain string and returns a new list or pair, with loop tags split out in document order and
 * variables turned into TemplateVariable objects.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateParser {
    public static List<String> findForeachTags(String text) {
        Pattern p = Pattern.compile("\\$foreach\\((.+?)in+(.+?)\\)", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(text);
        List<String> result = new ArrayList<>();
        // Collects each whole loop tag in order; the list is empty when none match.
        while (m.find()) {
            result.add(m.group());
        }
        return result;
    }

    public static Pair<String, String> parseForeach(String tag) {
        Pattern p = Pattern.compile("\\$foreach\\((.+?)\\s+in\\s+(.+?)\\)", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(tag);
        String list = "";
        String key = "";
        // Only a fully matching tag is read: "$foreach(item in items)" gives key "item" and list
        // "items"; otherwise both are empty. The pair is (key, list).
        if (m.matches()) {
            key = m.group(1).trim();
            list = m.group(2).trim();
        }
        return new Pair<>(key, list);
    }

    public static List<TemplateVariable> parseVariables(String text) {
        Pattern p = Pattern.compile("\\$\\{(.+?)\\}", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(text);
        List<String> tempList = new ArrayList<>();
        while (m.find()) {
            tempList.add(m.group().trim());
        }
        List<TemplateVariable> result = new ArrayList<>();
        Pattern p2 = Pattern.compile("\\$\\{(.+?)\\}", Pattern.CASE_INSENSITIVE);
        for (String s : tempList) {
            // Each stored match is checked again to pull out its inner text.
            Matcher m2 = p2.matcher(s);
            if (m2.matches()) {
                TemplateVariable templateVariable = new TemplateVariable();
                templateVariable.match = m2.group();
                String text2 = m2.group(1);
                // "${a.b.c}" gives owner "a", key "b", subKey "c"; parts past the third are
                // dropped, and "${total}" gives key "total" with an empty owner.
                if (text2.contains(".")) {
                    String[] split = text2.split("\\.");
                    templateVariable.owner = split[0];
                    templateVariable.key = split[1];
                    if (split.length == 3) {
                        templateVariable.subKey = split[2];
                    }
                } else {
                    templateVariable.owner = "";
                    templateVariable.key = text2;
                }
                result.add(templateVariable);
            }
        }
        return result;
    }

    /**
     * Cuts a text into loop markers ("$foreach(...)" tags and "$end") and the text between them,
     * in document order, so each marker and each piece of text can be taken on its own.
     */
    public static List<String> splitMarkers(String text) {
        Matcher m = Pattern.compile("\\$foreach\\((.+?)in+(.+?)\\)|\\$end", Pattern.CASE_INSENSITIVE).matcher(text);
        List<String> result = new ArrayList<>();
        int from = 0;
        while (m.find()) {
            // Text is added only when non-empty, so adjacent markers leave no blank entries:
            // "A$foreach(x in l)B$end" gives "A", the tag, "B", "$end".
            if (m.start() > from) {
                result.add(text.substring(from, m.start()));
            }
            result.add(m.group());
            from = m.end();
        }
        if (from < text.length()) {
            result.add(text.substring(from));
        }
        return result;
    }

    public static int countEndTags(String text) {
        Pattern p2 = Pattern.compile("\\$end", Pattern.CASE_INSENSITIVE);
        Matcher m2 = p2.matcher(text);
        int result = 0;
        // Counts each "$end", also one that starts a longer word.
        while (m2.find()) {
            result++;
        }
        return result;
    }
}

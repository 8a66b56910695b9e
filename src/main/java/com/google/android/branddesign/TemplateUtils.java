package com.google.android.branddesign;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Placeholders of message templates: a name in braces, e.g. "Dear {name}, see you on {date}".
 */
public class TemplateUtils {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}\\r\\n]+)\\}");

    public static String placeholder(String name) {
        return "{" + name + "}";
    }

    /**
     * The distinct placeholder names of a body, in order of first use; empty for a null body.
     */
    public static List<String> extractParamNames(String body) {
        List<String> names = new ArrayList<>();
        if (body == null) {
            return names;
        }
        Matcher matcher = PLACEHOLDER.matcher(body);
        while (matcher.find()) {
            String name = matcher.group(1).trim();
            if (!name.isEmpty() && !names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    /**
     * The body with each placeholder replaced by its value; placeholders without a value stay.
     */
    public static String fill(String body, Map<String, String> values) {
        if (body == null) {
            return "";
        }
        Matcher matcher = PLACEHOLDER.matcher(body);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String value = values.get(matcher.group(1).trim());
            matcher.appendReplacement(out, Matcher.quoteReplacement(value != null ? value : matcher.group()));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}

/*
 * Applies each configured regex rule to every input string and collects every non-empty capture of
 * that rule's group, from every match, in rule order. It returns null when rules is null or empty;
 * otherwise it returns a list, which may be empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexExtractor implements StringListFetcher {

  public List<RegexRule> rules;

  @Override
  public Object transform(Object obj) {

    // The argument must be a List of strings; any other object throws ClassCastException here.
    List<String> list = (List<String>) obj;
    final List<RegexRule> regexRules = rules;
    List<String> results = null;
    if (null != regexRules && regexRules.size() > 0) {
      results = new ArrayList<>();
      final int len = regexRules.size();
      for (int i = 0; i < len; ++i) {
        final RegexRule regexRule = regexRules.get(i);
        List<String> strings = null;

        final String pattern = regexRule.pattern;
        final Integer group = regexRule.group;
        // An empty input list, an empty pattern or a null group makes this rule contribute
        // nothing.
        if (!CheckUtils.isNull(list) && list.size() > 0 && CheckUtils
            .isNotEmpty(pattern) && !CheckUtils.isNull(group)) {
          Pattern r = Pattern.compile(pattern);
          strings = new ArrayList<>();
          for (String string : list) {
            Matcher m = r.matcher(string);
            while (m.find()) {
              // group must not exceed the pattern's group count, or m.group throws. For example,
              // pattern a(\d) on "a1a2" with group 1 yields "1" then "2".
              String stringPattern = m.group(group);
              if (CheckUtils.isNotEmpty(stringPattern)) {
                strings.add(stringPattern);
              }
            }
          }
          if (strings.size() <= 0) {
            strings = null;
          }
        }

        if (null != strings && strings.size() > 0) {
          results.addAll(strings);
        }
      }
    }
    return results;
  }
}

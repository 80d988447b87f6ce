/*
 * Plain data: a pattern string and a boxed group number, both null until set.
 */
package unnamed;

/**
 * One rule of RegexExtractor: the pattern and the group whose matches are kept.
 */
public class RegexRule {
    public String pattern;
    public Integer group;
}

package com.zenrolix;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class SensitiveDataRedactor {
    /**
     * Runs of 12 or more digits
     */
    static private final Pattern cardNumberPattern = Pattern.compile("(\\d{12,})");

    /**
     * SSNs delimited by dashes or spaces
     */
    static private final Pattern ssnPattern = Pattern.compile("(?:^|\\D)(\\d{3}(-| )\\d{2}(-| )\\d{4})(?=\\D|$)");

    /**
     * Redacts possibly sensitive data
     *
     * @param body the message content to be filtered
     * @param pattern patterns whose matches are masked
     * @param ssnHint if it contains "ccn" or "ssn", that kind of redaction is skipped
     * @return redacted (conditionally)
     */
    public static String redact(String body, List<Pattern> pattern, String ssnHint) {
        // The steps run in order: caller patterns are masked with asterisks first, then card
        // numbers, then SSNs. A digit run masked in the first step is no longer seen by the later
        // ones. A null body returns null.
        return Optional.ofNullable(body)
                       .map(x -> redactPatterns(pattern, x))
                       .map(x -> redactCreditCardFor(ssnHint, x))
                       .map(x -> redactSsnFor(ssnHint, x))
                       .orElse(null);
    }

    private static String redactSsnFor(String ssnHint, String x) {
        return redactSsn(x, ssnHint);
    }

    /**
     * A half-open span [start, end), as reported by Matcher. Equality is by value.
     */
    static class Range {
        final int start;
        final int end;
        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Range range = (Range) o;
            return start == range.start && end == range.end;
        }

        @Override public int hashCode() {
            return Objects.hash(start, end);
        }

        @Override public String toString() {
            return "(" + start + ", "  + end + ')';
        }
    }

    /**
     * Computes matched ranges from all patterns in {@link Pattern}, Merges them together
     * then masks.
     *
     * @param content material to be matched
     * @param patterns possibly sensitive data patterns to be masked
     * @return the input with all matching patterns masked
     */
    static String redactMatches(String content, List<Pattern> patterns) {
        // A null or empty pattern list leaves the content unchanged.
        if (patterns == null || patterns.isEmpty()) {
            return content;
        }
        List<Range> matches = new ArrayList<>();
        patterns.forEach((pattern) -> collectMatches(content, matches, pattern));
        return maskRanges(content, matches);
    }

    private static String redactPatterns(List<Pattern> pattern, String x) {
        return redactMatches(x, pattern);
    }

    /**
     * Replace each of the raw matches with a substitute text
     *
     * @param content the source content
     * @param redactions matched texts to replace
     * @param s the substitute text
     * @return content with every match replaced by the substitute text
     */
    private static String reduceReplace(String content, List<String> redactions, String s) {
        // Replacements apply in list order, each on the previous result. An empty list returns the
        // content as is.
        return redactions.stream()
                         .reduce(content, (acc, id) -> replaceWith(s, acc, id));
    }

    private static String redactCreditCardFor(String ssnHint, String x) {
        return redactCreditCard(x, ssnHint);
    }

    /**
     * Effectively the MOD 10 algorithm
     *
     * @param potentialCcn to be scrutinized
     * @return true if passes the MOD 10 test
     */
    private static boolean isValidLuhn(String potentialCcn) {
        int sum = 0;
        boolean alternate = false;
        for (int i = potentialCcn.length() - 1; i >= 0; i--) {
            // Only digits reach here, because the card pattern matches digit runs. As a worked
            // example, "79927398713" sums to 70 and passes.
            int n = Integer.parseInt(potentialCcn.substring(i, i + 1));
            if (alternate) {
                n *= 2;
                if (n > 9) {
                    // A doubled digit of 10 to 18 becomes its digit sum; for example, 8 doubled is
                    // 16, which becomes 7.
                    n = (n % 10) + 1;
                }
            }
            sum += n;
            alternate = !alternate;
        }
        return (sum % 10 == 0);
    }

    private static void collectMatches(String content, List<Range> matches, Pattern pattern) {
        Matcher m = pattern.matcher(content);
        // One pattern never yields overlapping ranges, because find resumes after the previous
        // match. Ranges from different patterns may overlap and are merged later.
        while (m.find()) {
            MatchResult matchResult = m.toMatchResult();
            matches.add(new Range(matchResult.start(), matchResult.end()));
        }
    }


    /**
     * Mask all characters referenced in ranges
     *
     * @param content original text source
     * @param ranges  ranges to merge and mask
     * @return content with the ranges masked by "*" characters
     */
    static String maskRanges(String content, List<Range> ranges) {
        List<Range> merged = mergeRanges(ranges);
        if (merged.isEmpty()) {
            return content;
        }

        StringBuilder buffer = new StringBuilder();
        Range prev = null;
        for (Range r : merged) {
            // Example: content "abcdef" with range (1, 3) gives "a**def". The masked text keeps
            // the original length.
            buffer.append(content.substring(prev != null ? prev.end : 0, r.start));
            for (int i = 0; i < r.end - r.start; i++) {
                buffer.append("*");
            }
            prev = r;
        }
        if (prev != null) {
            buffer.append(content.substring(prev.end));
        }
        return buffer.toString();
    }

    /**
     * Merge overlapping ranges, returning a disjoint fully merged set.
     *
     * @param ranges in arbitrary order that may be overlapping or
     *               inserted in containment order
     * @return a sorted merged list, or the input itself when it has fewer than two ranges
     */
    static List<Range> mergeRanges(List<Range> ranges) {
        // Fewer than two ranges come back as the same list object, unsorted.
        if (ranges.size() < 2) {
            return ranges;
        }

        List<Range> sorted = ranges.stream().sorted(Comparator.comparingInt(r -> r.start)).collect(Collectors.toList());

        List<Range> mergedRanges = new ArrayList<>();
        Range result = sorted.get(0);

        for (int i = 1; i < sorted.size(); i++) {
            Range resultFinal = result;
            Range neighbor = sorted.get(i);

            // Touching ranges merge because the test is <=. For example, (0, 3) and (3, 5) give
            // (0, 5), and (0, 10) with (2, 4) stays (0, 10).
            if (neighbor.start <= resultFinal.end) {
                int maxEnd = Math.max(resultFinal.end, neighbor.end);
                result = new Range(resultFinal.start, maxEnd);
            } else {
                mergedRanges.add(resultFinal);
                result = neighbor;
            }
        }
        mergedRanges.add(result);
        return mergedRanges;
    }

    private static String replaceWith(String s, String acc, String id) {
        // Every occurrence of the matched text is replaced, not only the position where it
        // matched. The substitute texts contain no $ or backslash, which replaceAll would treat
        // specially.
        return acc.replaceAll(Pattern.quote(id), s);
    }

    private static String stripNonAlphanumeric(String body) {
        final Pattern lettersAndDigits = Pattern.compile("[^a-zA-Z0-9]");
        return lettersAndDigits.matcher(body).replaceAll("");
    }

    private static List<String> extractGroups(String body, Pattern patt) {
        // collect the first group of every match
        List<String> ccns = new ArrayList<>();
        Matcher m = patt.matcher(body);
        while (m.find()) {
            // For the SSN pattern, group 1 leaves out the non-digit character consumed before the
            // number.
            ccns.add(m.group(1));
        }
        return ccns;
    }

    private static String redactCreditCard(String body, String ssnHint) {
        // The hint is tested as a substring. "ccn" anywhere in it skips card redaction, and a null
        // hint redacts both kinds.
        if (ssnHint !=null && ssnHint.contains("ccn")) {
            return body;
        }

        // Non-alphanumeric separators are dropped before matching, so digits split by spaces or
        // dashes join into one run. Letters are kept and still break a run.
        String bodyMassaged = stripNonAlphanumeric(body);
        List<String> groups = extractGroups(bodyMassaged, cardNumberPattern);

        List<String> redactions = groups.stream()
                                        .filter(x -> isValidLuhn(x))
                                        .collect(Collectors.toList());
        String result = body;
        for (String ccn : redactions) {
            result = result.replaceAll(separatedDigits(ccn), "***Credit Card Number Not Allowed***");
        }
        return result;
    }

    private static String separatedDigits(String digits) {
        // matches the digits in order, allowing non-alphanumeric separators between them
        return digits.chars()
                     .mapToObj(c -> String.valueOf((char) c))
                     .collect(Collectors.joining("[^a-zA-Z0-9]*"));
    }

    private static String redactSsn(String body, String ssnHint) {
        if (ssnHint != null && ssnHint.contains("ssn")) {
            return body;
        }

        List<String> groups = extractGroups(body, ssnPattern);
        return reduceReplace(body,
                             groups,
                             "***Social Security Number Not Allowed***");
    }
}

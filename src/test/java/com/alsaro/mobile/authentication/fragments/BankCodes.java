package com.alsaro.mobile.authentication.fragments;

import com.alsaro.mobile.test.ServerConsole;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads the codes the stand-in bank printed ("[bank] ONE-TIME CODE for member ...: 123456"). */
final class BankCodes {
    private BankCodes() {
    }

    static String last(String kind) {
        Matcher m = Pattern.compile("\\[bank\\] " + Pattern.quote(kind) + " .*: (\\d+)").matcher(ServerConsole.text());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** How many "[bank]" lines containing part were printed after the given length of the console text. */
    static int countAfter(int mark, String part) {
        int n = 0;
        for (String line : ServerConsole.text().substring(mark).split("\n")) {
            if (line.startsWith("[bank]") && line.contains(part)) {
                n++;
            }
        }
        return n;
    }
}

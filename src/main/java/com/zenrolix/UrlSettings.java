/*
 * Plain holder of a name and a list of URL entries. Each UrlEntry keeps a URI with a prefix and a
 * suffix, and the one-argument constructor sets both to empty strings.
 */
package com.zenrolix;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class UrlSettings {
    public String name;
    public UrlList urlList;

    public static class UrlList {
        /**
         * Starts as an empty ArrayList, so a new UrlList can be appended to without a null check;
         * the raw List accepts any element type.
         */
        public List items = new ArrayList<>();

        public static class UrlEntry {
            private final URI uri;
            private final String suffix;
            private final String prefix;

            public UrlEntry(URI uri, String prefix, String suffix) {
                this.uri = uri;
                this.prefix = prefix;
                this.suffix = suffix;
            }

            public UrlEntry(URI uri) {
                this.uri = uri;
                prefix = "";
                suffix = "";
            }
            public URI getUri() {
                return uri;
            }
            public String getSuffix() {
                return suffix;
            }
            public String getPrefix() {
                return prefix;
            }
        }
    }
}

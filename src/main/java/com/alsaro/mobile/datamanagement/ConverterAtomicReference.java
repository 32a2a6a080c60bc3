/*
 * Static pair converting between a String and an AtomicReference that holds it; a null string
 * becomes a reference holding null.
 */
package com.alsaro.mobile.datamanagement;

import java.util.concurrent.atomic.AtomicReference;

public class ConverterAtomicReference {
        public static AtomicReference<String> fromString (String value) {
                AtomicReference<String> ar = new AtomicReference<>();

                ar.set(value);

                return ar;
        }

        public static String toString (AtomicReference<String> ar) {
                return ar.get();
        }
}

package com.zenrolix;

import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.stream.Stream;

public class StackUtils {

    /**
     * Returns string representation of a stack trace object.
     *
     * @param t throwable to convert from.
     * @return String representation of a stack trace object, or {@code null} for a {@code null} throwable
     */
    @Nullable
    public static String stackTraceToString(@Nullable Throwable t) {
        if (t == null) {
            return null;
        }
        // printStackTrace also writes any causes and suppressed exceptions.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Find whether the current call stack contains a frame matching the given criteria
     *
     * @param className         Either {@code null} (don't care) or a fully qualified class name
     *                          as reported by the stack trace
     * @param methodName        Either {@code null} (don't care) or search a stack
     *                          frame with a given method name
     * @param isNativeFrameOnly if true, only native frames match; if false, only non-native frames match
     * @return {@code true} if there is an exact match for stack frames to the parameters given,
     * {@code false} otherwise
     */
    public static boolean hasStackFrame(
            @Nullable String className,
            @Nullable String methodName,
            boolean isNativeFrameOnly
    ) {
        // Keep only frames whose native flag matches the requested one
        Stream<StackTraceElement> frameStream = Arrays.stream(Thread.currentThread().getStackTrace())
                .filter(it -> matchesNative(isNativeFrameOnly, it));

        // Filters combine with AND, and null criteria are skipped. The current stack includes this
        // method, so ("com.zenrolix.StackUtils", "hasStackFrame", false) always matches.
        if (className != null) {
            frameStream = frameStream.filter(it -> matchesClass(className, it));
        }

        if (methodName != null) {
            frameStream = frameStream.filter(it -> matchesMethod(methodName, it));
        }

        // Simply find any match matching all the filtering criteria
        StackTraceElement callerElement = frameStream.findAny().orElse(null);

        return callerElement != null;
    }

    private static boolean matchesNative(boolean isNativeFrameOnly, StackTraceElement stackFrame) {
        return stackFrame.isNativeMethod() == isNativeFrameOnly;
    }

    /**
     * Exact match on the name as reported. A nested class must be given as, for example,
     * "com.zenrolix.Outer$Inner".
     */
    private static boolean matchesClass(String className, StackTraceElement stackFrame) {
        return stackFrame.getClassName().equals(className);
    }

    private static boolean matchesMethod(String methodName, StackTraceElement stackFrame) {
        return stackFrame.getMethodName().equals(methodName);
    }

    /**
     * Returns true for the same instance or two nulls and false when only one is null. Otherwise
     * the runtime classes must be equal, so a subclass does not count.
     */
    public static boolean sameExceptionClass(Throwable a, Throwable b) {
        if (a == b) {return true;}
        if (a == null || b == null) {return false;}

        return a.getClass().equals(b.getClass());
    }

    public enum CallerOrigin {
        APP,
        SDK,
        OTHER
    }
}

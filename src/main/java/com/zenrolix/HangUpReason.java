package com.zenrolix;

public enum HangUpReason {
    @l3.c_2("operator_hung_up")
    OPERATOR,
    @l3.c_2("visitor_hung_up")
    VISITOR,
    @l3.c_2("visitor_authenticated")
    AUTH,
    /**
     * UNKNOWN is the only constant without a string annotation.
     */
    @DefaultEnumValue
    UNKNOWN;

    private static final m4.a_2 entries = m4.b_2.a(values());

    public static m4.a_2 getEntries() {
        return entries;
    }
}

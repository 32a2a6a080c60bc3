package com.zenrolix;

/**
 * Request payload flag. QueueApi sets it to true only for the ONE_WAY media direction.
 */
public class OneWayOptions {
    @l3.c_2("one_way")
    public final boolean oneWay;

    public OneWayOptions(final boolean oneWay) {
        this.oneWay = oneWay;
    }
}

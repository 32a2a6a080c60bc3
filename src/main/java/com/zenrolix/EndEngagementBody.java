package com.zenrolix;

public class EndEngagementBody {

    /**
     * The action is always "end". The class has no constructor arguments or setters.
     */
    @l3.c_2("action")
    String action = "end";

}

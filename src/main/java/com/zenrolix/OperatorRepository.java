package com.zenrolix;

/**
 * Raw return types leave the element types to implementations and callers.
 */
public interface OperatorRepository {

    U3.B_2 fetchEngagementState();

    U3.s_2 observeEvents();

    U3.B_2 fetchAuthToken();

    U3.B_2 fetchWithTimeout(String timeoutForOperator, Long value);
}

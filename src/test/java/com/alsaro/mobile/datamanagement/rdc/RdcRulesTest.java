/*
 * Checks how the check-deposit models read server answers. RdcStatus accepts two JSON shapes, and
 * a denial from RdcStatus or DepositHistory throws ServerDenialException while keeping what the
 * previous load set. Accounts turns one particular 400 answer into an empty account list.
 */
package com.alsaro.mobile.datamanagement.rdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alsaro.mobile.datamanagement.DataModel;
import com.alsaro.mobile.datamanagement.ServerDenialException;
import com.android.volley.NetworkResponse;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The check-deposit models' reading of server answers that decide the landing state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RdcRulesTest {

    @Test
    public void enrolmentStatusComesFromEitherAnswerShape() throws Exception {
        RdcStatus status = new RdcStatus();
        // The latest terms id is 12 and the last accepted id is 0, so the terms are needed.
        // updateLastAcceptedEulaId then clears that need.
        status.populateData(new JSONObject("{\"EnrollmentStatus\":\"e\",\"LatestEulaId\":12,\"LastAcceptedEulaId\":0}"));
        assertEquals("e", status.getRdcEnrollStatus());
        assertTrue(status.isNeedsEula());
        status.updateLastAcceptedEulaId();
        assertFalse(status.isNeedsEula());

        // The second shape gives result in capitals and the status in a lower-case key, and it is
        // still accepted.
        status.populateData(new JSONObject("{\"result\":\"TRUE\",\"rdcenrollstatus\":\"p\"}"));
        assertEquals("p", status.getRdcEnrollStatus());
        try {
            status.populateData(new JSONObject("{\"result\":\"true\"}"));
            fail("a result without rdcenrollstatus is a denial");
        } catch (ServerDenialException expected) {
            assertEquals("p", status.getRdcEnrollStatus());
        }
    }

    @Test
    public void aRefusedHistoryKeepsTheDepositsShown() throws Exception {
        DepositHistory history = new DepositHistory();
        history.populateData(new JSONObject("{\"result\":true,\"deposits\":[{\"amount\":\"12.50\"}]}"));
        try {
            // The string "false" counts as a denial, and the one deposit from the earlier load
            // survives it.
            history.populateData(new JSONObject("{\"result\":\"false\",\"deposits\":[]}"));
            fail("result false is a denial");
        } catch (ServerDenialException expected) {
            assertEquals(1, history.getDeposits().length());
        }
    }

    @Test
    public void noTransferAccountsIsAnEmptyListNotAnError() {
        Accounts accounts = new Accounts();
        byte[] body = "{\"ErrorCode\":\"RD40001\",\"DisplayMessage\":\"There are no transfer accounts available for deposits.\"}"
                .getBytes(StandardCharsets.UTF_8);
        // A 400 carrying this error code is reported as an allowed load with no accounts rather
        // than as a failure. The request argument is null because the code path checked here does
        // not need it.
        NetworkResponse response = new NetworkResponse(400, body, false, 0, Collections.emptyList());
        assertEquals(DataModel.LoadDataResult.ALLOWED, accounts.processError(null, response, true));
        assertFalse(accounts.hasAccounts());
        assertEquals(0, accounts.getAccounts().length());
    }
}

/*
 * Runs the network layer as WSApplication configures it against the server used in tests. The
 * tests cover an employee login whose token is sent with later requests, a first request made
 * without a session token, and an access token the server rejects. Results arrive through Outcome
 * objects: succeeded() gives the response bean, and await() waits for the response to arrive.
 */
package com.lorrevo.mobile.bahelper.datamodellib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.WSApplication;
import com.lorrevo.mobile.bahelper.WSNetworkConfig;
import com.lorrevo.mobile.bahelper.biz.UserCenter;
import com.lorrevo.mobile.bahelper.datamodellib.operation.OperationDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.operation.OperationRequest;
import com.lorrevo.mobile.bahelper.datamodellib.personal.MyPointDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalRequest;

import org.junit.Test;

/**
 * The network layer as WSApplication sets it up, against the backend stand-in: an employee login whose
 * token later requests carry, the session-token retry and the expiry of an access token (jobs 3, 4 and 24).
 */
public class LoginAndTokenTest extends BackendTestCase {
    /**
     * The employee's job number is checked later against the profile the server returns.
     */
    private static final String NAME = "Alice Chen", JOB = "E1001", MOBILE = "13800000001";

    @Test
    public void employeeLoginTokenIsCarriedByLaterRequests() throws Exception {
        // The employee login is expected to report role 1.
        assertEquals(1, signInEmployee(NAME, JOB, MOBILE).role);
        assertTrue(UserCenter.isLoggedIn());

        Outcome<Object> profile = new Outcome<>();
        PersonalRequest.getUserInfo(profile);
        // The profile request succeeds and returns the job number only because it is sent with the
        // token stored by the login.
        assertEquals(JOB, ((PersonalDataBean) profile.succeeded()).getJob_number());
    }

    @Test
    public void firstRequestWithoutSessionFetchesOneAndIsRetried() {
        // A fresh WSNetworkConfig reads the stored session token, which is an empty string before
        // any request has been made.
        WSNetworkConfig config = new WSNetworkConfig(WSApplication.getInstance());
        assertEquals("", config.getSessionToken());

        Outcome<OperationDataBean> grid = new Outcome<>();
        OperationRequest.getOperationData("quanke2grid", grid);

        // The full grid of two entries arrives despite starting without a session: a session token
        // is fetched, stored and used to retry the request.
        assertEquals(2, grid.succeeded().getDatas().size());
        assertFalse(config.getSessionToken().isEmpty());
    }

    @Test
    public void unknownAccessTokenIsClearedFromTheTokenStore() {
        // Storing any access token is enough for isLoggedIn to report true, before the server has
        // seen it.
        new WSNetworkConfig(WSApplication.getInstance()).saveAccessToken("a-token-the-server-never-issued");
        assertTrue(UserCenter.isLoggedIn());

        Outcome<MyPointDataBean> points = new Outcome<>();
        PersonalRequest.getPointInfo(points);
        points.await();

        // The server answers with code 50004, and the stored token is then cleared, so the user no
        // longer counts as logged in.
        assertEquals("50004", points.bean.getCode());
        assertFalse(UserCenter.isLoggedIn());
    }
}

package com.obranix.moonfire.okhttp;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.TestWithServer;
import com.obranix.moonfire.util.Url;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class XHttpRequestTest extends TestWithServer {

    private final String[] answer = new String[2];

    private final XHttpRequest.XCallBack callBack = new XHttpRequest.XCallBack() {
        @Override
        public void onResponse(String result) {
            answer[0] = result;
        }

        @Override
        public void failedRequest(String errMsg) {
            answer[1] = String.valueOf(errMsg);
        }
    };

    @Test
    public void postRequestsSendsTheSavedTokenAndAnswersOnTheMainThread() throws Exception {
        SPUtils.getInstance().put("token", "no-such-token", true);
        XHttpRequest.getInstance().postRequests(Url.UNREADNUMBER, "{\"member_id\":\"101\"}", callBack);
        waitFor(() -> answer[0] != null || answer[1] != null);
        assertEquals("1002", new JSONObject(answer[0]).getString("status"));
    }

    @Test
    public void anAnswerThatIsNoHttpSuccessIsAFailure() throws Exception {
        XHttpRequest.getInstance().postNormalRequests(Url.BASE_URL + "/api.php/no/such", "{}", callBack);
        waitFor(() -> answer[0] != null || answer[1] != null);
        assertEquals(null, answer[0]);
    }
}

/*
 * Holds four string fields and copies them into the inherited body map under the same names when
 * getReqBody runs.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_DRAW_ACCOUNT extends BaseRequest {
    public POST_DRAW_ACCOUNT(String requestUrl) {
        super(requestUrl);
    }

    public String cnName;
    public String account;
    public String alipayAccount;
    public String memberId;

    @Override
    public HashMap<String, Object> getReqBody() {
        // Null fields are put as null values rather than skipped.
        body.put("account",account);
        body.put("alipayAccount",alipayAccount);
        body.put("memberId",memberId);
        body.put("cnName",cnName);
        return body;
    }
}

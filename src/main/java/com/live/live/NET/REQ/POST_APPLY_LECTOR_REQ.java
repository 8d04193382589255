/*
 * Lector application body: getReqBody copies seven string fields (the card name and number, the
 * idCardAnt, idCardPos and holdingCard values, and mid and memberId) into the inherited body map
 * and returns it.
 */
package com.live.live.NET.REQ;

import com.live.live.commom.http.imp.BaseRequest;

import java.util.HashMap;

public class POST_APPLY_LECTOR_REQ extends BaseRequest {
    public String cardName;
    public String idCardAnt;
    public String idCardPos;
    public String holdingCard;
    public String mid;
    public String cardNumber;
    public String memberId;

    public POST_APPLY_LECTOR_REQ(String url) {
        super(url);
    }

    /**
     * Overrides the BaseRequest method; every key is written on each call, with null for fields
     * not yet assigned.
     */
    @Override
    public HashMap<String, Object> getReqBody() {
        body.put("cardName", cardName);
        body.put("idCardAnt", idCardAnt);
        body.put("idCardPos", idCardPos);
        body.put("holdingCard", holdingCard);
        body.put("mid", mid);
        body.put("cardNumber", cardNumber);
        body.put("memberId", memberId);
        return body;
    }
}

/*
 * Sends the app's wallet-info request, blocks for its first response and parses accountOver from
 * the returned JSON into a BigDecimal, so tests can compare amounts exactly.
 */
package com.live.live.live;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_GET_INFO;
import com.live.live.commom.entity.WalletEntity;
import com.live.live.commom.http.imp.OkHttpClientImp;

import java.math.BigDecimal;

/** The logged-in member's balance, as the wallet screens read it. */
public final class Wallet {
    public static BigDecimal balance() {
        String obj = OkHttpClientImp.get(new POST_GET_INFO(NET_URL.GET_WALLET_INFO)).blockingFirst().getData().getObj();
        return new BigDecimal(JSON.parseObject(obj, WalletEntity.class).getAccountOver());
    }
}

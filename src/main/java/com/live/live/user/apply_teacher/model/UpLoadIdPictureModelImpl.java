/*
 * Backs the ID-picture model with OkHttpClientImp. getImageToken is a plain GET, while
 * applyTeacher fills a POST request with the caller's card name, number and three image strings,
 * plus the stored member id.
 */
package com.live.live.user.apply_teacher.model;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.POST_APPLY_LECTOR_REQ;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.storage.SharedPreferencesDao;

import io.reactivex.Observable;

public class UpLoadIdPictureModelImpl implements IUpLoadIdPictureModel {
    @Override
    public Observable<IRespones> getImageToken() {
        return OkHttpClientImp.get(new BASE_REQ(NET_URL.GET_QINIU));
    }

    @Override
    public Observable<IRespones> applyTeacher(String cardName, String cardNumber, String idCardPos, String idCardAnt, String holdingCard) {

        POST_APPLY_LECTOR_REQ req = new POST_APPLY_LECTOR_REQ(NET_URL.POST_APPLY_LECTOR);

        // The member id is read from the "app_config" preferences under "id" on each call, so the
        // request carries whichever user is stored at that moment.
        String memberId = new SharedPreferencesDao(MyApplication.getApplication(), "app_config").get("id");
        req.memberId = memberId;
        req.cardName = cardName;
        req.idCardAnt = idCardAnt;
        req.idCardPos = idCardPos;
        req.holdingCard = holdingCard;
        req.cardNumber = cardNumber;
        return OkHttpClientImp.post(req);
    }
}

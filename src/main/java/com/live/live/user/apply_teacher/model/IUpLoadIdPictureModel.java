/*
 * Declares the two requests of the ID-picture flow: one fetches an image token, the other submits
 * the application details.
 */
package com.live.live.user.apply_teacher.model;

import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;

public interface IUpLoadIdPictureModel {

    Observable<IRespones> getImageToken();

    Observable<IRespones> applyTeacher(String cardName, String cardNumber, String idCardPos, String idCardAnt, String holdingCard);
}

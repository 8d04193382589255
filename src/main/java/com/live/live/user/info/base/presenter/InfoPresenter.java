/*
 * Drives the profile screen: each public method calls one IInfoModel request, parses the response
 * off the main thread, then delivers the result to InfoView on the main thread. getInfo fills the
 * shared user field, which changeNick later edits in place and shows again. getImageToken hands
 * the server's token to view.upLoad, and upLoad sends an avatar URL and passes the reply to
 * view.successUp. Any network or parsing failure ends in onError, which only shows the exception
 * message as a long toast.
 */
package com.live.live.user.info.base.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.live.live.NET.REQ.POST_CHANGE_NAME;
import com.live.live.commom.entity.AddressDataEntity;
import com.live.live.commom.entity.AddressEntity;
import com.live.live.commom.entity.UserInfoEntiy;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.mvp.MvpPresent;
import com.live.live.commom.utils.T;
import com.live.live.user.info.base.model.IInfoModel;
import com.live.live.user.info.base.model.InfoModelImpl;
import com.live.live.user.info.base.view.InfoView;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class InfoPresenter extends MvpPresent<InfoView,IInfoModel> {
    /**
     * Last profile delivered by getInfo; null until that request has succeeded.
     */
    public UserInfoEntiy user;
    /**
     * Set to true when an address request starts; the code shown never sets it back to false.
     */
    public boolean loadding=false;
    /**
     * Cached parsed address tree, replaced on each successful getAddress.
     */
    public AddressDataEntity addressDataEntity;
    /**
     * Creating the model here also reads the stored user id at this moment.
     */
    public  InfoPresenter(){
        model=new InfoModelImpl();
    }
    public void getInfo(){
        // The subscription is made on the main thread, the map step runs on the io scheduler, and
        // the result comes back to the main thread before it touches the view.
        model.getInfo()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, UserInfoEntiy>() {
                    @Override
                    public UserInfoEntiy apply(IRespones iRespones) throws Exception {
                        // Parses the response's obj string as a JSON object into UserInfoEntiy; a
                        // malformed or missing payload throws here and reaches onError instead of
                        // onNext.
                        return JSON.parseObject( iRespones.getData().getObj(),UserInfoEntiy.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoEntiy>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserInfoEntiy userInfoEntiy) {
                        // Kept so changeNick can update single fields without fetching the profile
                        // again.
                        user=userInfoEntiy;
                        view.setData(user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(context,e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    public void changeNick(POST_CHANGE_NAME niName){
        // The request's id is set by the model before it is posted, so callers only fill the field
        // being changed.
        model.changeNickName(niName)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones iRespones) throws Exception {

                        // The server message is mapped but not shown; onNext uses a fixed success
                        // text instead.
                        return iRespones.getData().getMsg();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        T.showLong(context,"修改成功");

                        // only the first field set on the request is applied locally
                        if (niName.niName!=null){
                            // Relies on user having been set by getInfo; if the profile has not
                            // loaded, this dereferences null. For a request with both sex and
                            // region set, only sex is copied into user.
                            user.setNiName(niName.niName);
                        }else
                        if (niName.sex!=null){
                            user.setSex(niName.sex);

                        }else
                            if (niName.region!=null){
                            user.setRegion(niName.region);

                        }
                        // Re-renders the whole profile so the edited field appears without another
                        // server call.
                        view.setData(user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(context,e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    public void getAddress(){
        // Marked before the request is built, so it is already true even if the request fails.
        loadding=true;
        model.getAdressInfo()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, AddressDataEntity >() {
                    @Override
                    public AddressDataEntity apply(IRespones iRespones) throws Exception {

                        // Parsing and restructuring happen on the io thread, keeping the main
                        // thread free for large region lists.
                        AddressDataEntity addressDataEntity=new AddressDataEntity();
                        // The obj string must be a JSON array; each element becomes an
                        // AddressEntity.
                        List<AddressEntity> addressEntityList= JSONArray.parseArray( iRespones.getData().getObj(),AddressEntity.class);
                        // pareseData turns the flat list into the holder's internal structure
                        // before it reaches the view.
                        addressDataEntity.pareseData(addressEntityList);
                        return  addressDataEntity;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddressDataEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AddressDataEntity s) {
                        // Cached in the field as well as passed on, so later code can reuse it
                        // without asking again.
                        addressDataEntity=s;
                        view.setAddressData(addressDataEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(context,e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    public void getImageToken(){
            model.getImageToken()
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {

                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .map(new Function<IRespones, String >() {
                        @Override
                        public String apply(IRespones iRespones) throws Exception {

                            // The obj string is passed through unchanged as the token.
                            return iRespones.getData().getObj();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {


                            // The token goes to the view; this presenter does not upload anything
                            // itself.
                            view.upLoad(s);

                        }

                        @Override
                        public void onError(Throwable e) {
                            T.showLong(context,e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
    }
    public void upLoad(String url){
            // The url argument is the avatar address that the model sends with the stored user id.
            model.doUpAvatar(url)
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {

                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .map(new Function<IRespones, String >() {
                        @Override
                        public String apply(IRespones iRespones) throws Exception {

                            // Whatever string the server puts in obj is what the view receives as
                            // the new avatar URL.
                            return iRespones.getData().getObj();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {

                            // Called only after the server reply has arrived and been mapped; on
                            // failure only the toast appears.
                            view.successUp(s);

                        }

                        @Override
                        public void onError(Throwable e) {
                            T.showLong(context,e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
    }
}

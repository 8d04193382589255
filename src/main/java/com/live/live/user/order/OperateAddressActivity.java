/*
 * Lets the user create or edit a delivery address from a form with name, phone, a region chosen in
 * a province/city/county picker, and a detail line, then posts it to the add or edit endpoint. The
 * intent's enterType extra selects the mode. An optional serialized "address" extra prefills the
 * form. The three region ids are Integer fields that both the prefill and the picker write and
 * that both submit paths read. On a response an OperateAddressEvent goes out on EventBus and the
 * screen closes. Edit mode reads the id of the passed entity, so it needs that extra.
 */
package com.live.live.user.order;

import android.app.Dialog;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_OPERATE_ADDRESS_REQ;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.AddressListEntity;
import com.live.live.commom.event.OperateAddressEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.CityUtil;
import com.live.live.commom.utils.CommonCallback;
import com.live.live.commom.utils.DialogUtil;
import com.live.live.commom.utils.StringUtil;
import com.live.live.commom.utils.T;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class OperateAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the mode, holding TYPE_ADD (0) or TYPE_EDIT (1); a missing key falls
     * back to TYPE_ADD.
     */
    public static final String ENTER_TYPE = "enterType";
    public static final int TYPE_ADD = 0;
    public static final int TYPE_EDIT = 1;
    private int mEnterType = TYPE_ADD;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_address;
    private TextView tv_sure;
    private LinearLayout ll_city;
    private TextView tv_city;
    /**
     * These ids start as null until an entity prefills them or the picker sets them. Submission
     * checks only the region text, so they are sent as they stand.
     */
    private Integer mProvinceValId;
    private Integer mCityValId;
    private Integer mZoneValId;
    private AddressListEntity mEntity;

    @Override
    public int setR_Layout() {
        return R.layout.activity_operate_address;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        // The title depends on whether the mode equals TYPE_EDIT, while the submit dispatch in
        // onClick depends on whether it equals TYPE_ADD.
        mEnterType = getIntent().getIntExtra(ENTER_TYPE, TYPE_ADD);
        mEntity = (AddressListEntity) getIntent().getSerializableExtra("address");
        if (mEnterType == TYPE_EDIT) {
            setTitleTx("编辑收货地址");
        } else {
            setTitleTx("添加收货地址");
        }

        et_name = $(R.id.et_name);
        et_phone = $(R.id.et_phone);
        et_address = $(R.id.et_address);
        ll_city = $(R.id.ll_city);
        tv_city = $(R.id.tv_city);
        tv_sure = $(R.id.tv_sure);

        ll_city.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        // initData runs after the views are looked up, because it writes into them.
        initData();

    }

    private void initData() {
        // Empty name and phone are set to "", but an empty title or info leaves the region text
        // and detail field as the layout has them. The three ids are copied even when they are
        // null.
        if (mEntity!=null){
            if (!TextUtils.isEmpty(mEntity.getName())){
                et_name.setText(mEntity.getName());
            }else {
                et_name.setText("");
            }
            if (!TextUtils.isEmpty(mEntity.getPhone())){
                et_phone.setText(mEntity.getPhone());
            }else {
                et_phone.setText("");
            }

            if (!TextUtils.isEmpty(mEntity.getTitle())){
                tv_city.setText(mEntity.getTitle());
            }

            if (!TextUtils.isEmpty(mEntity.getInfo())){
                et_address.setText(mEntity.getInfo());
            }

            mProvinceValId = mEntity.getProvince();
            mCityValId = mEntity.getCity();
            mZoneValId = mEntity.getArea();
        }
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void doBusiness() {

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_city:
                chooseCity();
                break;
            case R.id.tv_sure:
                // Fields are checked in form order, and the first empty one shows a short toast
                // and stops submission. Only emptiness is tested, so any non-blank phone text
                // passes.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    T.showShort(this, "请输入收货人名称");
                    return;
                }

                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    T.showShort(this, "请输入手机号码");
                    return;
                }

                // The region is required through tv_city's displayed text, not through the stored
                // ids.
                if (TextUtils.isEmpty(tv_city.getText().toString())) {
                    T.showShort(this, "请选择所在地区");
                    return;
                }

                if (TextUtils.isEmpty(et_address.getText().toString())) {
                    T.showShort(this, "请输入详细地址");
                    return;
                }

                if (mEnterType == TYPE_ADD) {
                    doAdd();
                } else {
                    doEdit();
                }
                break;

        }

    }

    private void doAdd() {
        // Builds the add request from the current form; unlike doEdit it sets no id.
        POST_OPERATE_ADDRESS_REQ req = new POST_OPERATE_ADDRESS_REQ(NET_URL.ADD_ADDRESS);
        req.name = et_name.getText().toString();
        req.phone = et_phone.getText().toString();
        req.province = mProvinceValId;
        req.city = mCityValId;
        req.area = mZoneValId;
        req.title = tv_city.getText().toString();
        req.info = et_address.getText().toString();
        OkHttpClientImp.post(req).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IRespones>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(IRespones iRespones) {
                // Posting OperateAddressEvent lets other screens reload their address lists before
                // this one closes. The screen closes only on a response. onError shows a message,
                // and after a failure the form stays open.
                EventBus.getDefault().post(new OperateAddressEvent());
                finish();
            }

            @Override
            public void onError(Throwable e) {
                T.showShort(OperateAddressActivity.this, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    private void doEdit() {
        POST_OPERATE_ADDRESS_REQ req = new POST_OPERATE_ADDRESS_REQ(NET_URL.EDIT_ADDRESS);
        // Sends the id of the entity passed in the intent. Every other field is filled exactly as
        // in doAdd, and only the endpoint differs.
        req.id = mEntity.getId();
        req.name = et_name.getText().toString();
        req.phone = et_phone.getText().toString();
        req.province = mProvinceValId;
        req.city = mCityValId;
        req.area = mZoneValId;
        req.title = tv_city.getText().toString();
        req.info = et_address.getText().toString();
        OkHttpClientImp.post(req).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IRespones>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(IRespones iRespones) {
                // Same success path as doAdd: the event is posted first, then the screen finishes.
                EventBus.getDefault().post(new OperateAddressEvent());
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // Shows the throwable's message and leaves the form open, so the user can submit
                // again.
                T.showShort(OperateAddressActivity.this, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    private void chooseCity() {
        // Uses the CityUtil singleton's province list when it is non-empty. Otherwise it loads the
        // list from assets asynchronously, with a loading dialog shown in the meantime.
        ArrayList<Province> addressList = CityUtil.getInstance().getCityList();
        if (addressList == null || addressList.size() == 0) {
            final Dialog dialog = DialogUtil.loadingDialog(this);
            dialog.show();
            CityUtil.getInstance().getNewCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(@Nullable ArrayList<Province> data) {
                    // The dialog is dismissed before data is checked, so it closes even when
                    // loading yields null; in that case no picker opens.
                    dialog.dismiss();
                    if (data != null) {
                        showChooseCityDialog(data);
                    }
                }
            });

        } else {
            showChooseCityDialog(addressList);
        }
    }


    private void showChooseCityDialog(ArrayList<Province> list) {
        DialogUtil.showCityChooseDialog(this, list, "", "", "", new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                String provinceName = province.getAreaName();
                String cityName = city.getAreaName();
                String districtName = county.getAreaName();

                // The picker gives area ids as strings, and Integer.valueOf parses them, so they
                // must be decimal integer text or a NumberFormatException is thrown inside this
                // callback.
                mProvinceValId = Integer.valueOf(province.getAreaId());
                mCityValId = Integer.valueOf(city.getAreaId());
                mZoneValId = Integer.valueOf(county.getAreaId());

                // The joined names become tv_city's text, which submission also sends as the
                // request title.
                String address = StringUtil.contact(provinceName, cityName, districtName);
                if (tv_city != null) {
                    tv_city.setText(address);
                }

            }
        });
    }
}

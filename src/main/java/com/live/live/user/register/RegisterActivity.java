/*
 * Runs the registration screen: it reads the phone, verification code and two password fields,
 * checks them locally and forwards requests to RegisterPresenter. The code button goes through
 * CountDownMsgUtils, which decides by callback whether presenter.getCode runs, and successGetCode
 * reports back to it. Two eye icons each toggle plain or masked display of one password field. On
 * successRegister the phone is stored, RESULT_OK is set and the screen closes.
 */
package com.live.live.user.register;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.commom.mvp.MvpActivity;
import com.live.live.commom.storage.SharedPreferencesDao;
import com.live.live.commom.utils.CountDownMsgUtils;
import com.live.live.commom.utils.T;
import com.live.live.user.register.model.IRegisterModel;
import com.live.live.user.register.presenter.RegisterPresenter;
import com.live.live.user.register.view.RegisterView;

public class RegisterActivity extends MvpActivity<RegisterView,IRegisterModel, RegisterPresenter> implements RegisterView {

    private ImageView pwd_show_one_iv;
    private ImageView pwd_show_two_iv;
    private EditText view_phone;
    private EditText view_password;
    private EditText view_reinput_password;
    private EditText code_et;
    private TextView getcode_btn;

    /**
     * Created in viewInitialization with 60L and the code button; checkPhone and successGetCode
     * use it, so it must exist before the code button is clicked.
     */
    private CountDownMsgUtils countDownMsgUtils;

    /**
     * Both flags start false, matching masked fields; each click on an eye icon flips one and
     * applies the matching display.
     */
    private boolean isShowPwdOne;
    private boolean isShowPwdTwo;


    @Override
    public RegisterPresenter initPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        setTitleTx("快速注册");
        view_phone = (EditText) $(R.id.view_phone);
        view_password = (EditText) $(R.id.view_password);
        view_reinput_password = (EditText) $(R.id.view_reinput_password);
        code_et = (EditText) $(R.id.code_et);
        getcode_btn = (TextView) $(R.id.getcode_btn);
        pwd_show_one_iv = (ImageView) $(R.id.pwd_show_one_iv);
        pwd_show_two_iv = (ImageView) $(R.id.pwd_show_two_iv);
        $(R.id.register_tv).setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        checkRegister();
                    }
                }
        );
        countDownMsgUtils =new CountDownMsgUtils(this, 60L, getcode_btn);
        pwd_show_one_iv.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // Flip first, then apply: after the first click the flag is true, so the
                        // icon switches to the shown image and the text is displayed plainly.
                        isShowPwdOne =!isShowPwdOne;
                        if(isShowPwdOne){
                            pwd_show_one_iv.setImageResource(R.drawable.icon_pwd_show);
                            view_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }else {
                            pwd_show_one_iv.setImageResource(R.drawable.icon_pwd_hide);
                            view_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        // Replacing the transformation method can move the cursor, so it is put
                        // back at the end of the text; empty text is skipped.
                        if(!TextUtils.isEmpty(view_password.getText().toString())){
                            view_password.setSelection(view_password.getText().toString().length());
                        }
                    }
                }
        );
        pwd_show_two_iv.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // Same toggle as the first icon, on the confirmation field with its own
                        // flag, so the two fields are shown independently.
                        isShowPwdTwo =!isShowPwdTwo;
                        if(isShowPwdTwo){
                            pwd_show_two_iv.setImageResource(R.drawable.icon_pwd_show);
                            view_reinput_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }else {
                            pwd_show_two_iv.setImageResource(R.drawable.icon_pwd_hide);
                            view_reinput_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        if(!TextUtils.isEmpty(view_reinput_password.getText().toString())){
                            view_reinput_password.setSelection(view_reinput_password.getText().toString().length());
                        }
                    }
                }
        );
    }

    @Override
    public void doBusiness() {
        // Looks the code button up by id again instead of using the getcode_btn field; both refer
        // to the same view id.
        $(R.id.getcode_btn).setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        checkPhone();
                    }
                }
        );
    }

    /**
     * 检查注册的信息
     */
    public void checkRegister(){
        // Checks run in order phone, code, password, confirmation, and the first failure shows its
        // message and stops; only the code is trimmed, so a phone of spaces passes the empty test.
        final String phone = view_phone.getText().toString();
        if(TextUtils.isEmpty(phone)){
            T.showShort(getMContext(),"请输入手机号码");
            return;
        }
        String code = code_et.getText().toString().trim();
        if(TextUtils.isEmpty(code)){
            T.showShort(getMContext(),"请输入验证码");
            return;
        }
        String pwd = view_password.getText().toString();
        if(TextUtils.isEmpty(pwd)){
            T.showShort(getMContext(),"请输入密码");
            return;
        }
        // Exact comparison with the untrimmed confirmation: "abc" against "abc " fails and blocks
        // registration.
        if(!pwd.equals(view_reinput_password.getText().toString())){
            T.showShort(getMContext(),"请确认密码一致");
            return;
        }
        presenter.doRegister(phone,code,pwd);
    }

    /**
     * 检查手机号码，然后获取验证码
     */
    public void checkPhone(){
        // An empty phone stops here before the countdown is consulted; no format check is made.
        final String phone = view_phone.getText().toString();
        if(TextUtils.isEmpty(phone)){
            T.showShort(getMContext(),"请输入手机号码");
            return;
        }
        // The code request is sent only if CountDownMsgUtils calls allowToRequestCode back; the
        // phone is final so the callback can use it.
        countDownMsgUtils.requestCheckCode(phone, new CountDownMsgUtils.ICountDownPostCode() {
            @Override
            public void allowToRequestCode() {
                presenter.getCode(phone);
            }
        });
    }

    @Override
    public void successGetCode() {
        T.showLong(getMContext(),"获取验证码成功");
        // Tells the countdown the request went through, after the presenter saw a response code of
        // "0".
        countDownMsgUtils.requestSuccess();
    }

    @Override
    public void successRegister(String phone) {
        T.showLong(getMContext(),"注册成功");
        // Stores the registered phone under login_username in the app_config preferences.
        SharedPreferencesDao sharedPreferencesDao = new SharedPreferencesDao(getApplication(), "app_config");
        sharedPreferencesDao.save("login_username",phone);
        // An activity that started this screen for a result receives RESULT_OK before the screen
        // finishes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_register;
    }
}

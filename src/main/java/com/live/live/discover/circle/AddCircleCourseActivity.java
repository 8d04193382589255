/*
 * Lets the user create a circle course or edit an existing one by entering a course name, an
 * optional cover name and one of three cover colors, then submits it in one POST and closes.
 * Launchers put "type" in the intent, plus either a classification "id" (add) or a serialized
 * CircleCourseEntity (edit). viewInitialization reads these into fields, doBusiness pre-fills the
 * form from the entity in edit mode, and onClick drives the color dialog and the submission.
 * mColor is shared state: it is seeded at start, overwritten by the dialog, and read by addCourse
 * and the success handler. On success an OperateCircleCourseEvent is posted and, in edit mode, the
 * updated entity is returned to the caller.
 */
package com.live.live.discover.circle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.coorchice.library.SuperTextView;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_ADD_CIRCLE_COURSE;
import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.entity.CircleCourseEntity;
import com.live.live.commom.event.OperateCircleCourseEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.DialogUtil;
import com.live.live.commom.utils.T;
import com.live.live.commom.utils.WordUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class AddCircleCourseActivity extends BaseActivity implements View.OnClickListener {

    public static final int TYPE_ADD = 0;  //添加
    public static final int TYPE_EDIT = 1;  //编辑
    /**
     * Request and result codes for the edit flow; CircleCourseDetailActivity compares against
     * these in onActivityResult to pick up the edited entity.
     */
    public static final int REQUEST_CODE = 301;
    public static final int RESULT_CODE = 302;
    /**
     * addCourse treats any value other than TYPE_ADD as an edit, while the success handler returns
     * a result only for TYPE_EDIT.
     */
    private int mType;   // 添加或者编辑
    private EditText et_name, et_cover_name;
    private SuperTextView tv_cover;
    /**
     * Cover color as a name string; it is sent as coverColor and written back into the entity
     * after an edit.
     */
    private String mColor;
    private CircleCourseEntity mEntity;
    private int mId; //圈子分类id

    /**
     * Starts in add mode without expecting a result; id becomes the request's forumClassId.
     */
    public static void forward(Context context, int type, int id) {
        Intent intent = new Intent(context, AddCircleCourseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Starts in edit mode with the entity to change, and the result arrives under REQUEST_CODE.
     * context must be a BaseActivity or the cast throws ClassCastException.
     */
    public static void forwardForResult(Context context, int type, CircleCourseEntity entity) {
        Intent intent = new Intent(context, AddCircleCourseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("entity", entity);
        ((BaseActivity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        mType = getIntent().getIntExtra("type", TYPE_ADD);
        mId = getIntent().getIntExtra("id", 0);
        mEntity = (CircleCourseEntity) getIntent().getSerializableExtra("entity");

        setBackPress();
        setTitleTx(WordUtil.getString(getMContext(), R.string.add_course_title));

        // The default blue name is used when adding, or when editing without an entity, so a user
        // who never opens the color dialog still submits a color. In edit mode the entity's color
        // is taken as is and may be null.
        if (mType == TYPE_ADD) {
            mColor = "蓝色";
        } else if (mEntity != null) {
            mColor = mEntity.getCoverColor();
        } else {
            mColor = "蓝色";
        }

        et_name = findViewById(R.id.et_name);
        tv_cover = findViewById(R.id.tv_cover);
        et_cover_name = findViewById(R.id.et_cover_name);
        findViewById(R.id.ll_color).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void doBusiness() {
        // Pre-fills only non-empty fields and moves the cursor to the end of each text. A color
        // name other than the three matched leaves the cover's layout color unchanged.
        if (mType == TYPE_EDIT && mEntity != null) {
            if (!TextUtils.isEmpty(mEntity.getCourseName())) {
                et_name.setText(mEntity.getCourseName());
                et_name.setSelection(mEntity.getCourseName().length());
            }
            if (!TextUtils.isEmpty(mEntity.getCoverName())) {
                et_cover_name.setText(mEntity.getCoverName());
                et_cover_name.setSelection(mEntity.getCoverName().length());
            }
            if (!TextUtils.isEmpty(mEntity.getCoverColor())) {
                if ("蓝色".equals(mEntity.getCoverColor())) {
                    tv_cover.setSolid(getMContext().getResources().getColor(R.color.c_4399FF));
                } else if ("绿色".equals(mEntity.getCoverColor())) {
                    tv_cover.setSolid(getMContext().getResources().getColor(R.color.c_25D99C));
                } else if ("红色".equals(mEntity.getCoverColor())) {
                    tv_cover.setSolid(getMContext().getResources().getColor(R.color.c_FF6767));
                }
            }
        }
    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_add_circle_course;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_color:
                // The chosen name is stored even if it matches none of the three, in which case
                // the preview keeps its previous color.
                DialogUtil.showSelectColorDialog(getMContext(), new DialogUtil.SelectColorCallback() {
                    @Override
                    public void onColorClick(String color) {
                        mColor = color;
                        if ("蓝色".equals(color)) {
                            tv_cover.setSolid(getMContext().getResources().getColor(R.color.c_4399FF));
                        } else if ("绿色".equals(color)) {
                            tv_cover.setSolid(getMContext().getResources().getColor(R.color.c_25D99C));
                        } else if ("红色".equals(color)) {
                            tv_cover.setSolid(getMContext().getResources().getColor(R.color.c_FF6767));
                        }
                    }
                });
                break;
            case R.id.tv_confirm:
                // Course name is the only required field; when it is empty a toast is shown and no
                // request is made.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    T.showShort(this, WordUtil.getString(this, R.string.add_course_empty_course_name));
                    return;
                }
                addCourse();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request from the form. Add mode sets forumClassId from the launching id, and any
     * other mode sets courseId from the entity, so edit mode needs a non-null mEntity here. The
     * cover name is only sent when something was typed.
     */
    public void addCourse() {
        POST_ADD_CIRCLE_COURSE req = new POST_ADD_CIRCLE_COURSE(NET_URL.ADD_CIRCLE_COURSE);
        req.courseName = et_name.getText().toString();
        req.coverColor = mColor;
        if (mType == TYPE_ADD) {
            req.forumClassId = mId;
        } else {
            req.courseId = mEntity.getCourseId();
        }
        if (!TextUtils.isEmpty(et_cover_name.getText().toString())) {
            req.coverName = et_cover_name.getText().toString();
        }
        // The subscription starts on the main thread and the response is mapped to its message on
        // an IO thread. The observer then runs back on the main thread so it can show toasts and
        // finish.
        OkHttpClientImp.post(req).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<IRespones, String>() {
                    @Override
                    public String apply(IRespones respones) throws Exception {
                        return respones.getData().getMsg();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String message) {
                        T.showLong(getMContext(), message);
                        EventBus.getDefault().post(new OperateCircleCourseEvent());
                        if (mType == TYPE_EDIT) {
                            mEntity.setCourseName(et_name.getText().toString());
                            mEntity.setCoverColor(mColor);
                            mEntity.setCoverName(et_cover_name.getText().toString());
                            Intent intent = new Intent();
                            intent.putExtra("entity", mEntity);
                            setResult(RESULT_CODE, intent);
                        }
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(getMContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

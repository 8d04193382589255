/*
 * Binds address rows for AddressListActivity's RecyclerView and handles each row's buttons. Edit
 * opens OperateAddressActivity with the address. Delete asks for confirmation, then posts the
 * delete request. A tap on the row goes to the OnItemClick listener if one has been set. A
 * successful delete posts an OperateAddressEvent on EventBus so the list screen reloads; the
 * adapter does not remove the row itself.
 */
package com.live.live.user.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_OPERATE_ADDRESS_REQ;
import com.live.live.R;
import com.live.live.commom.entity.AddressListEntity;
import com.live.live.commom.event.OperateAddressEvent;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.DialogUtil;
import com.live.live.commom.utils.OnItemClick;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount is 0 before data arrives; setList replaces it with the caller's
     * list object.
     */
    private List<AddressListEntity> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public AddressListAdapter(Context context) {
        mContext = context;
        // The inflater comes from the context passed in; that same context starts the edit
        // activity.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<AddressListEntity> list) {
        // Keeps the passed list itself, not a copy, so a later addList appends into the caller's
        // list.
        mList = list;
        notifyDataSetChanged();
    }

    public void addList(List<AddressListEntity> list) {
        // Appends to the current list and redraws every row; called before setList, it appends to
        // the initial empty list.
        mList.addAll(list);
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_phone, tv_address, tv_edit, tv_delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_edit = (TextView) itemView.findViewById(R.id.tv_edit);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.item_address_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // A null or empty name or phone is set as blank text, so a recycled row does not keep the
        // previous entry's values.
        final AddressListEntity entity = mList.get(position);
        if (!TextUtils.isEmpty(entity.getName())) {
            holder.tv_name.setText(entity.getName());
        } else {
            holder.tv_name.setText("");
        }
        if (!TextUtils.isEmpty(entity.getPhone())) {
            holder.tv_phone.setText(entity.getPhone());
        } else {
            holder.tv_phone.setText("");
        }
        // The address line is title followed directly by info with no separator, and either part
        // is skipped when empty; title "A" and info "B" display as "AB".
        StringBuilder address = new StringBuilder();
        if (!TextUtils.isEmpty(entity.getTitle())) {
            address.append(entity.getTitle());
        }
        if (!TextUtils.isEmpty(entity.getInfo())) {
            address.append(entity.getInfo());
        }
        holder.tv_address.setText(address.toString());
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OperateAddressActivity.class);
                intent.putExtra("enterType", 1);
                // The entity travels as an Intent extra, which requires AddressListEntity to be
                // Serializable or Parcelable.
                intent.putExtra("address", entity);
                mContext.startActivity(intent);
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showSimpleDialog(mContext, "是否删除此地址", new DialogUtil.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // The delete request goes out only once the dialog's confirm callback
                        // runs.
                        doDelete(entity.getId());
                    }
                });
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; with no listener set, as outside
                // buy mode, a tap does nothing.
                if (onItemClick != null) {
                    onItemClick.click(position, entity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private void doDelete(int addressId) {
        POST_OPERATE_ADDRESS_REQ req = new POST_OPERATE_ADDRESS_REQ(NET_URL.DELETE_ADDRESS);
        req.addressId = addressId;
        // Subscribed without schedulers, so these callbacks run on the thread that
        // OkHttpClientImp.post emits on; EventBus still delivers the event to the activity's
        // MAIN-mode subscriber on the main thread.
        OkHttpClientImp.post(req).subscribe(new Observer<IRespones>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(IRespones o) {
                // Any response reaches onNext and triggers the reload; errors are ignored, so
                // nothing reloads after a failed delete.
                EventBus.getDefault().post(new OperateAddressEvent());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

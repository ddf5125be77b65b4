/*
 * Shows a list of user addresses in a RecyclerView, one row per bean, with name, phone, full
 * address and a default badge. A caller supplies the list through refreshData, which redraws every
 * row, and registers an OnItemSelectListener. Each row's edit and delete controls pass that row's
 * bean to the listener; with no listener set, those clicks do nothing.
 */
package com.pelnelix.ventures.usercenter.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.server.bean.UserAddressList;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
    private List<UserAddressList.UserAddressBean> addressList = new ArrayList<>();
    private OnItemSelectListener listener;

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show on the next
     * redraw. It must not be null, because getItemCount calls size on it.
     */
    public void refreshData(List<UserAddressList.UserAddressBean> addressList) {
        this.addressList = addressList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_address_item,
                viewGroup, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder addressViewHolder, int i) {
        final UserAddressList.UserAddressBean bean = addressList.get(i);
        addressViewHolder.nameTv.setText(bean.getReal_name());
        addressViewHolder.phoneTv.setText(bean.getMobile());
        addressViewHolder.addressTv.setText(bean.getFullAddress());
        // The badge shows only when is_default equals exactly 1; any other value, such as 0, hides
        // it and frees its layout space.
        addressViewHolder.defaultView.setVisibility(bean.getIs_default() == 1 ?
                View.VISIBLE : View.GONE);
        // Both handlers capture this row's bean at bind time, so a click reports the item that was
        // bound. They are replaced each time a recycled holder is rebound.
        addressViewHolder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.itemEdit(bean);
                }
            }
        });
        addressViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.itemDelete(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView phoneTv;
        TextView addressTv;
        View defaultView;
        View editView;
        View deleteView;

        public AddressViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.name_tv);
            phoneTv = itemView.findViewById(R.id.phone_tv);
            addressTv = itemView.findViewById(R.id.address_tv);
            defaultView = itemView.findViewById(R.id.default_tv);
            editView = itemView.findViewById(R.id.edit_tv);
            deleteView = itemView.findViewById(R.id.delete_tv);
        }
    }

    public interface OnItemSelectListener {
        void itemEdit(UserAddressList.UserAddressBean address);

        void itemDelete(UserAddressList.UserAddressBean address);
    }
}

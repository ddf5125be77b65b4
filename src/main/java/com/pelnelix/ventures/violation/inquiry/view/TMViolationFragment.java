/*
 * Fragment form of the saved-car list screen. It inflates the same layout and keeps the same
 * carBeans mirror of the stored JSON car array, with an empty CarBean at index 0. It handles add,
 * open and delete taps the same way as the activity. onCreateView inflates the layout,
 * onViewCreated binds the views, onAttach supplies the Context used for the theme colour, and
 * onResume reloads the list from storage whenever the fragment comes back into view.
 */
package com.pelnelix.ventures.violation.inquiry.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.violation.inquiry.R;
import com.pelnelix.ventures.violation.inquiry.adapter.CarsAdapter;
import com.pelnelix.ventures.violation.inquiry.bean.CarBean;
import com.pelnelix.ventures.violation.inquiry.utils.TMVISharePUtil;

import java.util.ArrayList;
import java.util.List;

public class TMViolationFragment extends TMFragment implements CarsAdapter.OnItemClickListener {

    /**
     * Set in onAttach, which the fragment lifecycle runs before onViewCreated, so it is ready for
     * the header colour lookup there.
     */
    private Context context;
    private RecyclerView carsLv;
    private CarsAdapter carsAdapter;
    private List<CarBean> carBeans;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_cars, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv;
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        titleTv.setText("违章查询");
        RelativeLayout backRl;
        backRl = (RelativeLayout) view.findViewById(R.id.back_rl);
        backRl.setVisibility(View .VISIBLE);
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the hosting activity rather than popping this fragment.
                getActivity().finish();
            }
        });

        carsLv = (RecyclerView) view.findViewById(R.id.cars_lv);
        carsLv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with only the empty leading entry; the stored cars are added in onResume, which
        // runs after onViewCreated.
        carBeans = new ArrayList<>();
        CarBean addCarBean = new CarBean();
        carBeans.add(addCarBean);
        carsAdapter = new CarsAdapter(getActivity(), carBeans, this);
        carsLv.setAdapter(carsAdapter);

        view.findViewById(R.id.base_header_rl)
                .setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(context)));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds carBeans from storage, so stored [A, B] becomes [empty, A, B]. An empty or
        // missing string leaves the current list untouched. Unlike the activity version, no
        // status-bar call is made here.
        String carsStr = TMVISharePUtil.getTMCars(getActivity());
        if (!TextUtils.isEmpty(carsStr)) {
            carBeans.clear();
            CarBean carBean = new CarBean();
            carBeans.add(carBean);
            Gson gson = new Gson();
            JsonArray carsArray = gson.fromJson(carsStr, JsonArray.class);
            for (JsonElement element :  carsArray){
                CarBean driverBean = gson.fromJson(element, CarBean.class);
                carBeans.add(driverBean);
            }
            carsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tapped child view decides the action. position indexes carBeans directly, counting
        // the empty leading entry.
        if (view.getId() == R.id.add_car_ll) {
            Intent addCarIntent = new Intent(getActivity(), AddCarActivity.class);
            startActivity(addCarIntent);
        } else if (view.getId() == R.id.car_ll) {
            CarBean carBean = carBeans.get(position);
            Intent carIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("carInfo", carBean);
            carIntent.putExtras(bundle);
            carIntent.setClass(getActivity(), ViolationResultActivity.class);
            startActivity(carIntent);
        } else if (view.getId() == R.id.delete_car_ll) {
            // Looks the car up by car number in the stored JSON, then drops the first match there
            // and the tapped row from carBeans, and writes the array back. If the number is not
            // found, carBeans stays as it is and storage is rewritten with the same content.
            String carsStr = TMVISharePUtil.getTMCars(getActivity());
            CarBean carBean = carBeans.get(position);

            if (carsStr != null && !TextUtils.isEmpty(carsStr)) {
                Gson gson = new Gson();
                JsonArray carsArray = gson.fromJson(carsStr, JsonArray.class);
                for (JsonElement element : carsArray) {
                    CarBean driverBean = gson.fromJson(element, CarBean.class);
                    if(driverBean.getCarNumber().equals(carBean.getCarNumber())){
                        carsArray.remove(element);
                        carBeans.remove(position);
                        break;
                    }
                }
                TMVISharePUtil.saveTMCars(getActivity(),gson.toJson(carsArray));
                carsAdapter.notifyDataSetChanged();
            }

        }
    }
}

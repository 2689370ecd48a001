/*
 * Lists payment methods as rows that show each method's name, and hands the tapped method object
 * to a CallBackInterface. The row uses the country-list layout and shows the name in its country
 * text view.
 */
package com.zensatix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.GetWithdrawScreenDetailsPaymentMethodsModel;

import java.util.ArrayList;

public class PaymentThruAdapter extends RecyclerView.Adapter<PaymentThruAdapter.PaymentThruViewHolder> {

    CallBackInterface callBack;
    ArrayList<GetWithdrawScreenDetailsPaymentMethodsModel> paymentMethods;

    /**
     * The context argument is not kept; inflation uses the parent's context.
     */
    public PaymentThruAdapter(Context context, ArrayList<GetWithdrawScreenDetailsPaymentMethodsModel> paymentMethods, CallBackInterface callBack) {
        this.paymentMethods = paymentMethods;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows.
        return paymentMethods.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentThruViewHolder holder, @SuppressLint("RecyclerView") int position) {

        GetWithdrawScreenDetailsPaymentMethodsModel paymentMethod = paymentMethods.get(position);
        holder.countryView.setText(paymentMethod.name);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the method captured at bind time, so the callback gets that exact object.
                callBack.callback(paymentMethod);
            }
        });
    }

    @NonNull
    @Override
    public PaymentThruViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View countryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_country_list, parent, false);
        return new PaymentThruViewHolder(countryView);
    }

    public class PaymentThruViewHolder extends RecyclerView.ViewHolder {
        TextView countryView;

        public PaymentThruViewHolder(@NonNull View itemView) {
            super(itemView);
            countryView = itemView.findViewById(R.id.tvCountry);
        }
    }

    public interface CallBackInterface {
        /**
         * Called once per tap with the whole method model, not only its name.
         */
        void callback(GetWithdrawScreenDetailsPaymentMethodsModel paymentMethods);
    }
}

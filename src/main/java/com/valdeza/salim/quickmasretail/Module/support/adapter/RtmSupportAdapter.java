package com.valdeza.salim.quickmasretail.Module.support.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdeza.salim.quickmasretail.Model.support.ProductSupport;
import com.valdeza.salim.quickmasretail.R;

import java.util.List;

/**
 * Adapter for a plain list of ProductSupport rows, showing each row's RTM name coloured by its RTM
 * status.
 */
public class RtmSupportAdapter extends BaseAdapter {

    private final List<ProductSupport> rtmList;
    private final Activity activity;

    public RtmSupportAdapter(Activity activity, List<ProductSupport> supportList){

        this.activity=activity;
        this.rtmList=supportList;

    }

    @Override
    public int getCount() {
        return rtmList.size();
    }

    @Override
    public Object getItem(int position) {
        return rtmList.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View vi=convertView;

        // A new row is inflated only when there is no convertView to reuse; text and colour are
        // set on every call, so a recycled row shows its new position.
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so layout params from the root of rtm_support_item are
            // not applied.
            vi = inflater.inflate(R.layout.rtm_support_item, null);
        }

        TextView tvRtmSupportName = (TextView) vi.findViewById(R.id.tv_rtm_support_name);
        ProductSupport  s=rtmList.get(pos);

        // getRtmStatus() must not be null here. Status "1" is red, "2" is blue, and any other
        // value black.
        if (s.getRtmStatus().equals("1")){
            tvRtmSupportName.setTextColor(Color.RED);
        }else if (s.getRtmStatus().equals("2")){
            tvRtmSupportName.setTextColor(Color.BLUE);
        }else {
            tvRtmSupportName.setTextColor(Color.BLACK);
        }

        tvRtmSupportName.setText(s.getRtmName());
        return vi;
    }
}

/*
 * Shows the server's list of phone area codes and hands the tapped one back to the caller.
 * initView sets up the tap handler before initEvent starts the request, so the list can be tapped
 * as soon as its adapter arrives. The adapter is set only on a success that brings a non-null
 * list; on an error the list stays empty and a toast shows the server's message. The chosen
 * GetAreaPhonesAPI.AreaPhone goes back under "areaPhone" with result code 1, and BindActivity
 * reads it back with getSerializable.
 */
package com.qd.calrito.yueyi_android.account.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.activity.BaseActivity;
import com.qd.calrito.yueyi_android.apis.GetAreaPhonesAPI;
import com.qd.calrito.yueyi_android.utils.Toastt;
import com.qd.calrito.yueyi_android.utils.net.APIListener;

/**
 * The area codes from the server, in their sections; a tap returns result 1 with the chosen
 * "areaPhone".
 */
public class AreaSelectActivity extends BaseActivity {

    ListView areaList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_area_select;
    }

    @Override
    protected void initView() {
        areaList = findViewById(R.id.area_List);
        areaList.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // The adapter's item at the tapped position is the AreaPhone itself, so no lookup in
            // api.list is needed.
            data.putExtra("areaPhone", (GetAreaPhonesAPI.AreaPhone) parent.getItemAtPosition(position));
            // Result code 1 is used, not RESULT_OK (-1), and callers such as BindActivity test for
            // 1.
            setResult(1, data);
            finish();
        });
    }

    @Override
    protected void initEvent() {
        GetAreaPhonesAPI api = new GetAreaPhonesAPI();
        api.post(new APIListener() {
            @Override
            public void onSuccess() {
                // A success without a list leaves the view with no adapter, so it shows nothing.
                if (api.list != null) {
                    areaList.setAdapter(new AreaAdapter(api.list));
                }
            }

            @Override
            public void onError(int statusCode, String message) {
                Toastt.shortToast(getContext(), message);
            }
        });
    }

    private class AreaAdapter extends ArrayAdapter<GetAreaPhonesAPI.AreaPhone> {

        AreaAdapter(java.util.List<GetAreaPhonesAPI.AreaPhone> list) {
            super(AreaSelectActivity.this, R.layout.item_area_phone, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a convertView from the ListView is reused, and only its texts and
            // the header visibility are set again below.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.item_area_phone, parent, false);
            GetAreaPhonesAPI.AreaPhone item = getItem(position);
            TextView sectionT = view.findViewById(R.id.section_T);
            sectionT.setText(item.sectionName);
            // Only rows flagged sectionNameVisible show the section header, and GONE removes the
            // header's space on the others. The visibility must be set on every call, because a
            // recycled row may still show the header of its earlier item.
            sectionT.setVisibility(item.sectionNameVisible ? View.VISIBLE : View.GONE);
            ((TextView) view.findViewById(R.id.hometown_T)).setText(item.hometown);
            ((TextView) view.findViewById(R.id.ereaNumber_T)).setText("+" + item.ereaNumber);
            return view;
        }
    }
}

/*
 * Feeds a list of strings to a list view, one text row per entry, and keeps each row's TextView in
 * a holder stored in the row's tag, so findViewById runs only when a row is first inflated.
 */
package com.lorbevio.sdk.customservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbevio.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class Adapter extends BaseAdapter {
	
	Context context;
	
	ArrayList<String> Data = null;

	public Adapter(Context context,List<String> Data){
		this.context = context;
		// The list must be an ArrayList or null, because the cast throws ClassCastException for
		// any other List; the reference is kept as is, so later changes to it appear after a
		// refresh.
		this.Data = (ArrayList<String>) Data;
	}
	public int getCount() {
		// A null list shows as an empty view.
		return Data ==null?0:Data.size();
	}

	public Object getItem(int position) {
		return Data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder= new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.pop_service_adapter_item, null);
			holder.mtv = (TextView)convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mtv.setText(Data.get(position).toString());
		return convertView;
	}
	static class  ViewHolder{
		TextView mtv ;
	}
}

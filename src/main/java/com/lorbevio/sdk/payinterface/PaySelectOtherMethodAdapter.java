/*
 * Feeds a list view with one row per map entry, showing the entry's "icon" value loaded as an
 * image and its "name" value as text. The constructor configures the shared ImageLoader singleton
 * and builds the display options before any row is drawn, so getView can pass each icon URI
 * straight to the loader. Rows are recycled through a ViewHolder kept in each view's tag, so child
 * lookups happen only when a row is first inflated.
 */
package com.lorbevio.sdk.payinterface;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.facebook.activity.FacebookTabActivity;

import java.util.List;
import java.util.Map;

public class PaySelectOtherMethodAdapter extends BaseAdapter {
	Context context;
	/**
	 * Each map must hold "icon" and "name" keys, whose values give the image URI and the label; a
	 * null list gives a count of zero.
	 */
	private List<Map<String, Object>> Data;
	private ImageLoadingListener animateFirstListener = new FacebookTabActivity.AnimateFirstDisplayListener();
	private DisplayImageOptions options;

	public PaySelectOtherMethodAdapter(Context context,List<Map<String, Object>> Data) {
		this.context = context;
		this.Data = Data;

		// This configuration is applied to the shared instance returned by
		// ImageLoader.getInstance(), which getView uses for every row.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs() // Remove for release app
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

		// The stub drawable stands in while loading, for an empty URI and on failure; images are
		// cached in memory and on disk and drawn with a corner radius of 0.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.stub)
				.showImageForEmptyUri(R.drawable.stub)
				.showImageOnFail(R.drawable.stub).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	public int getCount() {

		return Data == null ? 0 : Data.size();
	}

	public Object getItem(int position) {

		return Data.get(position);
	}

	public long getItemId(int position) {

		// Row ids are just positions, so an id does not identify an entry once the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		View v = view;
		if (view == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.pop_sel_other_pay_item,
					null);
			holder.textView = (TextView)v.findViewById(R.id.sel_other_pay_item_textview);
			holder.imageView = (ImageView)v.findViewById(R.id.sel_other_pay_item_imageview);
			v.setTag(holder);
		} else {
			v = view;
			holder = (ViewHolder) v.getTag();
		}
		ImageLoader.getInstance().displayImage(Data.get(position).get("icon").toString(),
				holder.imageView, options, animateFirstListener);
		holder.textView.setText(Data.get(position).get("name").toString());
		return v;
	}
	static class ViewHolder {
		TextView textView;
		ImageView imageView;
	}

}

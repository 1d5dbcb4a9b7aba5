/*
 * Feeds the product grid with one cell per map entry: the "icon" value is loaded into the main
 * image through the shared ImageLoader, and the "double" value picks which of two badge images is
 * shown. The constructor sets up the loader singleton and the display options that getView relies
 * on. Cells are recycled through a ViewHolder stored in each view's tag.
 */
package com.lorbevio.sdk.payinterface;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.facebook.activity.FacebookTabActivity;
import com.lorbevio.sdk.util.StringUtil;

import java.util.List;
import java.util.Map;

public class PaySelectProductAdapter extends BaseAdapter {
	Context context;
	/**
	 * Entries need "icon" and "double" keys, while "sku" and "price" are read by the activity that
	 * owns the grid; a null list gives a count of zero.
	 */
	private List<Map<String, Object>> Data;
	private ImageLoadingListener animateFirstListener = new FacebookTabActivity.AnimateFirstDisplayListener();
	private DisplayImageOptions options;

	public PaySelectProductAdapter(Context context,List<Map<String, Object>> Data) {
		this.context = context;
		this.Data = Data;

		// Configures the shared loader with reduced thread priority, one cached size per image in
		// memory, MD5-named disk cache files and last-in-first-out task order, so the most
		// recently requested cells load first.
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

	/**
	 * Ids mirror positions rather than anything stored in the entry.
	 */
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		View v = view;
		if (v == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.pop_sel_product_pay_item,
					null);
			holder.imageView = (ImageView)v.findViewById(R.id.sel_product_pay_item);
			holder.selProductPayItemDouble = (ImageView)v.findViewById(R.id.sel_product_pay_item_double);
			holder.selProductPayItem3 = (ImageView)v.findViewById(R.id.sel_product_pay_item_3);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		StringUtil.showLog("Double-position:"+Data.get(position).get("double").toString());
		// Both badges get an explicit visibility in every branch because a recycled cell keeps
		// whatever the previous entry set: "2" shows only the double badge, "3" shows only the
		// other badge, and any other value, such as "1", hides both. The comparison uses
		// toString(), so a numeric value matches only if its string form is exactly "2" or "3".
		if ("2".equals(Data.get(position).get("double").toString())){
			StringUtil.showLog("Double-position:"+"22222");
			holder.selProductPayItemDouble.setVisibility(View.VISIBLE);
			holder.selProductPayItem3.setVisibility(View.GONE);
		}else if ("3".equals(Data.get(position).get("double").toString())){
			StringUtil.showLog("Double-position:"+"333333");
			holder.selProductPayItem3.setVisibility(View.VISIBLE);
			holder.selProductPayItemDouble.setVisibility(View.GONE);
		}else{
			StringUtil.showLog("Double-position:"+"xxxxx");
			holder.selProductPayItemDouble.setVisibility(View.GONE);
			holder.selProductPayItem3.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(Data.get(position).get("icon").toString(), holder.imageView, options, animateFirstListener);
		return v;
	}


	static class ViewHolder {
		ImageView imageView;
		ImageView selProductPayItemDouble;
		ImageView selProductPayItem3;
	}
}

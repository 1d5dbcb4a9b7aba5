/*
 * Adapter for the country list. Each row shows an entry's "nameen" text and the image loaded from
 * its "icon" URL through Universal Image Loader. The constructor configures and initializes the
 * process-wide ImageLoader and builds display options that show a stub drawable while loading.
 * getView reuses recycled rows through a ViewHolder, so each row is inflated only once.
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

/**
 * @Description: 选择其他国家列表适配器
 *
 */
public class PaySelectOtherCountryAdapter extends BaseAdapter{
	
	/**
	 * Rows to show. May be null, in which case getCount reports 0 and no rows are requested.
	 */
	private List<Map<String,Object>> Data;
    Context context;
    /**
     * One listener instance per adapter, passed to every displayImage call.
     */
    private ImageLoadingListener animateFirstListener = new FacebookTabActivity.AnimateFirstDisplayListener();
	
	 public PaySelectOtherCountryAdapter(Context context, List<Map<String,Object>> data2) {
		 this.context=context;
		 this.Data = data2;
		 // Images load at below-normal thread priority in LIFO order, so the rows requested last
		 // load first. Disk cache file names are MD5 hashes, and only one size per image is kept
		 // in memory. init acts on the shared ImageLoader singleton, and the search screen builds
		 // a new adapter on each keystroke.
		 ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				 context)
				 .threadPriority(Thread.NORM_PRIORITY - 2)
				 .denyCacheImageMultipleSizesInMemory()
				 .discCacheFileNameGenerator(new Md5FileNameGenerator())
				 .tasksProcessingOrder(QueueProcessingType.LIFO)
				 .writeDebugLogs()
				 .build();
		 ImageLoader.getInstance().init(config);
		 // The stub drawable covers loading, an empty URI and a failed load. Images are cached in
		 // memory and on disk, and a corner radius of 0 gives square corners.
		 options = new DisplayImageOptions.Builder()
		 .showImageOnLoading(R.drawable.stub)
		 .showImageForEmptyUri(R.drawable.stub)
		 .showImageOnFail(R.drawable.stub)
		 .cacheInMemory(true)
		 .cacheOnDisk(true)
         .considerExifParams(true)
		 .displayer(new RoundedBitmapDisplayer(0))
		 .build(); 
	 }
	 @Override
	    public int getCount() {
	        if (Data == null) {return 0;}
	        return Data.size();
	    }
	    @Override
	    public Object getItem(int position) {
	        return Data.get(position);
	    }
	    /**
	     * Set once in the constructor and shared by every row.
	     */
	    private DisplayImageOptions options;
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder viewHolder = null;
	        // A new row is inflated only when no recycled view is offered. Its views are kept in
	        // the tag, so reuse skips findViewById.
	        if (convertView == null) {
	            viewHolder = new ViewHolder();
	            convertView = LayoutInflater.from(context).inflate(R.layout.pop_sel_other_country_item, null);
	            viewHolder.textView = (TextView) convertView.findViewById(R.id.sel_other_pay_country_item_textview);
	            viewHolder.imageView=(ImageView)convertView.findViewById(R.id.sel_other_country_item_imageview);
	            convertView.setTag(viewHolder);
	        }else viewHolder = (ViewHolder) convertView.getTag();
	        // "icon" and "nameen" must be non-null for each entry, since both are read with
	        // toString().
	        ImageLoader.getInstance().displayImage(Data.get(position).get("icon").toString(),viewHolder.imageView, options,animateFirstListener);
	        viewHolder.textView.setText(Data.get(position).get("nameen").toString());
	        return convertView;
	    }
	    static class ViewHolder {
	        ImageView imageView;
	        TextView textView;
	    }
	    @Override
	    public long getItemId(int position) {
	        // The id is just the row position.
	        return position;
	    }
}

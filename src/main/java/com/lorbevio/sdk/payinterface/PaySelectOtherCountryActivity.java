/*
 * Lists the countries available for another payment channel, parsed from the stored
 * "payOtherCountry" JSON. A value of "fail" or an empty value shows a network-error toast and
 * closes the screen. Picking a country stores its "nameen" and "country" values as
 * "newpopcountryen" and "newcountry". It then calls PopApi.payOtherChannel with that country code
 * and the stored "productPrice", or with "-1" when no price is stored. Typing in the search box
 * rebuilds the list from a filtered copy. Both the close button and back reopen
 * PaySelectOtherMehodActivity.
 */
package com.lorbevio.sdk.payinterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.ui.UiUtil;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 选择其他国家
 *
 */
public class PaySelectOtherCountryActivity extends Activity{
	
	/**
	 * Search box whose text is read on every change to filter the country list by its "nameen"
	 * value.
	 */
	private EditText searchPopSelOtherPayText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		String otherCountryJson=PreferenceUtil.getString(this, "payOtherCountry");
		StringUtil.showLog("PaySelectOtherCountryActivity-json:"+otherCountryJson);
		// "fail" and an empty string both mean no usable country list. The double-click timestamp
		// is reset before leaving, so the previous screen's next tap is not ignored.
		if("fail".equals(otherCountryJson)||"".equals(otherCountryJson)){
			NoDoubleClickUtil.initLastClickTime();
			UiUtil.showToast(this, FontAndLangSetUtil.errorNetWork(this, 5, true));
			this.finish();
		}else{
			this.setContentView(R.layout.pop_sel_other_country);
			searchPopSelOtherPayText=(EditText)findViewById(R.id.search_pop_sel_other_country_text);
			// Each map needs non-null "nameen" and "country" values, which are read here with
			// toString(), plus "icon" for the adapter. The list is final so the listeners below
			// can capture it.
			final List<Map<String, Object>> list=StringUtil.stringToMap(otherCountryJson);
			PaySelectOtherCountryAdapter mPaySelectOtherCountryAdapter=new PaySelectOtherCountryAdapter(PaySelectOtherCountryActivity.this, list);
			ListView mListView=(ListView)findViewById(R.id.pop_sel_other_country_listView);
			mListView.setAdapter(mPaySelectOtherCountryAdapter);
			mListView.setDividerHeight(0);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					StringUtil.showLog("showFAQ-string:"+position);
					if(list!=null && list.size()>0){
						// The loop only selects the entry whose index equals the tapped position;
						// in the unfiltered list, positions match indexes one to one.
						for(int i=0;i<list.size();i++){
							if(i==position){
								PreferenceUtil.pubString(PaySelectOtherCountryActivity.this, "newpopcountryen",list.get(i).get("nameen").toString());
								PreferenceUtil.pubString(PaySelectOtherCountryActivity.this, "newcountry",list.get(i).get("country").toString());
								// An empty "productPrice" means no single product is being bought,
								// and "-1" is sent as the price in that case.
								if(!"".equals(PreferenceUtil.getString(PaySelectOtherCountryActivity.this, "productPrice"))){
						    		PopApi.sharedInstance().payOtherChannel(PaySelectOtherCountryActivity.this, list.get(i).get("country").toString(),PreferenceUtil.getString(PaySelectOtherCountryActivity.this, "productPrice"));
						    	}else{
						    		PopApi.sharedInstance().payOtherChannel(PaySelectOtherCountryActivity.this, list.get(i).get("country").toString(),"-1");
						    	}
							}
						}
					}
				}
			});
			searchPopSelOtherPayText.addTextChangedListener(new TextWatcher() {
				@Override
		        public void onTextChanged(CharSequence s, int start, int before,
		                int count) {
					// Matching is a case-insensitive substring test. For example, "ger" keeps both
					// "Germany" and "Algeria". An empty query matches every entry, so clearing the
					// box restores the full list.
					String nameen=searchPopSelOtherPayText.getText().toString().toLowerCase();
					final List<Map<String, Object>> mlist=new ArrayList<Map<String, Object>>();
					for(int i=0;i<list.size();i++){
						String nameenmap=list.get(i).get("nameen").toString().toLowerCase();
						if(nameenmap.contains(nameen)){
							StringUtil.showLog("searchfaq-list"+i+":"+list.get(i).get("nameen"));
							mlist.add(list.get(i));
						}
					}
					// Each keystroke installs a new adapter and a new click listener. Positions
					// now refer to mlist, so with two matches, position 1 is the second match and
					// not list.get(1).
					PaySelectOtherCountryAdapter mPaySelectOtherCountryAdapter=new PaySelectOtherCountryAdapter(PaySelectOtherCountryActivity.this, mlist);
					ListView mListView=(ListView)findViewById(R.id.pop_sel_other_country_listView);
					mListView.setAdapter(mPaySelectOtherCountryAdapter);
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							StringUtil.showLog("showFAQ1111-string:"+position);
							if(mlist.size()>0){
								for(int i=0;i<mlist.size();i++){
									if(i==position){
										PreferenceUtil.pubString(PaySelectOtherCountryActivity.this, "newpopcountryen",mlist.get(i).get("nameen").toString());
										PreferenceUtil.pubString(PaySelectOtherCountryActivity.this, "newcountry",mlist.get(i).get("country").toString());
										if(!"".equals(PreferenceUtil.getString(PaySelectOtherCountryActivity.this, "productPrice"))){
								    		PopApi.sharedInstance().payOtherChannel(PaySelectOtherCountryActivity.this, mlist.get(i).get("country").toString(),PreferenceUtil.getString(PaySelectOtherCountryActivity.this, "productPrice"));
								    	}else{
								    		PopApi.sharedInstance().payOtherChannel(PaySelectOtherCountryActivity.this, mlist.get(i).get("country").toString(),"-1");
								    	}
									}
								}
							}
						}
					});
		        }
		        @Override
		        public void beforeTextChanged(CharSequence s, int start, int count,
		                int after) {
		               
		        }
		        @Override
		        public void afterTextChanged(Editable s) {

		        }
		    });
			ImageButton popSelOtherPayCountryClose=(ImageButton)findViewById(R.id.pop_sel_other_country_close);
			popSelOtherPayCountryClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing goes back to the channel selection screen rather than just
					// finishing, and resets the double-click timestamp first.
					NoDoubleClickUtil.initLastClickTime();
					Intent intent=new Intent(PaySelectOtherCountryActivity.this,PaySelectOtherMehodActivity.class);
					startActivity(intent);
					PaySelectOtherCountryActivity.this.finish();
				}
			});
		}
	}
	
	@Override
	  public void onBackPressed() {
		  StringUtil.showLog("onBackPressed");
		  // Back does the same as the close button.
		  NoDoubleClickUtil.initLastClickTime();
		  Intent intent=new Intent(PaySelectOtherCountryActivity.this,PaySelectOtherMehodActivity.class);
		  startActivity(intent);
		  PaySelectOtherCountryActivity.this.finish();
	  }
}

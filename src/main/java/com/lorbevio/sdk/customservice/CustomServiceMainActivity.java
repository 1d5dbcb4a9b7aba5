/*
 * Shows a drill-down list of FAQ articles read from a JSON string stored in preferences,
 * translates its labels from a stored language code, and opens an article or a contact screen.
 * Five parallel lists hold the visible rows (title, id, content) and the navigation history (pid,
 * level), and the field level tracks the current depth. getDataList loads depth 1 and installs the
 * click handler. A click on a row with empty content descends to its children, and back() climbs
 * one level, so the toolbar button and the system back key both walk up before the screen closes.
 */
package com.lorbevio.sdk.customservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevio.sdk.R;
import com.lorbevio.sdk.aihelp.AIHelp;
import com.lorbevio.sdk.authorized.RuntimeAuthority;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomServiceMainActivity extends Activity {
	
	private EditText searchFaqCentertext;
	
	//pop service center
	private ListView mApiListView;
	/**
	 * mApiArray, mApiArrayId and mApiArrayContent are index-aligned: position pos in the list view
	 * maps to entry pos in each of them.
	 */
	private ArrayList<String> mApiArray;
	private ArrayList<String> mApiArrayId;
	private ArrayList<String> mApiArrayContent;
	/**
	 * mApiArrayPId and mApiArrayLevel keep the navigation history that back() walks, one pid and
	 * level pair per step: a drill-down pushes one, back() pops it.
	 */
	private ArrayList<String> mApiArrayPId;
	private ArrayList<String> mApiArrayLevel;
	private int level = 1;//默认一级 
	private String pid;
	/**
	 * Static, so it must be set through setContactusFlag before the activity is created; onCreate
	 * reads it once to show or hide the contact button.
	 */
	private static boolean contactusFlag;
	private List<Map<String, Object>> articleslist;//取账号所有faq
	private Adapter adapter = new Adapter(this, mApiArray);
	
	public static void setContactusFlag(boolean flag){
		contactusFlag=flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pop_custom_service_activity_main);

		TextView showFaqTitle = (TextView) findViewById(R.id.show_faq_title);
		searchFaqCentertext = (EditText) findViewById(R.id.search_faq_center_text);
		TextView helpTitle = (TextView) findViewById(R.id.help_title);
		Button contactusBtn = (Button)findViewById(R.id.faqContactusBtn);
		
		// Only "zh", "ru" and "ar" swap the texts; any other value, or none, keeps the layout's
		// own strings.
		if("zh".equals(PreferenceUtil.getString(this, "popsdklang"))){
			showFaqTitle.setText(R.string.show_faq_cn);
			searchFaqCentertext.setHint(R.string.search_question_cn);
			helpTitle.setText(R.string.center_help_cn);
			contactusBtn.setText(R.string.contact_us_cn);
		}else if("ru".equals(PreferenceUtil.getString(this, "popsdklang"))){
			showFaqTitle.setText(R.string.show_faq_ru);
			searchFaqCentertext.setHint(R.string.search_question_ru);
			helpTitle.setText(R.string.center_help_ru);
			contactusBtn.setText(R.string.contact_us_ru);
			
		}else if("ar".equals(PreferenceUtil.getString(this, "popsdklang"))){
			showFaqTitle.setText(R.string.show_faq_ar);
			searchFaqCentertext.setHint(R.string.search_question_ar);
			helpTitle.setText(R.string.center_help_ar);
			contactusBtn.setText(R.string.contact_us_ar);
		}
		
		final ImageButton onBackBtn = (ImageButton) findViewById(R.id.onbackBtn);
		onBackBtn.setBackgroundColor(Color.TRANSPARENT);
		onBackBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomServiceMainActivity.this.finish();
			}
		});
		
		//pop service center
		mApiListView = (ListView) findViewById(R.id.api_list_view);
		mApiArray = new ArrayList<String>();
		mApiArrayId = new ArrayList<String>();
		mApiArrayContent = new ArrayList<String>();
		mApiArrayPId = new ArrayList<String>();
		mApiArrayLevel = new ArrayList<String>();
		//加载一级列表
		getDataList();
		
		// The hint is captured after translation so the focus listener restores the translated
		// text, not the layout default.
		final CharSequence searchHint = searchFaqCentertext.getHint();
		searchFaqCentertext.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				searchFaqCentertext.setHint(searchHint);
			}
		});
		
		// Replaces the listener set above, so the toolbar button steps up one level through back()
		// rather than closing at once.
		onBackBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StringUtil.showLog("close kefu back");
				back();
			}
		});
		if(contactusFlag){
			contactusBtn.setVisibility(View.VISIBLE);
		}else{
			contactusBtn.setVisibility(View.GONE);
		}
		contactusBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The activity finishes whether or not the help screen was opened.
				if(RuntimeAuthority.OnAIhelp(CustomServiceMainActivity.this)){
					AIHelp.clickShow(CustomServiceMainActivity.this);
				}
				finish();
			}
		});
		
	}
	
	private void getDataList() {
		mApiListView.setAdapter(adapter);
		
		// A parse failure, a missing key (toString on a null value) or a non-numeric level throws
		// into the catch below, which only prints it and leaves whatever rows were already added.
		String articlesJson = PreferenceUtil.getString(this, "faq_cumstomer_service_articles");
		try {
			articleslist = StringUtil.stringToMap(articlesJson);
			if(articleslist != null && articleslist.size() > 0) {
				for(int j = 0; j < articleslist.size(); j++){
					Map<String,Object> article = articleslist.get(j);
					// At depth 1 every top-level article also pushes its own pid and level onto
					// the history, so the history starts with one level "1" entry per top-level
					// row; back() looks for a level "1" entry there when returning to depth 1.
					if(level == Integer.parseInt(article.get("level").toString())) {
						mApiArray.add(article.get("title").toString());
						mApiArrayId.add(article.get("id").toString());
						mApiArrayContent.add(article.get("content").toString());
						mApiArrayPId.add(article.get("pid").toString());
						mApiArrayLevel.add(article.get("level").toString());
					}
				}
			}
			
			mApiListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View arg1, int pos, long arg3) {
					
					String title = mApiArray.get(pos);
					String content = mApiArrayContent.get(pos);
					// Non-empty content marks a leaf, which opens in ShowFAQActivity; empty
					// content marks a folder. Example: clicking a folder with id "5" at depth 1
					// sets level to 2, appends ("5","2") to the history and lists every article
					// whose pid is "5".
					if(!"".equals(content)) {
						ShowFAQActivity.init(content,title);
						Intent intent = new Intent(CustomServiceMainActivity.this, ShowFAQActivity.class);
		                startActivity(intent);
					}else {
						// Children are matched by pid only, not by level. The pid is pushed onto
						// the history, with the new level, so back() can return to it.
						level += 1;
						pid = mApiArrayId.get(pos);
						mApiArrayPId.add(pid);
						mApiArrayLevel.add(String.valueOf(level));
						mApiArray.clear();
						mApiArrayId.clear();
						mApiArrayContent.clear();
						for(int j = 0; j < articleslist.size(); j++){
							Map<String,Object> article = articleslist.get(j);
							if(pid.equals(article.get("pid").toString())){
								mApiArray.add(article.get("title").toString());
								mApiArrayId.add(article.get("id").toString());
								mApiArrayContent.add(article.get("content").toString());
							}
						}
						// A fresh Adapter is set over the same mApiArray so the refilled rows are
						// shown.
						mApiListView.setAdapter(new Adapter(CustomServiceMainActivity.this, mApiArray));
						adapter.notifyDataSetChanged();
					}
				}});
			
			StringUtil.showLog("test------mApiArray:" + mApiArray.size());
			mApiListView.setAdapter(new Adapter(this, mApiArray));
			adapter.notifyDataSetChanged();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	@Override
	public void onBackPressed() {
		back();
	}
	
	private void back() {
		// At depth 1 back() closes the screen; otherwise it pops the last history entry and
		// rebuilds the parent list.
		if(level != 1) {
			level -= 1;
			mApiArrayPId.remove(mApiArrayPId.size() - 1);
			mApiArrayLevel.remove(mApiArrayLevel.size() - 1);
			mApiArray.clear();
			mApiArrayId.clear();
			mApiArrayContent.clear();
			int n = 0;
			StringUtil.showLog("xxxxxxxxxxxx-faq-pid:"+pid);
			// Scans the history from the start for the first entry at the new level; n stays 0 if
			// none matches. Example: history [top rows..., ("5","2"), ("9","3")] at depth 3 pops
			// ("9","3"), finds ("5","2") and lists the level-2 articles with pid "5".
			for(int i = 0;i < mApiArrayPId.size(); i++) {
				StringUtil.showLog("xxxxxxxxxxxx-faq-pid:"+mApiArrayPId.get(i)+"-----zzz:"+mApiArrayLevel.get(i));
				if(level == Integer.parseInt(mApiArrayLevel.get(i))) {
					n = i;
					StringUtil.showLog("xxxxxxxxxxxx-faq-yes-n:"+n);
					break;
				}
			}
			String newpid = mApiArrayPId.get(n);
			StringUtil.showLog("xxxxxxxxxxxx-faq-newpid:"+newpid);
			for(int j = 0; j < articleslist.size(); j++){
				Map<String,Object> article = articleslist.get(j);
				// Rows must match both the level and the pid here, while the drill-down matches on
				// pid alone.
				if(level == Integer.parseInt(article.get("level").toString())) {
					if(newpid.equals(article.get("pid").toString())){
						mApiArray.add(article.get("title").toString());
						mApiArrayId.add(article.get("id").toString());
						mApiArrayContent.add(article.get("content").toString());
					}
				}
			}
			
			// n is 0 when the first history entry matched or none did; on a return to depth 1 the
			// history is then reset to the single root pair ("0","1"), so later drill-downs append
			// after index 0.
			if(n == 0) {
				mApiArrayPId.clear();
				mApiArrayLevel.clear();
				mApiArrayLevel.add("1");
				mApiArrayPId.add("0");
			}
			
			mApiListView.setAdapter(new Adapter(this, mApiArray));
			adapter.notifyDataSetChanged();
			
		}else {
			finish();
		}
	}
	
}

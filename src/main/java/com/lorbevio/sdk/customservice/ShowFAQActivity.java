/*
 * Shows one FAQ article from two static fields that init() fills before the activity starts.
 * onCreate reads them, applies the SDK font to both texts (bold for the title), and the close
 * button ends the screen.
 */
package com.lorbevio.sdk.customservice;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorbevio.sdk.R;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.StringUtil;

/**
 * One FAQ article. CustomServiceMainActivity hands it over through init() before starting this
 * screen; back and the close button return to the list.
 */
public class ShowFAQActivity extends Activity {

	/**
	 * Static so that init() can fill it before any instance exists. The last init() call wins, and
	 * the value stays until the next call.
	 */
	private static String faqContent;
	private static String faqTitle;

	public static void init(String content, String title){
		faqContent = content;
		faqTitle = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pop_new_show_faq);
		StringUtil.showLog("ShowFAQActivity-title:"+faqTitle);
		TextView title = (TextView) findViewById(R.id.pop_new_faq_title);
		TextView content = (TextView) findViewById(R.id.pop_new_faq_content);
		// getFont() returns an asset path, by default "fonts/popsdk.ttf", or whatever setFont last
		// stored.
		Typeface font = Typeface.createFromAsset(getAssets(), FontAndLangSetUtil.getFont());
		title.setTypeface(font, Typeface.BOLD);
		content.setTypeface(font);
		title.setText(faqTitle);
		content.setText(faqContent);
		Button close = (Button) findViewById(R.id.pop_new_faq_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowFAQActivity.this.finish();
			}
		});
	}
}

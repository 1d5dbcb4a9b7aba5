package zzrestmp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.GridView;
import com.lorbevio.sdk.util.PreferenceUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResTmpTest {
	@SuppressWarnings("unchecked")
	void start(String n, String lang, int sensor) {
		Context c0 = RuntimeEnvironment.getApplication();
		PreferenceUtil.pubString(c0, "popsdklang", lang);
		PreferenceUtil.pubInt(c0, "gamesensor", sensor);
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName("com.lorbevio.sdk." + n);
			Activity a = Robolectric.buildActivity(c, new Intent(c0, c)).setup().get();
			View root = a.getWindow().getDecorView();
			root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 1280, 720);
			String extra = "";
			for (int id : new int[]{com.lorbevio.sdk.R.id.pop_service_customer_listView, com.lorbevio.sdk.R.id.pop_sel_other_pay_listView, com.lorbevio.sdk.R.id.pop_sel_other_country_listView, com.lorbevio.sdk.R.id.pop_sel_product_pay_listView}) {
				View l = a.findViewById(id);
				if (l != null) extra += " children=" + ((android.view.ViewGroup) l).getChildCount();
			}
			System.out.println("STARTED " + n + " " + lang + " " + sensor + " finishing=" + a.isFinishing() + extra);
		} catch (Throwable t) {
			System.out.println("FAILED " + n + " " + lang + " " + t);
			t.printStackTrace(System.out);
		}
	}

	@Test
	public void startAll() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		PreferenceUtil.pubString(c, "likeLogo", "x");
		PreferenceUtil.pubString(c, "shareLogo", "x");
		PreferenceUtil.pubString(c, "inviteLogo", "x");
		PreferenceUtil.pubString(c, "pop_cumstomer_service_news", "[{\"sort\":\"0\",\"logo\":\"\",\"content\":\"FAQ\",\"url\":\"1\"},{\"sort\":\"1\",\"logo\":\"\",\"content\":\"Help\",\"url\":\"2\"}]");
		PreferenceUtil.pubString(c, "payOtherChannel", "[{\"id\":\"2\",\"name\":\"Google Play\",\"icon\":\"\"}]");
		PreferenceUtil.pubString(c, "payOtherCountry", "[{\"country\":\"US\",\"nameen\":\"United States\",\"icon\":\"\"}]");
		PreferenceUtil.pubString(c, "paySelectProduct", "[{\"id\":\"1\",\"double\":\"2\",\"icon\":\"\"},{\"id\":\"2\",\"double\":\"3\",\"icon\":\"\"}]");
		for (String lang : new String[]{"", "ar", "ru", "zh"}) {
			for (int s : new int[]{0, 1}) {
				start("facebook.activity.FacebookTabActivity", lang, s);
				start("facebook.activity.FacebookLikeActivity", lang, s);
				start("customservice.CustomServiceActivity", lang, s);
				start("customservice.CustomServiceMainActivity", lang, s);
				start("payinterface.PaySelectOtherMehodActivity", lang, s);
				start("payinterface.PaySelectOtherCountryActivity", lang, s);
				start("payinterface.PaySelectProductActivity", lang, s);
				start("poppacelogin.NoticeBindActivity", lang, s);
				start("poppacelogin.BindAccountActivity", lang, s);
			}
		}
	}
}

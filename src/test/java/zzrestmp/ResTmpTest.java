package zzrestmp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import com.lorbevio.sdk.R;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResTmpTest {
	@Test
	public void inflateAll() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		for (Field f : R.layout.class.getFields()) {
			View v = LayoutInflater.from(a).inflate(f.getInt(null), new FrameLayout(a), false);
			System.out.println("OK " + f.getName() + " " + v.getClass().getSimpleName());
		}
		System.out.println("shanping " + a.getResources().getIdentifier("shanping", "drawable", a.getPackageName()));
		System.out.println("font " + android.graphics.Typeface.createFromAsset(a.getAssets(), "fonts/popsdk.ttf"));
		System.out.println("str " + a.getString(R.string.error_network_ru) + a.getString(R.string.ok_ar));
	}
}

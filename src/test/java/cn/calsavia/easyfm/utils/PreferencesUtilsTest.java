package cn.calsavia.easyfm.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings as StartActivity, LoginActivity and the caching screens keep them: read back by the default's type. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilsTest {

	@Test
	public void valuesComeBackByTheDefaultsTypeAndRemovedOnesAsTheDefault() {
		Context c = RuntimeEnvironment.getApplication();
		assertEquals(999, PreferencesUtils.getParam(c, "loginStype", 999));
		PreferencesUtils.setParam(c, "loginStype", 0);
		PreferencesUtils.setParam(c, "userName", "xiaoyu01");
		PreferencesUtils.setParam(c, "jizhumima", false);
		assertEquals(0, PreferencesUtils.getParam(c, "loginStype", 999));
		assertEquals("xiaoyu01", PreferencesUtils.getParam(c, "userName", ""));
		assertEquals(false, PreferencesUtils.getParam(c, "jizhumima", true));

		PreferencesUtils.removeParam(c, "userName");
		assertEquals("", PreferencesUtils.getParam(c, "userName", ""));

		CachePreferencesUtils.setParam(c, "pay_month", true);
		assertEquals("true", CachePreferencesUtils.getParam(c, "pay_month", false).toString());
		assertEquals(2L, CachePreferencesUtils.getParam(c, "n", 2L));
	}
}

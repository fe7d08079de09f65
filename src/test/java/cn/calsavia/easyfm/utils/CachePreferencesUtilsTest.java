package cn.calsavia.easyfm.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings as the caching screens keep them: read back by the default's type. */
@RunWith(RobolectricTestRunner.class)
public class CachePreferencesUtilsTest {

	@Test
	public void valuesComeBackByTheDefaultsType() {
		Context c = RuntimeEnvironment.getApplication();
		CachePreferencesUtils.setParam(c, "pay_month", true);
		assertEquals("true", CachePreferencesUtils.getParam(c, "pay_month", false).toString());
		assertEquals(2L, CachePreferencesUtils.getParam(c, "n", 2L));
	}
}

package cn.calsavia.easyfm.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input checks of registration (email), profile edit (phone, email) and the address forms (phone, postcode). */
public class ZhengZeUtilsTest {

	@Test
	public void phoneEmailAndPostcodeChecks() {
		assertTrue(ZhengZeUtils.isMobileNO("13812345678"));
		assertFalse(ZhengZeUtils.isMobileNO("1381234567"));
		assertFalse(ZhengZeUtils.isMobileNO("23812345678"));
		assertFalse(ZhengZeUtils.isMobileNO("1381234567a"));

		assertTrue(ZhengZeUtils.isEmail("xiao.yu@mail.example.com"));
		assertFalse(ZhengZeUtils.isEmail("xiaoyu@mail"));
		assertFalse(ZhengZeUtils.isEmail("xiaoyu.example.com"));

		assertTrue(ZhengZeUtils.isYoubian("100010"));
		assertFalse(ZhengZeUtils.isYoubian("10001"));
	}
}

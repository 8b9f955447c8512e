/*
 * Checks the formatting and date parsing helpers, with Robolectric needed only for the string
 * resource that serves as the progress template.
 */
package com.mivorio.dev86290.app208700;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormatRulesTest {

	@Test
	public void playTimesShowMinutesThenHours() {
		// Negative input reads as zero. Below 3600000 ms the form is m:ss, and from there on
		// h:mm:ss, so 3605000 gives 1:00:05.
		assertEquals("0:00", FormatUtils.formatMillis(-1));
		assertEquals("0:59", FormatUtils.formatMillis(59999));
		assertEquals("59:59", FormatUtils.formatMillis(3599000));
		assertEquals("1:00:05", FormatUtils.formatMillis(3605000));
		assertEquals("2:03", FormatUtils.formatSeconds(123));
	}

	@Test
	public void downloadSizesFillTheTemplates() {
		final String template = RuntimeEnvironment.getApplication().getString(R.string.downloading_x_of_y_bytesize);
		// 512 stays in bytes while 2000 becomes 2.00 kB, so kB here means 1000 bytes.
		assertEquals("Downloading 512 B of 2.00 kB",
				FormatUtils.formatProgress(RuntimeEnvironment.getApplication(), 512, 2000, template));
		assertEquals(2, FormatUtils.toKilobytes(2047 + 1));
	}

	@Test
	public void datesAreReadInRfc822AndIso8601Only() {
		// All four strings name the same instant. Zone offsets are applied, so 13:00 +0100 and
		// 14:00 +02:00 both equal 12:00 GMT.
		assertEquals(1420113600000L, DateParser.parse("Thu, 01 Jan 2015 12:00:00 GMT").getTime());
		assertEquals(1420113600000L, DateParser.parse("Thu, 01 Jan 2015 13:00:00 +0100").getTime());
		assertEquals(1420113600000L, DateParser.parse("2015-01-01T12:00:00Z").getTime());
		assertEquals(1420113600000L, DateParser.parse("2015-01-01T14:00:00.000+02:00").getTime());
		// A bare year, free text, trailing words and null all give null instead of throwing.
		assertNull(DateParser.parse("2015"));
		assertNull(DateParser.parse("yesterday"));
		assertNull(DateParser.parse("Thu, 01 Jan 2015 12:00:00 GMT trailing"));
		assertNull(DateParser.parse(null));
	}
}

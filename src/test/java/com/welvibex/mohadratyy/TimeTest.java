/*
 * Plain JUnit with no Robolectric: calls the static helpers of ralveRix.Time directly and pins
 * their exact outputs, including how they treat two-field times, seconds and times that run
 * backwards.
 */
package com.welvibex.mohadratyy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import ralveRix.Time;

/** ralveRix.Time's helpers, on which the service and the pages rest. */
public class TimeTest {
	@Test
	public void mainPrints15Then0Then22() {
		// System.out is swapped to capture what main prints and put back in finally, even if main
		// throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			Time.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("15\n0\n22\n", printed.toString());
	}

	@Test
	public void parsesHMIntoTheLastFieldUnlikeHMS() {
		// A two-field "H:M" puts the minutes in the last slot and 0 in the minutes slot; slot 0 is
		// 1 on success and 0 when a field is not a number.
		assertArrayEquals(new int[] { 1, 15, 0, 22 }, Time.timeFromString("15:22"));
		assertArrayEquals(new int[] { 1, 15, 22, 7 }, Time.timeFromString("15:22:7"));
		assertEquals(0, Time.timeFromString("1x:2:0")[0]);
		// Because of that layout, "9:5" and "9:5:0" are not equal.
		assertFalse(Time.isequal("9:5", "9:5:0"));
	}

	@Test
	public void comparesHoursAndMinutesOnly() {
		// Only hours and minutes are compared, so 9:5:0 and 9:5:59 are equal and 9:59:0 is not
		// greater than 9:59:30.
		assertTrue(Time.isequal("9:5:0", "9:5:59"));
		assertTrue(Time.isGreaterThan("10:0:0", "9:59:0"));
		assertFalse(Time.isGreaterThan("9:59:0", "9:59:30"));
		assertFalse(Time.isGreaterThan(null, "9:0:0"));
		assertTrue(Time.isLessThan("9:59:0", "10:0:0"));
		assertEquals("9:0:0", Time.isT1closeToCurrentTimeThanT2True("8:0:0", "10:0:0", "9:0:0"));
		assertEquals("10:0:0", Time.isT1closeToCurrentTimeThanT2True("9:30:0", "10:0:0", "9:0:0"));
	}

	@Test
	public void differenceBorrowsAnHour() {
		// Minutes borrow an hour: 15 < 40, so 75 - 40 = 35 and 10 - 1 - 8 = 1; with 45 - 40 = 5
		// nothing is borrowed, giving {2, 5}.
		assertArrayEquals(new int[] { 1, 35 }, Time.returnDifference("10:15:0", "8:40:0"));
		assertArrayEquals(new int[] { 2, 5 }, Time.returnDifference("10:45:0", "8:40:0"));
		// When the first time is earlier the result is {0, 0}.
		assertArrayEquals(new int[] { 0, 0 }, Time.returnDifference("8:0:0", "9:0:0"));
	}

	/** The rule for the reminder N minutes before a lecture. */
	@Test
	public void minutesBeforeHoldsInTheHourAndAcrossIt() {
		// 10:30 and 10:20 are exactly 10 minutes apart, while 10:21 is 9, so only an exact match
		// counts.
		assertTrue(Time.isdifferenceequalcertainmount(10, "10:30:0", "10:20:0"));
		assertFalse(Time.isdifferenceequalcertainmount(10, "10:30:0", "10:21:0"));
		assertTrue(Time.isdifferenceequalcertainmount(20, "10:05:0", "9:45:0"));
		assertFalse(Time.isdifferenceequalcertainmount(20, "10:05:0", "10:45:0"));
		// Across hours: 8:30 to 10:00 is 90 minutes, while 9:30 to 10:00 is only 30.
		assertTrue(Time.isdifferenceequalcertainmount(90, "10:0:00", "8:30:0"));
		assertFalse(Time.isdifferenceequalcertainmount(90, "10:0:00", "9:30:0"));
		assertTrue(Time.isdifferenceequalcertainmount(90, "10:10:00", "8:40:0"));
		assertTrue(Time.isdifferenceequalcertainmount(120, "11:0:00", "9:0:0"));
		assertTrue(Time.isdifferenceequalcertainmount(75, "10:20:00", "9:5:0"));
		assertTrue(Time.isdifferenceequalcertainmount(60, "10:0:00", "9:0:0"));
	}

	@Test
	public void twelveHourForm() {
		assertEquals("01:05 م", Time.returntimeuserformate(13, 5));
		assertEquals("12:00 م", Time.returntimeuserformate(12, 0));
		assertEquals("12:00 ص", Time.returntimeuserformate(24, 0));
		assertEquals("09:30 ص", Time.returntimeuserformateFromString("9:30:00"));
	}
}

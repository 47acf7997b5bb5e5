/*
 * Parses a string of three dash-separated integers, such as "12-3-45", into {1, 12, 3, 45}: slot 0
 * is a success flag and slots 1 to 3 hold the numbers in order.
 */
package ralveRix;

public class Date {

	private static int[] timeFromString(String time)

	{
		int[] values = new int[4];
		try {
			int dayormonthoryear = 0;
			String temp = "";
			for (int i = 0; i < time.toCharArray().length; i++) {
				temp += time.toCharArray()[i];
				if (i + 1 < time.toCharArray().length
						&& time.toCharArray()[i + 1] == '-') {
					if (dayormonthoryear == 0) {
						values[1] = Integer.parseInt(temp);
						temp = "";
						dayormonthoryear++;
						i++;
					} else if (dayormonthoryear == 1) {
						values[2] = Integer.parseInt(temp);
						temp = "";
						dayormonthoryear++;
						i++;
					}

				}
				if (i == time.toCharArray().length - 1) {
					values[3] = Integer.parseInt(temp);
				}

				values[0] = 1;

			}
		} catch (Exception e) {
			// A non-numeric or empty segment or null input ends here; an empty string never sets
			// the flag either.
			values[0] = 0;
		}
		return values;

	}
}

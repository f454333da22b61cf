// Stand-in for the unavailable com.caltalix.commons library: formats whole numbers with digit grouping into reused builders.
package com.caltalix.commons.text;

public class CustomDecimalFormat {

	private final char groupingSeparator;
	private final StringBuilder buffer;

	/** expectedDigits sizes the internal buffer; groups of three digits are split by a comma. */
	public CustomDecimalFormat(int expectedDigits) {
		this(expectedDigits, ',');
	}

	public CustomDecimalFormat(int expectedDigits, char groupingSeparator) {
		this.groupingSeparator = groupingSeparator;
		this.buffer = new StringBuilder(expectedDigits + expectedDigits / 3 + 1);
	}

	/** The builder's previous contents are replaced, e.g. 1234567 gives "1,234,567". */
	public void format(long value, StringBuilder out) {
		out.setLength(0);
		if (value < 0)
			out.append('-');
		int start = out.length();
		int digits = 0;
		do {
			if (digits > 0 && digits % 3 == 0)
				out.insert(start, groupingSeparator);
			out.insert(start, (char) ('0' + Math.abs(value % 10)));
			value /= 10;
			digits++;
		} while (value != 0);
	}

	/** The returned text is reused by the next call. */
	public CharSequence format(long value) {
		format(value, buffer);
		return buffer;
	}
}

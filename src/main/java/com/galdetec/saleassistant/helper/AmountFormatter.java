/*
 * Formats a money amount as text in 万 (10,000) or 亿 (100,000,000) units, rounding half-up to a
 * given scale and adding a unit suffix that defaults to 元 with two decimals; every overload
 * funnels into the three-argument BigDecimal version.
 */
package com.galdetec.saleassistant.helper;

import java.math.BigDecimal;

public class AmountFormatter {
	public static String formatAmount(BigDecimal bigDecimal, int scale, String unit) {
		// The double only chooses the range; the printed digits come from the exact BigDecimal.
		double number = bigDecimal.doubleValue();
		StringBuilder formattedStringBuilder = new StringBuilder();

		String formattedString;
		// Negative amounts skip unit scaling, so -50000 prints as -50000.00元.
		if (number < 10000 && number >= 0) {
			// 0 - 10000
			formattedString = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() + unit;
		} else if (number >= 10000 && number < 100000000) {
			// 1万 - 1亿
			formattedStringBuilder.append("万").append(unit);
			// Dividing by 10000 is exact, so rounding happens once: 123456.789 at scale 2 gives
			// 12.35万元.
			formattedString = bigDecimal.divide(new BigDecimal(10000)).
					setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() +
					formattedStringBuilder.toString();
		} else if (number >= 100000000) {
			// 1亿 - 无穷大
			formattedStringBuilder.append("亿").append(unit);
			formattedString = bigDecimal.divide(new BigDecimal(100000000)).
					setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() +
					formattedStringBuilder.toString();
		} else {
			// <0
			formattedString = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() + unit;
		}
		return formattedString;
	}

	public static String formatAmount(BigDecimal bigDecimal, int scale) {
		return formatAmount(bigDecimal, scale, "元");
	}

	public static String formatAmount(BigDecimal bigDecimal) {
		return formatAmount(bigDecimal, 2);
	}

	public static String formatAmount(double number, int scale, String unit) {
		return formatAmount(BigDecimal.valueOf(number), scale, unit);
	}

	public static String formatAmount(double number) {
		return formatAmount(BigDecimal.valueOf(number));
	}
}

/*
 * Formats and parses decimal numbers for display with the JVM default locale. Each thread gets its
 * own NumberFormat through a ThreadLocal, because NumberFormat instances are not thread-safe.
 * Non-finite values format to an empty string, and failed parses fall back to a value supplied by
 * the caller.
 */
package de.telranix.sharedplugins.consumption.export;

import com.google.common.base.Strings;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

public class ValueParser {

    /**
     * Shows at least 2 and at most 6 fraction digits, rounding half up; in an English locale 1.5
     * formats as "1.50" and 1.23456789 as "1.234568".
     */
    private static final ThreadLocal<NumberFormat> NUMBER_FORMAT_TL = new ThreadLocal<NumberFormat>() {
        @Override
        protected NumberFormat initialValue() {
            final NumberFormat nf = DecimalFormat.getInstance();
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(6);
            nf.setRoundingMode(RoundingMode.HALF_UP);
            return nf;
        }
    };
    
    /**
     * Percent format with exactly two fraction digits, also built once per thread.
     */
    private static final ThreadLocal<NumberFormat> PERCENT_FORMAT_TL = new ThreadLocal<NumberFormat>() {
        @Override
        protected NumberFormat initialValue() {
            NumberFormat nf = NumberFormat.getPercentInstance();
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(2);
            nf.setRoundingMode(RoundingMode.HALF_UP);
            return nf;
        }
    };
    
    protected static NumberFormat getNumberFormat() {
        return NUMBER_FORMAT_TL.get();
    }
    
    protected static NumberFormat getPercentFormat() {
        return PERCENT_FORMAT_TL.get();
    }
    
    public static String formatToDisplay(double value){
        return Double.isFinite(value) ? getNumberFormat().format(value) : "";    
    }

    /**
     * The fallback is unboxed on the next line, so it must not be null. Parsing reads the longest
     * leading number and ignores the rest, so "12abc" gives 12.0.
     */
    public static double parseFromDisplay(String value, Double fallback) {
        double result = fallback;
        if (Strings.isNullOrEmpty(value)) {
            // For empty input a finite fallback is replaced by NaN, while a NaN or infinite
            // fallback is returned unchanged; for example, "" with fallback 0.0 gives NaN.
            result = Double.isFinite(fallback) ? Double.NaN : fallback;
        } else {
            try {
                result = getNumberFormat().parse(value).doubleValue();
            } catch (ParseException ex) {
                result = fallback;
            }
        }
        return result;
    }
}

package de.telranix.sharedplugins.consumption.export.rowcreator;

import com.google.common.base.Strings;

import de.telranix.sharedplugins.consumption.export.ValueParser;

import java.text.ParseException;

public class ValueParserExporter extends ValueParser {

    /**
     * Formats a key figure factor for display as "value userDefUnit/consumptionUnit".
     *
     * @param value the current value
     * @param userDefUnit the user defined unit
     * @param consumptionUnit the unit of the consumption
     * @return the factor for display as string
     */
    public static String formatKeyFigureFactor(double value, String userDefUnit, String consumptionUnit) {
        String vFormat = getNumberFormat()
                .format(value);
        return String.format("%s %s/%s", vFormat, userDefUnit, consumptionUnit);
    }

    /**
     * Formats the cost as a percent value for display.
     *
     * @param cost the cost to format
     * @return the cost as percent string or an empty string if the cost is NaN
     */
    public static String formatPercent(double cost) {
        return Double.isNaN(cost)
                ? ""
                : getPercentFormat().format(cost);
    }

    /**
     * Parses the given string value to double
     *
     * @param configStr the value to parse
     * @return the double value for the given string. If the given string is
     * null, empty or NaN, Double.NaN is returned
     * @throws java.text.ParseException declared for callers
     */
    public static double parse(String configStr) throws ParseException {
        return Strings.isNullOrEmpty(configStr) || Double.isNaN(Double.valueOf(configStr))
                ? Double.NaN
                : Double.parseDouble(configStr);
    }

    public static String format(double cost) {
        return Double.isNaN(cost) ? "" : Double.toString(cost);
    }
}

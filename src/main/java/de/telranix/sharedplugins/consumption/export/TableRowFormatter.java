/*
 * Turns amounts, costs and scaled values into display strings for export table rows. Plain amounts
 * use a per-thread NumberFormat that always shows two decimals. Costs are passed to
 * ValueParserExporter, and when a unit is given it is paired with the kilo prefix plus the energy
 * base unit from TariffLoader. Scaled values go through the project's format context:
 * getFormatContext gets the context for the value, setScaleSpec pins its scale range to one
 * prefix, and then the float format factory from the global lookup scales or formats the number. A
 * null value gives 0.0 or the "--" placeholder.
 */
package de.telranix.sharedplugins.consumption.export;

import com.google.common.base.Strings;

import de.telranix.pasw.format.core.format.api.IFormatContext;
import de.telranix.pasw.format.core.format.api.factory.IFloatFormatFactory;
import de.telranix.pasw.format.core.format.api.specs.IScaleSpec;
import de.telranix.pasw.format.core.format.api.specs.SiPrefix;
import de.telranix.pasw.value.core.api.IValue;
import de.telranix.pasw.value.core.format.IValueFormatContextProvider;
import de.telranix.sharedplugins.consumption.export.rowcreator.ValueParserExporter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.netbeans.api.project.Project;
import org.openide.util.Lookup;

/**
 * Formatting of amounts, costs and scaled values for the table rows
 */
public class TableRowFormatter {
    public static final String EMPTY_PLACEHOLDER = "--";
    public static final SiPrefix FIXED_SCALE = SiPrefix.KILO;

    /**
     * Each thread gets its own instance because NumberFormat is not thread-safe. Grouping and
     * decimal separators follow the default locale.
     */
    private static final ThreadLocal<NumberFormat> NUMBER_FORMAT_TL = new ThreadLocal<NumberFormat>() {
        @Override
        protected NumberFormat initialValue() {
            NumberFormat nf = DecimalFormat.getInstance();
            // Zahlen werden immer mit 2 Nachkommastellen dargestellt
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(2);
            // HALF_UP rounds exact ties upward, so 0.125 (exact in binary) shows as 0.13, where
            // HALF_EVEN would give 0.12.
            nf.setRoundingMode(RoundingMode.HALF_UP);
            return nf;
        }
    };

    public static NumberFormat getNumberFormat() {
        return NUMBER_FORMAT_TL.get();
    }

    public static String formatAmount(double amount, String unit) {
        String formattedAmount = getNumberFormat().format(amount);
        // A null or empty unit gives the bare number; otherwise a space separates number and unit,
        // e.g. 1234.5 with "kWh" gives "1,234.50 kWh" in an English locale.
        return Strings.isNullOrEmpty(unit) ?
                formattedAmount :
                String.format("%s %s", formattedAmount, unit);
    }

    public static String formatCost(double cost, String unit) {
        // With a unit, the reference unit is the prefix string of FIXED_SCALE followed by the
        // energy base unit symbol, which may be empty when the base value has no symbol.
        return Strings.isNullOrEmpty(unit)
                ? ValueParserExporter.formatToDisplay(cost)
                : ValueParserExporter.formatKeyFigureFactor(cost, unit, String.format("%s%s", FIXED_SCALE.getPrefix(), TariffLoader.getEnergyBaseUnit()));
    }

    public static double scaleValue(Project p, IValue t, SiPrefix scale, double value) {
        double result;
        if (t == null) {
            result = 0.0;
        } else {
            IFormatContext ctx = getFormatContext(p, t);

            // The scale range must be set before the formatter is created from the context, so the
            // formatter uses exactly this prefix instead of choosing one itself.
            setScaleSpec(ctx, scale);

            IFloatFormatFactory formatFactory = Lookup.getDefault().lookup(IFloatFormatFactory.class);
            result = formatFactory.forContext(ctx).scaleValue(value);
        }
        return result;
    }

    public static String formatByScale(Project p, IValue t, SiPrefix scale, double value) {
        String result;
        if (t == null) result = EMPTY_PLACEHOLDER;
        else {
            IFormatContext ctx = getFormatContext(p, t);

            setScaleSpec(ctx, scale);

            IFloatFormatFactory formatFactory = Lookup.getDefault().lookup(IFloatFormatFactory.class);
            // The value is narrowed to float before formatting, so only about seven significant
            // digits survive.
            result = formatFactory.forContext(ctx).format((float) value);
        }
        return result;
    }

    public static void setScaleSpec(IFormatContext ctx, SiPrefix scale) {
        Optional<IScaleSpec> scaleSpec = ctx.lookup(IScaleSpec.class);
        // If the context has no scale spec, both calls do nothing and the formatter keeps its own
        // scaling.
        scaleSpec.ifPresent(ss -> ss.setScaleRange(scale, scale));
        scaleSpec.ifPresent(sc -> Logger.getLogger(ConsumptionExport.class.getName()).log(Level.FINEST, "*** ScaleRange: {0}", sc.getScaleRange()));
    }

    public static IFormatContext getFormatContext(Project p, IValue t) {
        // The project lookup must provide an IValueFormatContextProvider; otherwise
        // contextProvider is null and forValue throws a NullPointerException.
        IValueFormatContextProvider contextProvider = p.getLookup().lookup(IValueFormatContextProvider.class);
        return contextProvider.forValue(t);
    }
}

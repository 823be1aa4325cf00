// Stands in for the GridVis host: a value's format context, its number format (scaled by the prefix, two decimals in the
// default locale, prefix and symbol: "1,500.00 kWh") and its name ("Active energy consumed, tariff 1"; "total" for 0).
package de.telranix.pasw.value.core.format;

import com.google.common.collect.Range;

import de.telranix.pasw.format.core.format.api.IFloatFormat;
import de.telranix.pasw.format.core.format.api.IFormatContext;
import de.telranix.pasw.format.core.format.api.factory.IFloatFormatFactory;
import de.telranix.pasw.format.core.format.api.specs.IScaleSpec;
import de.telranix.pasw.format.core.format.api.specs.SiPrefix;
import de.telranix.pasw.value.core.api.IValue;
import de.telranix.pasw.value.core.api.tag.IIndex;
import de.telranix.pasw.value.core.api.tag.ITariff;
import de.telranix.pasw.value.core.common.values.Energy;
import de.telranix.pasw.value.core.format.valuename.IValueNameFormatterFactory;
import de.telranix.pasw.value.core.format.valuename.Style;

import java.util.Optional;

import org.openide.util.lookup.ServiceProvider;

@ServiceProvider(service = IFloatFormatFactory.class)
public class ValueFormats implements IValueFormatContextProvider, IFloatFormatFactory, IValueNameFormatterFactory {

    @Override
    public IFormatContext forValue(IValue value) {
        return new ValueContext(value);
    }

    @Override
    public IFloatFormat forContext(IFormatContext context) {
        Optional<SiPrefix> prefix = context.lookup(IScaleSpec.class)
                .map(IScaleSpec::getScaleRange)
                .filter(Range::hasLowerBound)
                .map(Range::lowerEndpoint);
        double factor = prefix.map(SiPrefix::getFactor).orElse(1.0);
        String unit = prefix.map(SiPrefix::getPrefix).orElse("")
                + context.lookup(IValue.class).flatMap(IValue::getSymbol).orElse("");
        return new IFloatFormat() {
            @Override
            public double scaleValue(double value) {
                return value / factor;
            }

            @Override
            public String format(float value) {
                return String.format("%,.2f %s", scaleValue(value), unit);
            }
        };
    }

    @Override
    public IValueNameFormatter forValue(Style style) {
        return value -> {
            String energy = value.lookup(Energy.class).map(Energy::getDisplayName).orElse("");
            int index = value.lookup(ITariff.class).flatMap(t -> t.lookup(IIndex.class)).map(IIndex::getIndex).orElse(0);
            return index == 0 ? energy + ", total" : energy + ", tariff " + index;
        };
    }

    private static class ValueContext implements IFormatContext, IScaleSpec {

        private final IValue m_Value;
        private Range<SiPrefix> m_ScaleRange = Range.all();

        ValueContext(IValue value) {
            m_Value = value;
        }

        @Override
        public <T> Optional<T> lookup(Class<T> type) {
            return Optional.ofNullable(type.isInstance(this) ? type.cast(this) : type.isInstance(m_Value) ? type.cast(m_Value) : null);
        }

        @Override
        public void setScaleRange(SiPrefix min, SiPrefix max) {
            m_ScaleRange = Range.closed(min, max);
        }

        @Override
        public Range<SiPrefix> getScaleRange() {
            return m_ScaleRange;
        }
    }
}

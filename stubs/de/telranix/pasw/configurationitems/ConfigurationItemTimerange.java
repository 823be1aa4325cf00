// Stands in for the GridVis host: the time range of a report, read as two ISO-8601 instants.
package de.telranix.pasw.configurationitems;

import de.telranix.pasw.configuration.spi.IConfigLoader;
import de.telranix.pasw.configuration.spi.IConfigSaver;
import de.telranix.pasw.configurationitems.spi.IConfigSubItemTimerange;
import de.telranix.pasw.device.impl.base.times.TimeRange;

import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;

public class ConfigurationItemTimerange extends AbstractConfigurationItem implements IConfigSubItemTimerange {

    private static final String START_KEY = "Timerange.Start";
    private static final String END_KEY = "Timerange.End";
    private Instant m_Start;
    private Instant m_End;

    @Override
    public TimeRange getTimeRangeNano() {
        return new TimeRange(ChronoUnit.NANOS.between(Instant.EPOCH, m_Start), ChronoUnit.NANOS.between(Instant.EPOCH, m_End));
    }

    @Override
    public void load(IConfigLoader loader) {
        m_Start = parse(loader.getValue(START_KEY));
        m_End = parse(loader.getValue(END_KEY));
    }

    private static Instant parse(String value) {
        try {
            return value == null ? null : Instant.parse(value.trim());
        } catch (DateTimeParseException ex) {
            return null;
        }
    }

    @Override
    public void save(IConfigSaver saver) {
        if (m_Start != null && m_End != null) {
            saver.putValue(START_KEY, m_Start.toString());
            saver.putValue(END_KEY, m_End.toString());
        }
    }

    @Override
    public boolean validate() {
        return m_Start != null && m_End != null && m_Start.isBefore(m_End);
    }

    @Override
    public String getName() {
        return "Timerange";
    }

    @Override
    public String getDisplayName() {
        return "Time range";
    }

    @Override
    protected void buildSummary() {
    }
}

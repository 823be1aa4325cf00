// Stands in for the GridVis host: a time range in nanoseconds since the epoch.
package de.telranix.pasw.device.impl.base.times;

public class TimeRange {

    private final long m_Start;
    private final long m_End;

    public TimeRange(long start, long end) {
        m_Start = start;
        m_End = end;
    }

    public long getStartTime() {
        return m_Start;
    }

    public long getEndTime() {
        return m_End;
    }
}

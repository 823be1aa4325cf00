// Stands in for the GridVis host: an SI prefix with its factor.
package de.telranix.pasw.format.core.format.api.specs;

public enum SiPrefix {

    KILO("k", 1e3);

    private final String m_Prefix;
    private final double m_Factor;

    private SiPrefix(String prefix, double factor) {
        m_Prefix = prefix;
        m_Factor = factor;
    }

    public String getPrefix() {
        return m_Prefix;
    }

    public double getFactor() {
        return m_Factor;
    }
}

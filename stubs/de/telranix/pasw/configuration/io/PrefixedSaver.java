// Stands in for the GridVis host: writes "prefix.key" into the saver it wraps.
package de.telranix.pasw.configuration.io;

import de.telranix.pasw.configuration.spi.IConfigSaver;

public class PrefixedSaver implements IConfigSaver {

    private final IConfigSaver m_Saver;
    private String m_Prefix = "";

    public PrefixedSaver(IConfigSaver saver) {
        m_Saver = saver;
    }

    public void setPrefix(String prefix) {
        m_Prefix = prefix;
    }

    @Override
    public void putValue(String key, String value) {
        m_Saver.putValue(m_Prefix + "." + key, value);
    }
}

// Stands in for the GridVis host: reads "prefix.key" from the loader it wraps.
package de.telranix.pasw.configuration.io;

import de.telranix.pasw.configuration.spi.IConfigLoader;

public class PrefixedLoader implements IConfigLoader {

    private final IConfigLoader m_Loader;
    private String m_Prefix = "";

    public PrefixedLoader(IConfigLoader loader) {
        m_Loader = loader;
    }

    public void setPrefix(String prefix) {
        m_Prefix = prefix;
    }

    @Override
    public String getValue(String key) {
        return m_Loader.getValue(m_Prefix + "." + key);
    }
}

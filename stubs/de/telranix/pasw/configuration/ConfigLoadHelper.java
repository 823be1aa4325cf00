// Stands in for the GridVis host: reads an element's value under its name; a missing key leaves it as it is.
package de.telranix.pasw.configuration;

import de.telranix.pasw.configuration.spi.IConfigLoader;

public class ConfigLoadHelper {

    private final IConfigLoader m_Loader;

    public ConfigLoadHelper(IConfigLoader loader) {
        m_Loader = loader;
    }

    public void loadValueOfString(Element<String> element) {
        String value = m_Loader.getValue(element.getName());
        if (value != null) {
            element.setValue(value);
        }
    }

    public void loadValueOfBoolean(Element<Boolean> element) {
        String value = m_Loader.getValue(element.getName());
        if (value != null) {
            element.setValue(Boolean.valueOf(value));
        }
    }

    public <E extends Enum<E>> void loadValueOfEnum(Element<E> element, Class<E> type) {
        String value = m_Loader.getValue(element.getName());
        if (value != null) {
            element.setValue(Enum.valueOf(type, value));
        }
    }
}

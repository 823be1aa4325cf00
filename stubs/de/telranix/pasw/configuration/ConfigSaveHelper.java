// Stands in for the GridVis host: writes an element's value under its name (an enum by its name).
package de.telranix.pasw.configuration;

import de.telranix.pasw.configuration.spi.IConfigSaver;

public class ConfigSaveHelper {

    private final IConfigSaver m_Saver;

    public ConfigSaveHelper(IConfigSaver saver) {
        m_Saver = saver;
    }

    public void saveValueOfString(Element<String> element) {
        save(element, element.getValue());
    }

    public void saveValueOfBoolean(Element<Boolean> element) {
        save(element, element.getValue());
    }

    public <E extends Enum<E>> void saveValueOfEnum(Element<E> element) {
        save(element, element.getValue() == null ? null : element.getValue().name());
    }

    private void save(Element<?> element, Object value) {
        if (value != null) {
            m_Saver.putValue(element.getName(), String.valueOf(value));
        }
    }
}

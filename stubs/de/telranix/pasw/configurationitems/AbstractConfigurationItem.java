// Stands in for the GridVis host: the base of configuration items, re-firing its elements' changes as its own.
package de.telranix.pasw.configurationitems;

import de.telranix.pasw.configuration.Element;
import de.telranix.pasw.configuration.spi.IConfigurationItem;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class AbstractConfigurationItem implements IConfigurationItem {

    private final PropertyChangeSupport m_Support = new PropertyChangeSupport(this);

    protected PropertyChangeSupport getPropertyChangeSupport() {
        return m_Support;
    }

    protected <T> void putElementAndAddPCListener(Element<T> element) {
        element.addPropertyChangeListener(evt -> m_Support.firePropertyChange(element.getName(), evt.getOldValue(), evt.getNewValue()));
    }

    @Override
    public void init() {
    }

    protected abstract void buildSummary();

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        m_Support.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        m_Support.removePropertyChangeListener(listener);
    }
}

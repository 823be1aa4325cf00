// Stands in for the GridVis host: the base of report data, telling the template whether to use a monospaced font.
package de.telranix.pasw.fop.core.api;

import javax.xml.bind.annotation.XmlElement;

public class JaxBFontPropertiesContainer {

    private boolean m_Monospace = false;

    @XmlElement(name = "monospace")
    public boolean getMonospace() {
        return m_Monospace;
    }

    public void setMonospace(boolean monospace) {
        m_Monospace = monospace;
    }
}

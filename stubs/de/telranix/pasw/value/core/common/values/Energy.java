// Stands in for the GridVis host: the energies that a device measures, each with its symbol.
package de.telranix.pasw.value.core.common.values;

public enum Energy {

    ActiveEnergy("Active energy", "Wh"),
    ActiveEnergyConsumed("Active energy consumed", "Wh"),
    ReactiveEnergy("Reactive energy", "varh"),
    ReactiveEnergyInd("Reactive energy inductive", "varh");

    private final String m_DisplayName;
    private final String m_Symbol;

    private Energy(String displayName, String symbol) {
        m_DisplayName = displayName;
        m_Symbol = symbol;
    }

    public String getDisplayName() {
        return m_DisplayName;
    }

    public String getSymbol() {
        return m_Symbol;
    }
}

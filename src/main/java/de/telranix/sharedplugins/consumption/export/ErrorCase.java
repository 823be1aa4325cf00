package de.telranix.sharedplugins.consumption.export;

import java.util.function.Supplier;

/**
 * Error cases for cost entries of a tariff.
 */
public enum ErrorCase {

    InvalidCost(Bundle::TariffPanel_InvalidCost),
    NoCost(Bundle::FlatPriceTable_NoCost),
    EmptyPrice(Bundle::ScaledPriceTable_EmptyPrice),
    EmptyCaption(Bundle::FlatPriceTable_EmptyCaption),
    DuplicateKeys(Bundle::ScaledPriceTable_DuplicateKeys),
    InfinityMissing(Bundle::ScaledPriceTable_InfinityMissing),
    EmptyUnit(Bundle::FlatPriceTable_EmptyUnit);

    /**
     * Holds the supplier for the translated error message.
     */
    private final Supplier<String> m_ErrorMessage;

    private ErrorCase(Supplier<String> errorMsg) {
        m_ErrorMessage = errorMsg;
    }

    /**
     * Create a user visible representation of the error case.
     *
     * @return The translated error message.
     */
    @Override
    public String toString() {
        return m_ErrorMessage.get();
    }

}

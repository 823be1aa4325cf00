/*
 * Gives access to the editable text of the export as six String Elements, from the address block
 * to the footer, plus a Boolean Element that selects a monospace font. Each PROPERTY constant is
 * the key for one of these Elements.
 */
package de.telranix.sharedplugins.consumption.export.configurationitem.spi;

import de.telranix.pasw.configuration.Element;
import de.telranix.pasw.configuration.spi.IConfigurationItem;

/**
 * The ConfigurationItem for the Textboxes
 */
public interface IConfigurationItemTextBoxes extends IConfigurationItem {

    final static String PROPERTY_ADRESS = "Adress"; //NOI18N
    final static String PROPERTY_INVOICING_PARTY = "InvoicingParty"; //NOI18N
    final static String PROPERTY_CURRENCY = "Currency"; //NOI18N
    final static String PROPERTY_SUBJECT = "Subject"; //NOI18N
    final static String PROPERTY_LETTER = "Letter"; //NOI18N
    final static String PROPERTY_FOOTER = "Footer"; //NOI18N
    final static String PROPERTY_MONOSPACE = "Monospace";//NOI18N

    Element<String> getAdressContent();
    Element<String> getInvoicingPartyContent();
    Element<String> getCurrencyContent();
    Element<String> getSubjectContent();
    Element<String> getLetterContent();
    Element<String> getFooterContent();
    Element<Boolean> getUseMonospaceFont();
}

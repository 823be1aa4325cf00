/*
 * Holds seven configurable values for an export: six text elements and a monospace-font flag, each
 * wrapped in an Element that is registered with the base item through putElementAndAddPCListener.
 * The constructor gives every element an initial value and registers it. The load and save methods
 * then move all seven values through config helpers in one fixed order. The getters hand out the
 * live Element objects, so callers read and edit the same instances that the item persists.
 */
package de.telranix.sharedplugins.consumption.export.configurationitem;

import de.telranix.pasw.configuration.ConfigLoadHelper;
import de.telranix.pasw.configuration.ConfigSaveHelper;
import de.telranix.pasw.configuration.Element;
import de.telranix.pasw.configuration.spi.IConfigLoader;
import de.telranix.pasw.configuration.spi.IConfigSaver;
import de.telranix.pasw.configuration.spi.IProvidesComponentFactory;
import de.telranix.pasw.configurationitems.AbstractConfigurationItem;
import de.telranix.pasw.sharedplugins.access.SharedPluginLookup;
import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemTextBoxes;

import org.openide.util.Lookup;

public class ConfigurationItemTextBoxes extends AbstractConfigurationItem implements IConfigurationItemTextBoxes, IProvidesComponentFactory {

    private final static int MAX_LINES_ADRESS = 6;
    private final static int MAX_LINES_INVOICING_PARTY = 11;

    private static final String UNIQUE_NAME = "ConfigurationItemTextBoxes";
    private final String m_DisplayName;
    private final Element<String> m_Adress = new Element<>(PROPERTY_ADRESS);
    private final Element<String> m_InvoiceParty = new Element<>(PROPERTY_INVOICING_PARTY);
    private final Element<String> m_Currency = new Element<>(PROPERTY_CURRENCY);
    private final Element<String> m_Subject = new Element<>(PROPERTY_SUBJECT);
    private final Element<String> m_Letter = new Element<>(PROPERTY_LETTER);
    private final Element<String> m_Footer = new Element<>(PROPERTY_FOOTER);
    private final Element<Boolean> m_UseMonospaceFont = new Element<>(PROPERTY_MONOSPACE);

    /**
     * The Boolean flag starts as false and is registered, but unlike the string elements it does
     * not get initWithDefault called here.
     */
    public ConfigurationItemTextBoxes() {
        m_UseMonospaceFont.setInitialValue(Boolean.FALSE);
        putElementAndAddPCListener(m_UseMonospaceFont);
        initElement(m_Adress, "TODO ADDR");
        initElement(m_InvoiceParty, "");
        initElement(m_Currency, "\u20ac");
        initElement(m_Subject, "");
        initElement(m_Letter, "");
        initElement(m_Footer, "");
        m_DisplayName = Bundle.ConfigurationItemInfoBoxes_Description();
    }

    /**
     * Sets the initial value, registers the element with its change listener, and only then calls
     * initWithDefault, so the default is applied to an element already held by the base class.
     */
    private void initElement(Element<String> ele, String initVal) {
        ele.setInitialValue(initVal);
        putElementAndAddPCListener(ele);
        ele.initWithDefault();
    }

    @Override
    public String getDisplayName() {
        return m_DisplayName;
    }    

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void load(IConfigLoader loader) {
        ConfigLoadHelper configLoadHelper = new ConfigLoadHelper(loader);

        configLoadHelper.loadValueOfString(m_Adress);
        configLoadHelper.loadValueOfString(m_InvoiceParty);
        configLoadHelper.loadValueOfString(m_Currency);
        configLoadHelper.loadValueOfString(m_Subject);
        configLoadHelper.loadValueOfString(m_Letter);
        configLoadHelper.loadValueOfString(m_Footer);
        configLoadHelper.loadValueOfBoolean(m_UseMonospaceFont);
    }

    @Override
    public void save(IConfigSaver saver) {
        ConfigSaveHelper configSaveHelper = new ConfigSaveHelper(saver);

        configSaveHelper.saveValueOfString(m_Adress);
        configSaveHelper.saveValueOfString(m_InvoiceParty);
        configSaveHelper.saveValueOfString(m_Currency);
        configSaveHelper.saveValueOfString(m_Subject);
        configSaveHelper.saveValueOfString(m_Letter);
        configSaveHelper.saveValueOfString(m_Footer);
        configSaveHelper.saveValueOfBoolean(m_UseMonospaceFont);
    }

    @Override
    public String getName() {
        return UNIQUE_NAME;
    }

    @Override
    public Element<String> getAdressContent() {
        return m_Adress;
    }

    @Override
    public Element<String> getInvoicingPartyContent() {
        return m_InvoiceParty;
    }

    @Override
    public Element<String> getCurrencyContent() {
        return m_Currency;
    }

    @Override
    public Element<String> getSubjectContent() {
        return m_Subject;
    }

    @Override
    public Element<String> getLetterContent() {
        return m_Letter;
    }

    @Override
    public Element<String> getFooterContent() {
        return m_Footer;
    }

    @Override
    public Lookup getComponentFactoryLookup() {
        return SharedPluginLookup.getContext(this.getClass());
    }

    @Override
    public Element<Boolean> getUseMonospaceFont() {
        return m_UseMonospaceFont;
    }

    @Override
    protected void buildSummary() {
    }

}

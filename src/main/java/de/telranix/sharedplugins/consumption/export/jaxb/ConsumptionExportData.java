/*
 * Collects what one consumption export for a single device needs, and JAXB marshals it into the
 * XML root element ConsumptionExportData. Callers fill it through setters; the XML is built from
 * the annotated getters, so the private fields reach the output only through them. Besides the
 * stored texts, five cost tables and three totals, the getters emit derived values: has-flags that
 * tell the XML consumer whether a table holds anything, and captions fetched from the
 * configuration item classes or the Bundle each time they are read.
 */
package de.telranix.sharedplugins.consumption.export.jaxb;

import de.telranix.pasw.database.DeviceInformation;
import de.telranix.pasw.fop.core.api.JaxBFontPropertiesContainer;
import de.telranix.sharedplugins.consumption.export.configurationitem.ConfigurationItemDutyCost;
import de.telranix.sharedplugins.consumption.export.configurationitem.ConfigurationItemFixedCost;
import de.telranix.sharedplugins.consumption.export.configurationitem.ConfigurationItemKeyFigures;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ConsumptionExportData")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ConsumptionExportData extends JaxBFontPropertiesContainer {

    /**
     * Text fields start as null, and JAXB leaves a null String element out of the XML rather than
     * writing it empty.
     */
    private String m_Adress;
    private String m_InvoiceParty;
    private String m_Currency;
    private String m_Subject;
    private String m_Letter;
    private String m_Footer;
    private String m_BackgroundImage;
    /**
     * Only the numeric id of the device is kept; it stays 0 until setDeviceInfo is called.
     */
    private int m_DeviceId;
    /**
     * Each table stays null until its setter runs, and the matching has-flag then reports false.
     */
    private TableEntries m_FixedCost= null;
    private TableEntries m_ActiveEnergyCost = null;
    private TableEntries m_DutyCost = null;
    private TableEntries m_TaxesOnTotalAmount = null;
    private TableEntries m_Figures = null;

    /**
     * Unlike the other texts, the totals default to the empty string, so they appear as empty
     * elements even when never set.
     */
    private String m_TotalConsumption = "";
    private String m_TotalNetAmount = "";
    private String m_TotalGrossAmount = "";

    /**
     * Copies just the id out of the DeviceInformation; a null argument throws a
     * NullPointerException.
     */
    public void setDeviceInfo(DeviceInformation deviceInfo) {
        m_DeviceId = deviceInfo.getDeviceId();
    }

    public void setAdress(String adress) {
        this.m_Adress = adress;
    }

    public void setInvoiceParty(final String invoiceParty) {
        this.m_InvoiceParty = invoiceParty;
    }

    public void setCurrency(String currency) {
        this.m_Currency = currency;
    }

    public void setSubject(String subject) {
        this.m_Subject = subject;
    }

    public void setLetter(String letter) {
        this.m_Letter = letter;
    }

    public void setFooter(final String footer) {
        this.m_Footer = footer;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.m_BackgroundImage = backgroundImage;
    }

    /**
     * Each table setter wraps the given list in a new TableEntries, replacing any table set
     * earlier.
     */
    public void setFixedCost(List<TableEntry> fees) {
        this.m_FixedCost = new TableEntries(fees);
    }

    public void setActiveEnergyCost(List<TableEntry> fees) {
        this.m_ActiveEnergyCost = new TableEntries(fees);
    }

    @XmlElement(name = "duties")
    public TableEntries getDuties() {
        return m_DutyCost;
    }

    public void setDuties(final List<TableEntry> duties) {
        this.m_DutyCost = new TableEntries(duties);
    }

    /**
     * The null check runs first, so before setDuties is called this returns false without touching
     * the table; after that it depends on the table's isEmpty.
     */
    @XmlElement(name = "hasDuties")
    public boolean getHasDuties() {
        return m_DutyCost != null && !m_DutyCost.isEmpty();
    }

    /**
     * The caption is not stored here; a static method of ConfigurationItemDutyCost supplies it on
     * each call.
     */
    @XmlElement(name = "dutiesCaption")
    public String getDutiesCaption() {
        return ConfigurationItemDutyCost.getTableCaption();
    }

    @XmlElement(name = "figures")
    public TableEntries getFigures() {
        return m_Figures;
    }

    public void setFigures(List<TableEntry> figures) {
        this.m_Figures = new TableEntries(figures);
    }

    @XmlElement(name = "hasFigures")
    public boolean getHasFigures() {
        return m_Figures != null && !m_Figures.isEmpty();
    }

    @XmlElement(name = "figuresCaption")
    public String getFiguresCaption() {
        return ConfigurationItemKeyFigures.getTableCaption();
    }

    @XmlElement(name = "taxesOnTotalAmount")
    public TableEntries getTaxesOnTotalAmount() {
        return m_TaxesOnTotalAmount;
    }

    public void setTaxesOnTotalAmount(List<TableEntry> taxesOnTotalAmount) {
        this.m_TaxesOnTotalAmount = new TableEntries(taxesOnTotalAmount);
    }

    @XmlElement(name = "hasTaxesOnTotalAmount")
    public boolean getHasTaxesOnTotalAmount() {
        return m_TaxesOnTotalAmount != null && !m_TaxesOnTotalAmount.isEmpty();
    }

    /**
     * Totals arrive as already formatted text; nothing here computes them from the table rows.
     */
    public void setTotalConsumption(String totalConsumption) {
        this.m_TotalConsumption = totalConsumption;
    }

    @XmlElement(name = "totalConsumption")
    public String getTotalConsumption() {
        return m_TotalConsumption;
    }

    @XmlElement(name = "totalNetAmount")
    public String getTotalNetAmount() {
        return m_TotalNetAmount;
    }

    public void setTotalNetAmount(String totalNetAmount) {
        this.m_TotalNetAmount = totalNetAmount;
    }

    @XmlElement(name = "netAmountCaption")
    public String getNetAmountCaption() {
        // The caption comes from the Bundle message lookup on every call, not from stored state.
        return Bundle.ConsumptionExportData_TotalNetAmount();
    }

    @XmlElement(name = "totalGrossAmount")
    public String getTotalGrossAmount() {
        return m_TotalGrossAmount;
    }

    public void setTotalGrossAmount(String totalGrossAmount) {
        this.m_TotalGrossAmount = totalGrossAmount;
    }

    @XmlElement(name = "grossAmountCaption")
    public String getGrossAmountCaption() {
        return Bundle.ConsumptionExportData_TotalGrossAmount();
    }

    /**
     * Written as a plain int, so an export with no device set carries 0.
     */
    @XmlElement(name = "device")
    public int getDeviceId() {
        return m_DeviceId;
    }

    @XmlElement(name = "hasFixedCost")
    public boolean getHasFixedCost() {
        return m_FixedCost != null && !m_FixedCost.isEmpty();
    }

    @XmlElement(name = "hasActiveEnergyCost")
    public boolean getHasActiveEnergyCost() {
        return m_ActiveEnergyCost != null && !m_ActiveEnergyCost.isEmpty();
    }

    @XmlElement(name = "fixedCostTableCaption")
    public String getFixedCostTableCaption() {
        return ConfigurationItemFixedCost.getTableCaption();
    }

    @XmlElement(name = "compensationFeesTableCaption")
    public String getCompensationFeesTableCaption() {
        return Bundle.ConsumptionExportData_CompensationFeesCaption();
    }

    @XmlElement(name = "fixedCost")
    public TableEntries getFixedCost() {
        return m_FixedCost;
    }

    @XmlElement(name = "activeEnergyCost")
    public TableEntries getActiveEnergyCost() {
        return m_ActiveEnergyCost;
    }

    @XmlElement(name = "adress")
    public String getAdress() {
        return m_Adress;
    }

    /**
     * Returns the value stored by setInvoiceParty, written under the element name invoicingParty.
     */
    @XmlElement(name = "invoicingParty")
    public String getInvoicingParty() {
        return m_InvoiceParty;
    }

    @XmlElement(name = "currency")
    public String getCurrency() {
        return m_Currency;
    }

    @XmlElement(name = "subject")
    public String getSubject() {
        return m_Subject;
    }

    @XmlElement(name = "letter")
    public String getLetter() {
        return m_Letter;
    }

    @XmlElement(name = "footer")
    public String getFooter() {
        return m_Footer;
    }

    @XmlElement(name = "backgroundImage")
    public String getBackgroundImage() {
        return m_BackgroundImage;
    }

}

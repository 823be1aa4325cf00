/*
 * Collects the texts, totals and cost tables of one consumption export and exposes them to JAXB as
 * the ConsumptionExportData XML root element. Callers fill it through the setters, and marshalling
 * then reads the annotated getters. Those getters return stored values, derive has-flags from the
 * tables, or fetch captions at that moment. The list setters wrap their input in TableEntries, so
 * the table getters return that wrapper rather than the list.
 */
package de.telranix.sharedplugins.consumption.export.fop;

import de.telranix.pasw.database.DeviceInformation;
import de.telranix.sharedplugins.consumption.export.configurationitem.ConfigurationItemDutyCost;
import de.telranix.sharedplugins.consumption.export.configurationitem.ConfigurationItemFixedCost;
import de.telranix.sharedplugins.consumption.export.configurationitem.ConfigurationItemKeyFigures;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With property access, the XML content comes from the getters, and each annotated getter names
 * one child element.
 */
@XmlRootElement(name = "ConsumptionExportData")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ConsumptionExportData {
	/**
	 * String fields left null produce no element, since JAXB omits null values by default.
	 */
	private String m_Adress = null;
	private String m_InvoiceParty = null;
	private String m_Currency = null;
	private String m_Subject = null;
	private String m_Letter = null;
	private String m_Footer = null;
	private String m_BackgroundImage = null;
	/**
	 * Only the id is kept from the device information, and it stays 0 until setDeviceInfo runs.
	 */
	private int m_DeviceId = 0;
	/**
	 * Tables stay null until their setter runs. Until then the matching has-flag is false and the
	 * table element is absent.
	 */
	private TableEntries m_FixedCost = null;
	private TableEntries m_ActiveEnergyCost = null;
	private TableEntries m_DutyCost = null;
	private TableEntries m_TaxesOnTotalAmount = null;
	private TableEntries m_Figures = null;
	private boolean m_Monospace = false;
	/**
	 * Totals start as empty strings rather than null, so their elements are still written when
	 * never set.
	 */
	private String m_TotalConsumption = "";
	private String m_TotalNetAmount = "";
	private String m_TotalGrossAmount = "";

	/**
	 * deviceInfo must not be null, because the id is read from it immediately.
	 */
	public void setDeviceInfo(final DeviceInformation deviceInfo) {
		m_DeviceId = deviceInfo.getDeviceId();
	}

	public void setAdress(String adress) {
		m_Adress = adress;
	}

	public void setInvoiceParty(String invoiceParty) {
		m_InvoiceParty = invoiceParty;
	}

	public void setCurrency(String currency) {
		m_Currency = currency;
	}

	public void setSubject(String subject) {
		m_Subject = subject;
	}

	public void setLetter(String letter) {
		m_Letter = letter;
	}

	public void setFooter(String footer) {
		m_Footer = footer;
	}

	public void setBackgroundImage(String backgroundImage) {
		m_BackgroundImage = backgroundImage;
	}

	public void setMonospace(boolean monospace) {
		m_Monospace = monospace;
	}

	/**
	 * Each table setter replaces any earlier table with a new TableEntries built from the given
	 * list.
	 */
	public void setFixedCost(List<TableEntry> fees) {
		m_FixedCost = new TableEntries(fees);
	}

	public void setActiveEnergyCost(List<TableEntry> fees) {
		m_ActiveEnergyCost = new TableEntries(fees);
	}

	@XmlElement(name = "duties")
	public TableEntries getDuties() {
		return m_DutyCost;
	}

	public void setDuties(List<TableEntry> duties) {
		m_DutyCost = new TableEntries(duties);
	}

	@XmlElement(name = "hasDuties")
	public boolean getHasDuties() {
		// True only when duties were set and the table reports entries. For example, never calling
		// setDuties gives false.
		return m_DutyCost != null && !m_DutyCost.isEmpty();
	}

	@XmlElement(name = "dutiesCaption")
	public String getDutiesCaption() {
		// The caption comes from the configuration item class on every call and is not stored in a
		// field.
		return ConfigurationItemDutyCost.getTableCaption();
	}

	@XmlElement(name = "figures")
	public TableEntries getFigures() {
		return m_Figures;
	}

	public void setFigures(List<TableEntry> figures) {
		m_Figures = new TableEntries(figures);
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
		m_TaxesOnTotalAmount = new TableEntries(taxesOnTotalAmount);
	}

	@XmlElement(name = "hasTaxesOnTotalAmount")
	public boolean getHasTaxesOnTotalAmount() {
		return m_TaxesOnTotalAmount != null && !m_TaxesOnTotalAmount.isEmpty();
	}

	public void setTotalConsumption(String totalConsumption) {
		m_TotalConsumption = totalConsumption;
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
		m_TotalNetAmount = totalNetAmount;
	}

	@XmlElement(name = "netAmountCaption")
	public String getNetAmountCaption() {
		// Captions from Bundle are looked up during marshalling, so they follow the resource
		// bundle at that time rather than when the values were set.
		return Bundle.ConsumptionExportData_TotalNetAmount();
	}

	@XmlElement(name = "totalGrossAmount")
	public String getTotalGrossAmount() {
		return m_TotalGrossAmount;
	}

	public void setTotalGrossAmount(String totalGrossAmount) {
		m_TotalGrossAmount = totalGrossAmount;
	}

	@XmlElement(name = "grossAmountCaption")
	public String getGrossAmountCaption() {
		return Bundle.ConsumptionExportData_TotalGrossAmount();
	}

	@XmlElement(name = "device")
	public int getDeviceId() {
		return m_DeviceId;
	}

	@XmlElement(name = "hasFixedCost")
	public boolean getHasFixedCost() {
		// Uses the same null-or-empty test as the other has-flags.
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
		// Unlike the fixed-cost caption, this one comes from Bundle rather than from a
		// configuration item.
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

	@XmlElement(name = "monospace")
	public boolean getMonospace() {
		return m_Monospace;
	}

}

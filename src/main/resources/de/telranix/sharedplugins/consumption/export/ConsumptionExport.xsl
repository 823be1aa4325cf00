<?xml version="1.0" encoding="UTF-8"?>
<!-- The energy bill: turns ConsumptionExportData (packages jaxb and fop) into XSL-FO for Apache FOP. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">

    <xsl:template match="/ConsumptionExportData">
        <xsl:variable name="font">
            <xsl:choose>
                <xsl:when test="monospace = 'true'">Courier</xsl:when>
                <xsl:otherwise>Helvetica</xsl:otherwise>
            </xsl:choose>
        </xsl:variable>
        <fo:root font-family="{$font}" font-size="10pt">
            <fo:layout-master-set>
                <fo:simple-page-master master-name="bill" page-height="297mm" page-width="210mm" margin="15mm 20mm">
                    <fo:region-body margin-bottom="15mm">
                        <xsl:if test="string(backgroundImage) != ''">
                            <xsl:attribute name="background-image">url('data:image;base64,<xsl:value-of select="backgroundImage"/>')</xsl:attribute>
                            <xsl:attribute name="background-repeat">no-repeat</xsl:attribute>
                        </xsl:if>
                    </fo:region-body>
                    <fo:region-after extent="10mm"/>
                </fo:simple-page-master>
            </fo:layout-master-set>
            <fo:page-sequence master-reference="bill">
                <fo:static-content flow-name="xsl-region-after">
                    <fo:block font-size="8pt" text-align="center" linefeed-treatment="preserve"><xsl:value-of select="footer"/></fo:block>
                </fo:static-content>
                <fo:flow flow-name="xsl-region-body">
                    <fo:block text-align="right" font-size="9pt" linefeed-treatment="preserve"><xsl:value-of select="invoicingParty"/></fo:block>
                    <fo:block space-before="10mm" linefeed-treatment="preserve"><xsl:value-of select="adress"/></fo:block>
                    <fo:block space-before="15mm" font-weight="bold" font-size="12pt"><xsl:value-of select="subject"/></fo:block>
                    <fo:block font-size="8pt">Device <xsl:value-of select="device"/></fo:block>
                    <fo:block space-before="5mm" linefeed-treatment="preserve"><xsl:value-of select="letter"/></fo:block>

                    <xsl:if test="hasActiveEnergyCost = 'true'">
                        <xsl:call-template name="table">
                            <xsl:with-param name="caption" select="compensationFeesTableCaption"/>
                            <xsl:with-param name="entries" select="activeEnergyCost/tableEntry"/>
                        </xsl:call-template>
                    </xsl:if>
                    <xsl:if test="hasFixedCost = 'true'">
                        <xsl:call-template name="table">
                            <xsl:with-param name="caption" select="fixedCostTableCaption"/>
                            <xsl:with-param name="entries" select="fixedCost/tableEntry"/>
                        </xsl:call-template>
                    </xsl:if>
                    <xsl:if test="hasDuties = 'true'">
                        <xsl:call-template name="table">
                            <xsl:with-param name="caption" select="dutiesCaption"/>
                            <xsl:with-param name="entries" select="duties/tableEntry"/>
                        </xsl:call-template>
                    </xsl:if>

                    <fo:block space-before="6mm">Total consumption: <xsl:value-of select="totalConsumption"/></fo:block>
                    <fo:block space-before="2mm" font-weight="bold" text-align-last="justify">
                        <xsl:value-of select="netAmountCaption"/><fo:leader leader-pattern="space"/><xsl:value-of select="totalNetAmount"/><xsl:text> </xsl:text><xsl:value-of select="currency"/>
                    </fo:block>
                    <xsl:if test="hasTaxesOnTotalAmount = 'true'">
                        <xsl:call-template name="table">
                            <xsl:with-param name="caption" select="''"/>
                            <xsl:with-param name="entries" select="taxesOnTotalAmount/tableEntry"/>
                        </xsl:call-template>
                    </xsl:if>
                    <fo:block space-before="2mm" font-weight="bold" text-align-last="justify" border-top="0.5pt solid black">
                        <xsl:value-of select="grossAmountCaption"/><fo:leader leader-pattern="space"/><xsl:value-of select="totalGrossAmount"/><xsl:text> </xsl:text><xsl:value-of select="currency"/>
                    </fo:block>

                    <xsl:if test="hasFigures = 'true'">
                        <xsl:call-template name="table">
                            <xsl:with-param name="caption" select="figuresCaption"/>
                            <xsl:with-param name="entries" select="figures/tableEntry"/>
                        </xsl:call-template>
                    </xsl:if>
                </fo:flow>
            </fo:page-sequence>
        </fo:root>
    </xsl:template>

    <!-- A table with the columns caption, cost, consumption and amount. -->
    <xsl:template name="table">
        <xsl:param name="caption"/>
        <xsl:param name="entries"/>
        <fo:block space-before="5mm" font-weight="bold"><xsl:value-of select="$caption"/></fo:block>
        <fo:table table-layout="fixed" width="100%">
            <fo:table-column column-width="40%"/>
            <fo:table-column column-width="20%"/>
            <fo:table-column column-width="20%"/>
            <fo:table-column column-width="20%"/>
            <fo:table-body>
                <xsl:for-each select="$entries">
                    <fo:table-row>
                        <fo:table-cell><fo:block><xsl:value-of select="caption"/></fo:block></fo:table-cell>
                        <fo:table-cell><fo:block text-align="right"><xsl:value-of select="cost"/></fo:block></fo:table-cell>
                        <fo:table-cell><fo:block text-align="right"><xsl:value-of select="consumption"/></fo:block></fo:table-cell>
                        <fo:table-cell><fo:block text-align="right"><xsl:value-of select="amount"/></fo:block></fo:table-cell>
                    </fo:table-row>
                </xsl:for-each>
            </fo:table-body>
        </fo:table>
    </xsl:template>
</xsl:stylesheet>

<?xml version="1.0" encoding="UTF-8"?>
<!-- Test model step: copies the document and adds a release note to the first version. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:template match="@*|node()">
		<xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
	</xsl:template>
	<xsl:template match="version[1]">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()"/>
			<releaseNote type="feature" visibility="2">Added by the model</releaseNote>
		</xsl:copy>
	</xsl:template>
</xsl:stylesheet>

<?xml version="1.0" encoding="UTF-8"?>
<!-- Test layout step: writes the abstract parameter and the number of versions. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="text"/>
	<xsl:param name="abstract"/>
	<xsl:template match="/">Custom layout: <xsl:value-of select="$abstract"/>, <xsl:value-of select="count(//version)"/> versions</xsl:template>
</xsl:stylesheet>

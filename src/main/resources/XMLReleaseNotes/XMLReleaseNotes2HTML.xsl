<?xml version="1.0" encoding="UTF-8"?>
<!-- The default layout: the release notes as one HTML table, filtered by the task's parameters. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8" indent="yes"/>
	<xsl:param name="CSS" select="'stylesheet.css'"/>
	<xsl:param name="standAloneHTML" select="true()"/>
	<xsl:param name="banner" select="true()"/>
	<xsl:param name="abstract" select="''"/>
	<xsl:param name="firstVersion" select="''"/>
	<xsl:param name="lastVersion" select="''"/>
	<xsl:param name="typeFilter" select="''"/>
	<xsl:param name="visibilityThreshold" select="''"/>
	<xsl:param name="delivery" select="false()"/>

	<xsl:template match="/releaseNotes">
		<xsl:choose>
			<xsl:when test="$standAloneHTML">
				<html>
					<head>
						<title><xsl:value-of select="@title"/></title>
						<link rel="stylesheet" type="text/css" href="{$CSS}"/>
					</head>
					<body><xsl:call-template name="content"/></body>
				</html>
			</xsl:when>
			<xsl:otherwise><xsl:call-template name="content"/></xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<xsl:template name="content">
		<xsl:if test="$banner">
			<div class="banner"><xsl:value-of select="@title"/></div>
		</xsl:if>
		<xsl:if test="string($abstract) != ''">
			<p class="abstract"><xsl:value-of select="$abstract"/></p>
		</xsl:if>
		<table>
			<xsl:for-each select="version[(string($firstVersion) = '' or number(@number) &gt;= number($firstVersion))
				and (string($lastVersion) = '' or number(@number) &lt;= number($lastVersion))]">
				<xsl:variable name="notes" select="releaseNote[(string($typeFilter) = '' or @type = string($typeFilter))
					and (string($visibilityThreshold) = '' or number(@visibility) &gt;= number($visibilityThreshold))]"/>
				<xsl:if test="$notes">
					<tr class="version">
						<th colspan="2">Version <xsl:value-of select="@number"/>&#160;<xsl:value-of select="@date"/></th>
					</tr>
					<xsl:if test="$delivery">
						<xsl:for-each select="delivery">
							<tr class="delivery"><td class="type">delivery</td><td><xsl:value-of select="."/></td></tr>
						</xsl:for-each>
					</xsl:if>
					<xsl:for-each select="$notes">
						<tr><td class="type"><xsl:value-of select="@type"/></td><td><xsl:value-of select="."/></td></tr>
					</xsl:for-each>
				</xsl:if>
			</xsl:for-each>
		</table>
	</xsl:template>
</xsl:stylesheet>

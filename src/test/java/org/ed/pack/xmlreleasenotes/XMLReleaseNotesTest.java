/*
 * Runs the release-notes task through a real Ant Project configured from the test build file, with
 * the output directory set to a JUnit temporary folder. A build listener records warning messages
 * so tests can inspect them. Each test runs one or more targets and then checks one of three
 * things: the generated HTML text, the bytes of copied files compared with the resources packaged
 * beside XMLReleaseNotes, or the message of the BuildException a target raises. A final test
 * validates the test notes file against the packaged schema.
 */
package org.ed.pack.xmlreleasenotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.BuildListener;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

//*************************************************************************************************
/**
 * Drives the task through Ant as a user does: the test build file declares it with
 * &lt;taskdef&gt; and each test runs one of its targets.<br>
 */
public class XMLReleaseNotesTest
//*************************************************************************************************
{
	@Rule
	public TemporaryFolder _temporary_folder = new TemporaryFolder();

	/**
	 * A new Project is built before every test, so targets and properties do not carry over
	 * between tests.
	 */
	private Project _project;

	private File _out;

	/**
	 * Recorded in logging order, so get(0) is the first warning the target produced. If no warning
	 * is recorded, get(0) throws and the test errors instead of failing.
	 */
	private final List<String> _warnings = new ArrayList<String>();

	@Before
	public void configureProject() throws Exception {
		_out = _temporary_folder.getRoot();
		_project = new Project();
		_project.init();
		// Targets in the build file write under this property. As a user property it cannot be
		// overridden by property tasks inside the build file.
		_project.setUserProperty("out", _out.getAbsolutePath());
		_project.addBuildListener(new BuildListener() {
			public void buildStarted(BuildEvent build_event) {}
			public void buildFinished(BuildEvent build_event) {}
			public void targetStarted(BuildEvent build_event) {}
			public void targetFinished(BuildEvent build_event) {}
			public void taskStarted(BuildEvent build_event) {}
			public void taskFinished(BuildEvent build_event) {}
			// Only warn-priority messages are kept; info and debug output is ignored.
			public void messageLogged(BuildEvent build_event) {
				if(build_event.getPriority() == Project.MSG_WARN)
					_warnings.add(build_event.getMessage());
			}
		});
		// Converting the resource URL to a File requires the build file to be on the file system,
		// not inside a jar.
		File build_file = new File(getClass().getResource("/xmlreleasenotes/build.xml").toURI());
		// Surefire sets the system property 'basedir', which Ant would otherwise take
		_project.setBasedir(build_file.getParent());
		// This must follow setBasedir, because parsing the build file resolves relative paths
		// against the base directory.
		ProjectHelper.configureProject(_project, build_file);
	}

	/**
	 * Only valid for targets that write the default XMLReleaseNotes.html directly into the output
	 * directory.
	 */
	private String generate(String target) throws IOException {
		_project.executeTarget(target);
		return read(new File(_out, "XMLReleaseNotes.html"));
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	private static byte[] resource(String name) throws Exception {
		// Resources come from the task's class loader, so comparisons are made against the files
		// shipped with the task.
		return Files.readAllBytes(Paths.get(XMLReleaseNotes.class.getClassLoader().getResource(name).toURI()));
	}

	/**
	 * fail throws an AssertionError, not a BuildException, so the catch below cannot swallow a
	 * target that wrongly succeeds.
	 */
	private void assertBuildFails(String target, String message_part) {
		try {
			_project.executeTarget(target);
			fail(target + " should have failed");
		} catch(BuildException build_exception) {
			// The actual message is used as the assertion text, so a mismatch shows what the build
			// reported.
			assertTrue(build_exception.getMessage(), build_exception.getMessage().contains(message_part));
		}
	}

	@Test
	public void generationCreatesTheDestinationWithThePageAndTheDefaultCSS() throws Exception {
		_project.executeTarget("generate");
		// The output lands in a nested folder under the output directory, so the test also expects
		// missing directories to be created.
		File folder = new File(_out, "new/folder");
		String html = read(new File(folder, "notes.html"));
		for(String note : new String[] {"Alpha feature", "Alpha hidden fix", "Beta feature", "Gamma fix"})
			assertTrue(note, html.contains(note));
		assertTrue(html.contains("<title>Test notes</title>"));
		assertTrue(html.contains("class=\"banner\""));
		assertTrue(html.contains("href=\"stylesheet.css\""));
		// Without options, the page must contain neither the delivery link nor an abstract block.
		assertFalse(html.contains("alpha.zip"));
		assertFalse(html.contains("class=\"abstract\""));
		assertArrayEquals(resource("XMLReleaseNotes/XMLReleaseNotes.css"),
			Files.readAllBytes(new File(folder, "stylesheet.css").toPath()));
	}

	@Test
	public void customCSSIsCopiedAsStylesheet() throws Exception {
		_project.executeTarget("custom-css");
		assertArrayEquals(resource("xmlreleasenotes/custom.css"),
			Files.readAllBytes(new File(_out, "stylesheet.css").toPath()));
	}

	@Test
	public void missingCustomCSSFallsBackToTheDefaultOne() throws Exception {
		_project.executeTarget("missing-css");
		assertTrue(_warnings.toString(), _warnings.get(0).contains("does not exist: the default one"));
		assertArrayEquals(resource("XMLReleaseNotes/XMLReleaseNotes.css"),
			Files.readAllBytes(new File(_out, "stylesheet.css").toPath()));
	}

	@Test
	public void modelOutputIsHandedToTheLayout() throws IOException {
		String html = generate("model");
		assertTrue(html.contains("Added by the model"));
		assertTrue(html.contains("Gamma fix"));
	}

	@Test
	public void customLayoutReplacesTheDefaultOneAndGetsTheParameters() throws IOException {
		// trim discards whitespace around the custom layout's output, so only its text is
		// compared.
		assertEquals("Custom layout: Summary, 3 versions", generate("layout").trim());
	}

	@Test
	public void deployCopiesTheJarFiles() throws Exception {
		_project.executeTarget("deploy");
		for(String name : new String[] {"XMLReleaseNotes2HTML.xsl", "XMLReleaseNotes.xsd", "XMLReleaseNotes.css"})
			assertArrayEquals(name, resource("XMLReleaseNotes/" + name),
				Files.readAllBytes(new File(_out, name).toPath()));
	}

	@Test
	public void versionRangeDropsTheVersionsOutsideIt() throws IOException {
		String html = generate("range");
		assertTrue(html.contains("Beta feature"));
		assertFalse(html.contains("Alpha feature"));
		assertFalse(html.contains("Gamma fix"));
	}

	@Test
	public void typeAndVisibilityFiltersDropNotesAndEmptiedVersions() throws IOException {
		String html = generate("filter");
		assertTrue(html.contains("Gamma fix"));
		assertFalse(html.contains("Alpha feature"));
		assertFalse(html.contains("Alpha hidden fix"));
		// The two date strings appear only in the headers of versions whose notes were all
		// filtered out, so their absence shows those versions were dropped.
		assertFalse(html.contains("2026-01-01"));
		assertFalse(html.contains("2026-02-01"));
	}

	@Test
	public void bannerAbstractAndDeliveryOptionsChangeThePage() throws IOException {
		String html = generate("options");
		assertFalse(html.contains("class=\"banner\""));
		assertTrue(_warnings.toString(), _warnings.get(0).contains("disable the banner"));
		assertTrue(html.contains("alpha.zip"));
		int abstract_index = html.indexOf("Summary");
		// indexOf returns -1 when a string is absent, so this fails if the abstract is missing or
		// the page has no table.
		assertTrue(abstract_index >= 0 && abstract_index < html.indexOf("<table"));
	}

	@Test
	public void invalidSettingsStopTheBuild() {
		assertBuildFails("model-without-xsl", "'model' inner element");
		// The target must fail before anything is deployed, so the schema file must not have been
		// written.
		assertFalse(new File(_out, "XMLReleaseNotes.xsd").exists());
		assertBuildFails("layout-without-xsl", "'layout' inner element");
		assertBuildFails("missing-model", "Model XSL file");
		assertBuildFails("missing-layout", "Layout XSL file");
		assertBuildFails("file-destination", "as a destination directory");
	}

	@Test
	public void testNotesMatchTheSchema() throws Exception {
		// validate throws a SAXException when the notes break the schema, which fails the test.
		SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
			.newSchema(getClass().getClassLoader().getResource("XMLReleaseNotes/XMLReleaseNotes.xsd"))
			.newValidator()
			.validate(new StreamSource(getClass().getResource("/xmlreleasenotes/releasenotes.xml").toString()));
	}
}

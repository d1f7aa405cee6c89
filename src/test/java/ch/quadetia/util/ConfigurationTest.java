/*
 * Reads keys straight from properties.txt and compares them with what Configuration,
 * RbResourceAccess and XmlResourceAccess resolve. Language and colour scheme are changed through
 * static calls on Configuration, so each test that changes one sets it back in a finally block.
 * That keeps later tests on English and the normal scheme.
 */
package ch.quadetia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.PropertyResourceBundle;

import org.junit.Test;

import ch.ethz.graphbench.framework.GraphBenchApplication;
import ch.ethz.graphbench.framework.TestApplication;

/**
 * The start options -language, -color and xml: keys with $language and $color follow the chosen
 * language and colour scheme, and properties.xml gives the same values as the generated
 * properties.txt.
 */
public class ConfigurationTest {

	/** reads properties.txt the way RbResourceAccess does, to list its keys */
	private static PropertyResourceBundle textSettings() throws Exception {
		return new PropertyResourceBundle(GraphBenchApplication.class.getResourceAsStream(GraphBenchApplication.CONFIG_FILE_TXT));
	}

	@Test
	public void languageSelectsTheTexts() throws Exception {
		// The first assertion expects the English text, which is the setting the finally block
		// restores.
		TestApplication.start();
		try {
			assertEquals("Overview", Configuration.getInstance().getString("language/$language/browser/overview"));
			Configuration.setLanguage("de_ch");
			assertEquals("Übersicht", Configuration.getInstance().getString("language/$language/browser/overview"));
			assertEquals("Grün", Configuration.getInstance().getString("language/$language/browser/color/green"));
		} finally {
			Configuration.setLanguage("en");
		}
	}

	/**
	 * Every English text has a German one; pseudo-code keeps its line count (lines are indexed
	 * by the algorithms) and every named HTML page and title image exists.
	 */
	@Test
	public void everyEnglishKeyHasAGermanText() throws Exception {
		PropertyResourceBundle settings = textSettings();
		int count = 0;
		for (Enumeration keys = settings.getKeys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			// Maps an English key to its German one, e.g. language/en/browser/overview becomes
			// language/de_ch/browser/overview; a key under neither prefix comes back unchanged and
			// is skipped below.
			String germanKey = key.replaceFirst("^language/en/", "language/de_ch/").replaceFirst("^contentplugin/toolbar/en/", "contentplugin/toolbar/de_ch/");
			if (germanKey.equals(key)) {
				continue;
			}
			count++;
			assertTrue("missing " + germanKey, settings.containsKey(germanKey));
			String english = settings.getString(key);
			String german = settings.getString(germanKey);
			// Compares line counts; String.split drops trailing empty strings, so "a\nb" and
			// "a\nb\n" both count as 2 lines.
			assertEquals(germanKey, english.split("\n").length, german.split("\n").length);
			if (german.startsWith("/resources/html/")) {
				assertNotNull(german, GraphBenchApplication.class.getResource(german));
			}
			if (key.endsWith("/titleimage")) {
				assertNotNull(german, GraphBenchApplication.class.getResource("/resources/icons/" + german));
			}
		}
		// Guards against a pass with nothing checked, for instance if the key prefixes stop
		// matching.
		assertTrue(count > 400);
	}

	@Test
	public void everyColorSchemeResolvesEveryColorKey() throws Exception {
		TestApplication.start();
		// Each scheme is set in turn and must resolve every colour key that the normal scheme
		// defines in properties.txt.
		String[] schemes = { "bright", "normal", "dark", "constrast" };
		PropertyResourceBundle settings = textSettings();
		try {
			for (int i = 0; i < schemes.length; i++) {
				Configuration.setColorSchema(schemes[i]);
				for (Enumeration keys = settings.getKeys(); keys.hasMoreElements();) {
					String key = (String) keys.nextElement();
					if (key.startsWith("gui/color/normal/")) {
						// The backslash keeps $ literal in the regex replacement, so
						// gui/color/normal/background becomes gui/color/$color/background, which
						// Configuration resolves with the current scheme.
						assertNotNull(Configuration.getInstance().getColor(key.replaceFirst("/normal/", "/\\$color/")));
					}
				}
			}
			Configuration.setColorSchema("dark");
			Object dark = Configuration.getInstance().getColor("gui/color/$color/background");
			Configuration.setColorSchema("normal");
			// Shows that switching the scheme changes the resolved colour, not just that some
			// colour is found.
			assertFalse(dark.equals(Configuration.getInstance().getColor("gui/color/$color/background")));
		} finally {
			Configuration.setColorSchema("normal");
		}
	}

	@Test
	public void xmlAndTextGiveTheSameValues() throws Exception {
		ResourceAccessInterface xml = new XmlResourceAccess(GraphBenchApplication.CONFIG_FILE_XML, GraphBenchApplication.class);
		ResourceAccessInterface text = new RbResourceAccess(GraphBenchApplication.CONFIG_FILE_TXT, GraphBenchApplication.class);
		for (Enumeration keys = textSettings().getKeys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			// The key is the failure message, naming the entry whose values differ.
			assertEquals(key, text.getString(key), xml.getString(key));
		}
	}
}

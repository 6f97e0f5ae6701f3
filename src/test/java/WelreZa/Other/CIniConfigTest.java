/*
 * Reads a hand-written INI file through CIniConfig, checking typed getters and their defaults,
 * then sets and adds values, saves, and reads them back with a fresh instance.
 */
package WelreZa.Other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CIniConfigTest
{
	@Test
	public void readsTypedValuesWithDefaultsAndSavesWhatWasSetAndAdded() throws Exception
	{
		File file = File.createTempFile("option", ".ini");
		// Covers a leading comment line, blank lines, spaces around the equals sign and a trailing
		// semicolon comment after a value.
		Files.write(file.toPath(), ("; 注释\n\n[Game]\nName = Frame ; 名称\nCount=12\nBig=9000000000\n"
				+ "Rate=0.5\nLevel=7\nOn=true\n\n[Other]\nKey=v\n").getBytes(StandardCharsets.UTF_8));
		CIniConfig ini = new CIniConfig(file.getPath());
		ini.OnReadConfig();
		assertEquals("Frame", ini.OnGetString("Game", "Name", "x"));
		assertEquals(12, ini.OnGetInt("Game", "Count", 0));
		// Nine billion exceeds int range, so it is read with the long getter.
		assertEquals(9000000000L, ini.OnGetLong("Game", "Big", 0));
		assertEquals(0.5, ini.OnGetDouble("Game", "Rate", 0), 0);
		assertEquals(0.5f, ini.OnGetFloat("Game", "Rate", 0), 0);
		assertEquals(7, ini.OnGetByte("Game", "Level", (byte) 0));
		assertTrue(ini.OnGetBoolean("Game", "On", false));
		assertEquals("v", ini.OnGetString("Other", "Key", "x"));
		assertEquals(3, ini.OnGetInt("Game", "Missing", 3));
		assertEquals("d", ini.OnGetString("None", "Key", "d"));

		assertTrue(ini.OnSetValue("Game", "Count", 13));
		// A new key in an existing section is accepted and saved; a missing section or a null
		// value is refused.
		assertTrue(ini.OnSetValue("Game", "Set", 4));
		assertFalse(ini.OnSetValue("None", "Key", 1));
		assertFalse(ini.OnSetValue("Game", "Count", null));
		assertTrue(ini.OnAddValue("New", "Fresh", true));
		assertTrue(ini.OnAddValue("Other", "Added", 5));
		ini.OnSaveConfig();

		CIniConfig saved = new CIniConfig(file.getPath());
		saved.OnReadConfig();
		assertEquals(13, saved.OnGetInt("Game", "Count", 0));
		assertEquals("Frame", saved.OnGetString("Game", "Name", "x"));
		assertTrue(saved.OnGetBoolean("New", "Fresh", false));
		assertEquals(5, saved.OnGetInt("Other", "Added", 0));
		assertEquals(4, saved.OnGetInt("Game", "Set", 0));
		// The refused write into None was never saved, so the default false comes back.
		assertFalse(saved.OnGetBoolean("None", "Key", false));
	}
}

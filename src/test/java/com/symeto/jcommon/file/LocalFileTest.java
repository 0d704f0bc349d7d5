/*
 * Checks LocalFile through the IPSDFile interface against a fresh temporary folder per test:
 * listing with and without directories and with an extension filter, reading text in a given
 * charset, deleting files and whole trees, and renaming and moving. Helper file() writes each
 * fixture, and list() turns a listing into a sorted name-to-type map, so one toString comparison
 * checks both names and types.
 */
package com.symeto.jcommon.file;

import static org.junit.Assert.*;

import com.symeto.jcommon.model.Constant;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final IPSDFile local = new LocalFile();

	private File file(String path, String text, String charset) throws Exception {
		File f = new File(tmp.getRoot(), path);
		// Creates missing parent folders so fixtures such as sub/deep/c.txt need only one call.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(Charset.forName(charset)));
		return f;
	}

	private TreeMap<String, Integer> list(boolean isReturnDir, String... exts) throws Exception {
		TreeMap<String, Integer> names = new TreeMap<String, Integer>();
		for (PSDFile f : local.list(tmp.getRoot().getPath(), isReturnDir, exts)) {
			// Each entry must resolve to the root joined with its bare name, so names carry no
			// folder part.
			assertEquals(new File(tmp.getRoot(), f.getName()).getAbsolutePath(), f.getAbsolutePath());
			names.put(f.getName(), f.getType());
		}
		return names;
	}

	@Test
	public void listsWithAndWithoutDirectories() throws Exception {
		file("a.txt", "a", "UTF-8");
		file("b.mxf", "b", "UTF-8");
		file("sub/c.txt", "c", "UTF-8");
		// Files map to type 0 and the folder sub to 1; sub/c.txt is absent, so the listing does
		// not descend.
		assertEquals("{a.txt=0, b.mxf=0, sub=1}", list(true).toString());
		assertEquals("{a.txt=0, b.mxf=0}", list(false).toString());
		// The upper-case filter .TXT still matches a.txt and excludes b.mxf.
		assertEquals("{a.txt=" + Constant.FILETYPE_FILE + "}", list(false, ".TXT").toString());
	}

	@Test
	public void contentInTheGivenCharset() throws Exception {
		// The file's trailing newline is not in the returned text.
		assertEquals("第一行\nline 2", local.content(file("u.txt", "第一行\nline 2\n", "UTF-8").getPath(), "UTF-8"));
		assertEquals("中文", local.content(file("g.txt", "中文", "GBK").getPath(), "GBK"));
	}

	@Test
	public void deletesFilesAndDirectoriesWithContent() throws Exception {
		File a = file("a.txt", "a", "UTF-8");
		File c = file("sub/deep/c.txt", "c", "UTF-8");
		local.delete(a.getPath());
		local.delete(new File(tmp.getRoot(), "sub").getPath());
		// Deleting a path that does not exist must not throw.
		local.delete(new File(tmp.getRoot(), "missing").getPath());
		assertFalse(a.exists());
		assertFalse(c.getParentFile().getParentFile().exists());
	}

	@Test
	public void renamesAndTransfers() throws Exception {
		File a = file("a.txt", "a", "UTF-8");
		local.rename(a.getPath(), "b.txt");
		assertEquals(Arrays.asList("a"), Files.readAllLines(new File(tmp.getRoot(), "b.txt").toPath()));
		File target = tmp.newFolder("target");
		local.transfer(new File(tmp.getRoot(), "b.txt").getPath(), new File(target, "c.txt").getPath());
		file("dir/d.txt", "d", "UTF-8");
		local.transfer(new File(tmp.getRoot(), "dir").getPath(), new File(target, "dir").getPath());
		// Both transfers moved their sources, so only target is left in the root.
		assertEquals("{target=1}", list(true).toString());
		assertTrue(new File(target, "c.txt").isFile());
		assertTrue(new File(target, "dir/d.txt").isFile());
	}

	@Test
	public void renameOrTransferOfAMissingPathThrows() throws Exception {
		String missing = new File(tmp.getRoot(), "missing").getPath();
		try {
			local.rename(missing, "x");
			fail();
		} catch (Exception expected) {
		}
		try {
			local.transfer(missing, missing + "2");
			fail();
		} catch (Exception expected) {
		}
	}
}

/*
 * Checks the Blender file reader through the asset loader and on its own. A mesh is loaded by
 * naming it and pointing its descriptor at a .blend source; the raw file is also opened to read
 * its catalogue block and export that as XML. Broken files are made by overwriting bytes of a copy
 * of the sample file, writing it to a temporary folder and expecting a fixed error message.
 */
package de.ti2010.mars.io.blender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.ti2010.mars.TestDisplay;
import de.ti2010.mars.assets.core.Mesh;
import de.ti2010.mars.assets.core.VertexBuffer;
import de.ti2010.mars.assets.io.AssetLoader;
import de.ti2010.mars.assets.io.pipe.operators.OperatorException;
import de.ti2010.mars.gfx.core.impl.NativeObjectFactory;
import de.ti2010.mars.io.Source;
import de.ti2010.mars.io.blender.impl.BlenderFileImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.FloatBuffer;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 13: .blend files read through the asset loader as the stones read theirs, the catalogue
 * export, and the file and mesh errors.
 */
public class BlenderFileTest {

	/**
	 * Relative to the working directory the tests run in.
	 */
	private static final File QUAD = new File("res/models/primitives/Quad.blend");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static Mesh load(File file, String name) {
		Mesh mesh = NativeObjectFactory.getInstance().createMesh();
		mesh.getDescriptor().setSource(Source.open("", file.getAbsoluteFile().toURI(), Source.Type.BlenderFile));
		// The name selects which mesh of the file is loaded.
		mesh.getDescriptor().setName(name);
		AssetLoader.getInstance().load(mesh);
		return mesh;
	}

	@Test
	public void quadLoadsIntoATriangleMesh() throws Exception {
		TestDisplay.create();
		Mesh mesh = load(QUAD, "Quad");
		assertEquals(Mesh.Mode.Triangles, mesh.getMode());
		// 6 faces of 2 triangles, one vertex per corner of each triangle
		assertEquals(36, mesh.getVertexBuffer(VertexBuffer.Type.Index).getElements());
		// Elements count float values, not vertices: 36 vertices of 4 floats each make 144.
		assertEquals(36 * 4, mesh.getVertexBuffer(VertexBuffer.Type.Position).getElements());
		// Two floats per texture coordinate: 72 values.
		assertEquals(36 * 2, mesh.getVertexBuffer(VertexBuffer.Type.TexturCoordinate).getElements());
		FloatBuffer positions = (FloatBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Position).getData();
		for (int i = 0; i < positions.limit(); i++) {
			// Each coordinate is plus or minus one, within 1e-6.
			assertEquals(1f, Math.abs(positions.get(i)), 1e-6f);
		}
	}

	@Test
	public void catalogueExportsItsStructsAsXml() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		BlenderFileImpl quad = BlenderFileImpl.open(QUAD);
		// the catalogue block starts with "SDNANAME": a char takes two bytes, then comes the 'N'
		BlenderFileBlockView view = quad.getFileBlocksByIdentifier("DNA1").get(0).view();
		// getChar consumes two bytes, so the next single byte read is the 'N'.
		view.getChar();
		assertEquals('N', (char) view.get());
		quad.exportCatalogue(out);
		String xml = out.toString("UTF-8");
		assertTrue(xml, xml.contains("<catalogue>"));
		// The export lists each structure with its size and its components with size, offset and
		// reference.
		assertTrue(xml, xml.contains("<structure size=\"20\" name=\"MVert\">"));
		assertTrue(xml, xml.contains("<component size=\"12\" offset=\"0\" reference=\"co\"/>"));
		assertTrue(xml, xml.contains("<component size=\"8\" offset=\"98\" reference=\"data\"/>"));
	}

	@Test
	public void brokenFilesAreRefused() throws Exception {
		byte[] quad = Files.readAllBytes(QUAD.toPath());
		// Each string overwrites the file's start: the first breaks the identifier, the second
		// puts '*' into the pointer-size mark and the third puts 'x' into the endianness mark.
		String[][] cases = { { "NOTBLEND-v263", "File corrupt" }, { "BLENDER*v263", "Illegal pointersize" },
				{ "BLENDER-x263", "Illegal endianness" } };
		for (String[] c : cases) {
			byte[] bytes = quad.clone();
			System.arraycopy(c[0].getBytes("US-ASCII"), 0, bytes, 0, c[0].length());
			assertRefused(bytes, c[1]);
		}
		// the header and the end block alone: no catalogue
		byte[] noCatalogue = Arrays.copyOf(quad, 12 + 24);
		// The block code ENDB at offset 12 ends the file before any block.
		System.arraycopy("ENDB".getBytes("US-ASCII"), 0, noCatalogue, 12, 4);
		Arrays.fill(noCatalogue, 16, noCatalogue.length, (byte) 0);
		// With no block before the end block, no catalogue can be found.
		assertRefused(noCatalogue, "No DNA1 file block found!");
	}

	private void assertRefused(byte[] bytes, String message) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), bytes);
		try {
			BlenderFileImpl.open(file);
			fail(message);
		} catch (BlenderFileException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void missingAndUntriangulatedMeshesAreRefused() throws Exception {
		try {
			// The sample file has no mesh of this name.
			load(QUAD, "Cube");
			fail();
		} catch (OperatorException e) {
			assertEquals("Mesh not found in blender file. Unable to find: Cube!", e.getMessage());
		}
		// the first polygon becomes a quad: loopstart 0, totloop 3 -> 4
		byte[] bytes = Files.readAllBytes(QUAD.toPath());
		byte[] polygons = { 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 3, 0, 0, 0 };
		// The first match of the polygon bytes; the byte at offset 4 within it is the count raised
		// from 3 to 4 below.
		int at = indexOf(bytes, polygons);
		// Fails the test if the pattern isn't found, since indexOf gives -1 then.
		assertTrue(at > 0);
		bytes[at + 4] = 4;
		File file = folder.newFile("quad.blend");
		Files.write(file.toPath(), bytes);
		try {
			load(file, "Quad");
			fail();
		} catch (OperatorException e) {
			assertEquals("The mesh <Quad> needs to be triangulated!", e.getMessage());
		}
	}

	private static int indexOf(byte[] bytes, byte[] part) {
		// Compares a fresh copy at every position, so the cost grows with file length times
		// pattern length.
		for (int i = 0; i + part.length <= bytes.length; i++) {
			if (Arrays.equals(Arrays.copyOfRange(bytes, i, i + part.length), part)) {
				return i;
			}
		}
		// -1 when the pattern occurs nowhere, including when it is longer than the array.
		return -1;
	}
}

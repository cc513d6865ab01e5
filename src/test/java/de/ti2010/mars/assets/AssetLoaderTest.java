/*
 * Checks the loader's error messages: a texture with no source, a PNG of an image without alpha,
 * and a truncated PNG that is loaded twice. PNGs are written into a temporary folder, cut to a
 * share of their bytes, and attached as the texture's source; a loader refusal surfaces as
 * AssetLoaderException or OperatorException with a fixed message.
 */
package de.ti2010.mars.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import de.ti2010.mars.assets.core.Texture;
import de.ti2010.mars.assets.io.AssetLoader;
import de.ti2010.mars.assets.io.AssetLoaderException;
import de.ti2010.mars.assets.io.pipe.operators.OperatorException;
import de.ti2010.mars.gfx.core.impl.NativeMaterialImpl;
import de.ti2010.mars.gfx.core.impl.NativeObjectFactory;
import de.ti2010.mars.io.Source;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The loader's refusals: an asset without a source, a texture PNG without alpha, a truncated or
 * already read PNG.
 */
public class AssetLoaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void assetWithoutSourceIsRefused() {
		Texture texture = NativeObjectFactory.getInstance().createTexture();
		// A new texture is not yet initialized, so the refusal below comes before any GL work.
		assertFalse(texture.isInitialized());
		try {
			AssetLoader.getInstance().load(texture);
			fail();
		} catch (AssetLoaderException e) {
			assertEquals("Can not load an asset which has no source associated!", e.getMessage());
		}
	}

	/** a texture of the PNG written from the image, cut to the given share of its bytes */
	private Texture texture(BufferedImage image, String name, int share) throws Exception {
		File png = folder.newFile(name);
		ImageIO.write(image, "png", png);
		byte[] bytes = Files.readAllBytes(png.toPath());
		// The share is a percentage under integer division: share 50 of a 301-byte file keeps 150
		// bytes, and 100 keeps the file whole.
		Files.write(png.toPath(), Arrays.copyOf(bytes, bytes.length * share / 100));
		Texture texture = NativeObjectFactory.getInstance().createTexture();
		texture.getDescriptor().setSource(Source.open("", png.toURI(), Source.Type.PNGFile));
		return texture;
	}

	private static void assertRefused(Texture texture, String message) {
		try {
			AssetLoader.getInstance().load(texture);
			fail();
		} catch (OperatorException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void pngWithoutAlphaIsRefused() throws Exception {
		// TYPE_INT_RGB has no alpha channel, so the whole, intact PNG is still refused.
		assertRefused(texture(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "rgb.png", 100),
				"A PNG source for textures has to have an alpha channel!");
	}

	@Test
	public void truncatedPngAndAReadSourceAreRefused() throws Exception {
		// ARGB passes the alpha check, so only the cut to half the bytes makes decoding fail.
		Texture texture = texture(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "rgba.png", 50);
		assertRefused(texture, "Decoding the PNG source failed!");
		// the first load read and closed the source
		assertRefused(texture, "Reading the PNG source failed!");
	}

	@Test
	public void materialHasADescriptorForItsName() {
		NativeMaterialImpl material = new NativeMaterialImpl();
		material.getDescriptor().setName("rock");
		// The material's name is read through its descriptor, not kept separately.
		assertEquals("rock", material.getName());
	}
}

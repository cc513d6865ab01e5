package de.ti2010.mars.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import de.ti2010.mars.assets.core.Texture;
import de.ti2010.mars.assets.io.AssetLoader;
import de.ti2010.mars.assets.io.AssetLoaderException;
import de.ti2010.mars.assets.io.pipe.operators.OperatorException;
import de.ti2010.mars.gfx.core.impl.NativeObjectFactory;
import de.ti2010.mars.io.Source;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The loader's refusals: an asset without a source, a texture PNG without alpha.
 */
public class AssetLoaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void assetWithoutSourceIsRefused() {
		Texture texture = NativeObjectFactory.getInstance().createTexture();
		try {
			AssetLoader.getInstance().load(texture);
			fail();
		} catch (AssetLoaderException e) {
			assertEquals("Can not load an asset which has no source associated!", e.getMessage());
		}
	}

	@Test
	public void pngWithoutAlphaIsRefused() throws Exception {
		File png = folder.newFile("rgb.png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		Texture texture = NativeObjectFactory.getInstance().createTexture();
		texture.getDescriptor().setSource(Source.open("", png.toURI(), Source.Type.PNGFile));
		try {
			AssetLoader.getInstance().load(texture);
			fail();
		} catch (OperatorException e) {
			assertEquals("A PNG source for textures has to have an alpha channel!", e.getMessage());
		}
	}
}

/*
 * Builds the landscape scene subtree, a second textured mesh from the same Blender file, and a
 * physics ground element. It also tracks how many water veins drilling has found. buildGround must
 * run first: it creates the nodes, fills the vertex position and index buffers that the physics
 * accessors return, and only then hands this object to the element factory. checkDrillPosition
 * tests a position against a fixed array of WaterVein objects and counts hits for the HUD-facing
 * getters.
 */
package de.ti2010.mars.simulator;

import de.ti2010.mars.assets.core.Mesh;
import de.ti2010.mars.assets.core.VertexBuffer;
import de.ti2010.mars.assets.io.AssetLoader;
import de.ti2010.mars.assets.io.MeshDescriptor;
import de.ti2010.mars.assets.io.TextureDescriptor;
import de.ti2010.mars.gfx.core.NativeMesh;
import de.ti2010.mars.gfx.core.NativeTexture;
import de.ti2010.mars.gfx.core.NativeVertexBuffer;
import de.ti2010.mars.gfx.core.impl.NativeObjectFactory;
import de.ti2010.mars.io.Source;
import de.ti2010.mars.physics.core.AbstractElementFactory;
import de.ti2010.mars.physics.core.GroundElement;
import de.ti2010.mars.physics.core.WorldElement;
import de.ti2010.mars.scene.GeometryNode;
import de.ti2010.mars.scene.GroupNode;
import de.ti2010.mars.scene.Node;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.vecmath.Vector3f;

/**
 * Klasse zum bereitstellen des Grundes mit allen notwendigen Objekten
 */
public class Ground implements PhysicsEntity {

	/**
	 * Resolved against the JVM working directory (user.dir) when the meshes are loaded.
	 */
	private String filepath = "/res/models/map/landscape_plane.blend";
	private GroupNode landscapenode;
	private Node groundNode;
	private Node eeNode;
	private GroundElement gge;
	/**
	 * Filled in buildMesh from the landscape mesh and returned to the physics engine; they stay
	 * null until buildGround has run.
	 */
	private IntBuffer indicesBuffer = null;
	private FloatBuffer positionVerticesBuffer = null;

	/**
	 * Size of the waterVeins array and the value reported by getNumberOfWater.
	 */
	private final int numberOfWater = 15;
	private WaterVein[] waterVeins;
	/**
	 * Incremented by at most one per checkDrillPosition call.
	 */
	private int foundWaterVeins = 0;

	public Ground() {
		waterVeins = new WaterVein[numberOfWater];
		for (int i = 0; i < numberOfWater; i++) {
			waterVeins[i] = new WaterVein();
		}

	}

	/**
	 * Baut den Grund
	 */
	public Node buildGround() {
		// Order matters: buildTexture casts groundNode, which buildMesh creates.
		// buildPhysicsElement comes last so the position and index buffers are set before this is
		// passed to the factory.
		landscapenode = new GroupNode();
		buildMesh();
		buildTexture();

		buildPhysicsElement();
		return landscapenode;
	}

	private void buildMesh() {
		groundNode = new GeometryNode("Ground");

		Source filesource = null;
		try {
			// Backslashes become slashes and a leading "/" is added, so a working directory like
			// C:\mars yields the URI path /C:/mars/res/models/map/landscape_plane.blend. If the
			// URI is malformed, the trace is printed and a null source is still given to the
			// descriptor.
			filesource = Source.open("", new URI("file", "", "/"
					+ System.getProperty("user.dir").replaceAll("\\\\", "/")
					+ filepath, null), Source.Type.BlenderFile);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		NativeMesh mesh = (NativeMesh) NativeObjectFactory.getInstance()
				.createMesh();
		MeshDescriptor descriptor = mesh.getDescriptor();
		descriptor.setSource(filesource);
		descriptor.setName("landscape");
		descriptor.setMode(Mesh.Mode.Triangles);
		AssetLoader.getInstance().load(mesh);
		mesh.bind();

		/* Positions buffer */
		NativeVertexBuffer vertexbuffer = (NativeVertexBuffer) mesh
				.getVertexBuffer(VertexBuffer.Type.Position);
		// The buffer is filled before getData is read; the cast assumes the position data is a
		// FloatBuffer.
		vertexbuffer.buffer();
		positionVerticesBuffer = (FloatBuffer) vertexbuffer.getData();

		/* Color buffer */
		FloatBuffer buffer = ByteBuffer.allocate(4 * vertexbuffer.getElements())
				.asFloatBuffer();
		// Writes four floats per pass as opaque dark grey RGBA (0.2, 0.2, 0.2, 1). The capacity is
		// getElements() floats, so it must be a multiple of 4; otherwise a put inside the loop
		// throws BufferOverflowException. For example, 8 elements give two RGBA groups.
		float value = 0.2f;
		while (buffer.position() < buffer.capacity()) {
			buffer.put(value);
			buffer.put(value);
			buffer.put(value);
			buffer.put(1.0f);
		}
		// flip sets the limit to the written count and rewinds to 0, so initialize reads the
		// colours from the start.
		buffer.flip();
		NativeVertexBuffer colorbuffer = (NativeVertexBuffer) mesh
				.getVertexBuffer(VertexBuffer.Type.Color);

		colorbuffer.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.Color,
				VertexBuffer.Usage.Static, 4, buffer);
		colorbuffer.buffer();

		/* Indices buffer */
		NativeVertexBuffer indicesbuffer = (NativeVertexBuffer) mesh
				.getVertexBuffer(VertexBuffer.Type.Index);
		indicesbuffer.buffer();
		// Cast assumes 32-bit indices; this buffer backs getVertexPositionIndices.
		indicesBuffer = (IntBuffer) indicesbuffer.getData();

		/* Texture buffer */
		NativeVertexBuffer texturbuffer = (NativeVertexBuffer) mesh
				.getVertexBuffer(VertexBuffer.Type.TexturCoordinate);
		texturbuffer.buffer();

		mesh.unbind();
		((GeometryNode) groundNode).setMesh(mesh);

		// Runs after the ground buffers are read and leaves positionVerticesBuffer and
		// indicesBuffer to the ground.
		buildEasterEgg();

		landscapenode.add(groundNode);
	}

	private void buildTexture() {
		NativeTexture nativeTexture = (NativeTexture) NativeObjectFactory
				.getInstance().createTexture();
		TextureDescriptor descriptor = nativeTexture.getDescriptor();
		descriptor.setName("ntex");
		try {
			descriptor.setSource(Source.open(
					"",
					new URI("file", "", "/"
							+ System.getProperty("user.dir").replaceAll("\\\\",
									"/")
							+ "/res/textures/texture_ground.png", null),
					Source.Type.PNGFile));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		AssetLoader.getInstance().load(nativeTexture);
		nativeTexture.bind();
		nativeTexture.buffer();
		((GeometryNode) groundNode).setTexture(nativeTexture);

	}

	/**
	 * Passes this object so the factory can reach the vertex data through the PhysicsEntity
	 * accessors.
	 */
	private void buildPhysicsElement() {
		gge = AbstractElementFactory.getInstance()
				.createGenericGroundElement(this);
	}

	/* Stellt die PhysicsEntity Schnittstellenfunktionen bereit */
	@Override
	public void updateChanged() {
	}

	@Override
	public WorldElement getPhysicalElement() {
		return gge;
	}

	@Override
	public FloatBuffer getVertexPositions() {
		return positionVerticesBuffer;
	}

	@Override
	public IntBuffer getVertexPositionIndices() {
		return indicesBuffer;
	}

	/**
	 * Bewegt Grund zur angegebenen Position Dies hat keine direkten Auswirkungen
	 * auf die grafische Darstellung, ist aber für die Berechnungen innerhalb der
	 * Physics Engine notwendig.
	 */
	public void setPosition(Vector3f position) {
		// gge is only set by buildGround; calling this earlier throws NullPointerException.
		gge.setPosition(position);
	}

	/**
	 * Ueberprüft ob die Bohrposition Wasser findet
	 */
	public void checkDrillPosition(Vector3f position) {
		// A null position is ignored instead of counted as a miss.
		if (position == null) {
			return;
		}

		// Stops at the first vein that reports a hit, so overlapping veins still add only one per
		// call.
		for (WaterVein wc : waterVeins) {
			if (wc.checkPosition(position)) {
				foundWaterVeins++;
				break;
			}
		}
	}

	public int getFoundWaterVeins() {
		return foundWaterVeins;
	}

	public int getNumberOfWater() {
		return numberOfWater;
	}

	/**
	 * Loads the mesh named "easteregg" from the same Blender file with the same grey colour fill,
	 * but keeps none of its buffers. It runs inside buildMesh before groundNode is added, so it
	 * becomes the first child of landscapenode.
	 */
	private void buildEasterEgg() {
		eeNode = new GeometryNode();

		Source filesource = null;
		try {
			filesource = Source.open("", new URI("file", "", "/"
					+ System.getProperty("user.dir").replaceAll("\\\\", "/")
					+ filepath, null), Source.Type.BlenderFile);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		NativeMesh mesh = (NativeMesh) NativeObjectFactory.getInstance()
				.createMesh();
		MeshDescriptor descriptor = mesh.getDescriptor();
		descriptor.setSource(filesource);
		descriptor.setName("easteregg");
		descriptor.setMode(Mesh.Mode.Triangles);
		AssetLoader.getInstance().load(mesh);
		mesh.bind();

		/* Positions buffer */
		NativeVertexBuffer vertexbuffer = (NativeVertexBuffer) mesh
				.getVertexBuffer(VertexBuffer.Type.Position);
		vertexbuffer.buffer();

		/* Color buffer */
		FloatBuffer buffer = ByteBuffer.allocate(4 * vertexbuffer.getElements())
				.asFloatBuffer();
		float value = 0.2f;
		while (buffer.position() < buffer.capacity()) {
			buffer.put(value);
			buffer.put(value);
			buffer.put(value);
			buffer.put(1.0f);
		}
		buffer.flip();
		NativeVertexBuffer colorbuffer = (NativeVertexBuffer) mesh
				.getVertexBuffer(VertexBuffer.Type.Color);

		colorbuffer.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.Color,
				VertexBuffer.Usage.Static, 4, buffer);
		colorbuffer.buffer();

		/* Indices buffer */
		NativeVertexBuffer indicesbuffer = (NativeVertexBuffer) mesh
				.getVertexBuffer(VertexBuffer.Type.Index);
		indicesbuffer.buffer();

		/* Texture buffer */
		NativeVertexBuffer texturbuffer = (NativeVertexBuffer) mesh
				.getVertexBuffer(VertexBuffer.Type.TexturCoordinate);
		texturbuffer.buffer();

		mesh.unbind();
		((GeometryNode) eeNode).setMesh(mesh);
		buildEETexture();
		// Placed 345 units along x and z and 2 units up, relative to the landscape group.
		eeNode.setRelativeTranslation(new Vector3f(345f, 2f, 345f));
		landscapenode.add(eeNode);
	}

	private void buildEETexture() {
		NativeTexture nativeTexture = (NativeTexture) NativeObjectFactory
				.getInstance().createTexture();
		TextureDescriptor descriptor = nativeTexture.getDescriptor();
		descriptor.setName("ntex");
		try {
			descriptor.setSource(Source.open("",
					new URI("file", "", "/"
							+ System.getProperty("user.dir").replaceAll("\\\\",
									"/") + "/res/textures/easteregg.png", null),
					Source.Type.PNGFile));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		AssetLoader.getInstance().load(nativeTexture);
		nativeTexture.bind();
		nativeTexture.buffer();
		((GeometryNode) eeNode).setTexture(nativeTexture);
	}
}

/*
 * Builds one scene stone as a textured quad mesh and gives it a physics element. buildStone must
 * run first: buildMesh creates the GeometryNode and fills the position and index buffers,
 * buildTexture attaches the texture to that node, and buildPhysicsElement passes this stone to the
 * element factory. After that the PhysicsEntity methods expose the element and buffers, and
 * updateChanged copies the physics pose back onto the node.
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
import de.ti2010.mars.physics.core.StoneElement;
import de.ti2010.mars.physics.core.WorldElement;
import de.ti2010.mars.physics.jbullet.JBulletAbstractBasicElementRepresentation;
import de.ti2010.mars.scene.GeometryNode;
import de.ti2010.mars.scene.Node;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.vecmath.Vector3f;

/**
 * This class contains the need to construct a Stone.
 *
 */
public class Stone implements PhysicsEntity {

	// Paths to geometry & texture file of the stone
	private String filepath = "/res/models/primitives/Quad.blend";
	private String textpath = "/res/textures/compCube.png";

	/**
	 * Set by buildMesh; the other build steps and updateChanged cast it to GeometryNode.
	 */
	private Node stoneNode = null;
	private StoneElement gse = null;
	private IntBuffer indicesBuffer = null;
	private FloatBuffer positionVerticesBuffer = null;


	/**
	 * Constructs the stone.
	 *
	 * @return {@link GeometryNode} of the constructed stone as {@link Node}.
	 */
	public Node buildStone() {
		this.buildMesh();
		this.buildTexture();
		this.buildPhysicsElement();

		return this.stoneNode;
	}

	/**
	 * Add geometrical shape to this stone.
	 */
	private void buildMesh() {
		// The node is created here, so buildTexture and updateChanged depend on buildMesh having
		// run first.
		this.stoneNode = new GeometryNode("Stone");

		// Creating Source Object and setting its path
		Source source = null;

		try {
			// Builds a file URI from the working directory with backslashes turned into slashes
			// plus a leading slash; user.dir C:\work yields
			// /C:/work/res/models/primitives/Quad.blend. On a URISyntaxException only the trace is
			// printed and source stays null.
			source = Source.open("", new URI("file", "", "/"
					+ System.getProperty("user.dir").replaceAll("\\\\", "/")
					+ this.filepath, null), Source.Type.BlenderFile);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		// Creating a new Mesh and setting its Descriptor
		NativeMesh mesh = (NativeMesh) NativeObjectFactory.getInstance().createMesh();
		MeshDescriptor md = mesh.getDescriptor();
		md.setSource(source);
		md.setName("Quad");
		md.setMode(Mesh.Mode.Triangles);

		// Loading the Contents of the Mesh
		AssetLoader.getInstance().load(mesh);

		// Vertex buffer uploads happen while the mesh is bound; unbind follows after the last
		// upload.
		mesh.bind();

		NativeVertexBuffer buffer = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Position);
		buffer.buffer();
		// Kept so getVertexPositions can hand the raw positions to the physics side.
		this.positionVerticesBuffer = (FloatBuffer) buffer.getData();

		// Allocates 4 bytes per element, giving a float buffer with one float per element; for 24
		// elements that is 96 bytes, 24 floats, filled as six dark grey RGBA colors.
		FloatBuffer colorData = ByteBuffer.allocate(4 * buffer.getElements()).asFloatBuffer();
		while (colorData.position() < colorData.capacity()) {
			colorData.put(0.2f);
			colorData.put(0.2f);
			colorData.put(0.2f);
			colorData.put(1.0f);
		}
		// flip resets the position to 0 and the limit to the written end so the data can be read
		// from the start.
		colorData.flip();

		NativeVertexBuffer colorBuffer = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Color);
		colorBuffer.initialize(VertexBuffer.Format.Float,VertexBuffer.Type.Color,VertexBuffer.Usage.Static, 4, colorData);
		colorBuffer.buffer();

		buffer = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Index);
		buffer.buffer();
		// Index data is expected as ints and kept for getVertexPositionIndices.
		this.indicesBuffer = (IntBuffer) buffer.getData();

		// Texture coordinates are uploaded but not kept, as only positions and indices are
		// exposed.
		buffer = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.TexturCoordinate);
		buffer.buffer();
		mesh.unbind();

		// Attaching Mesh to Node
		((GeometryNode) this.stoneNode).setMesh(mesh);
	}


	/**
	 * Add texture to this Stone.
	 */
	private void buildTexture() {
		NativeTexture texture = (NativeTexture) NativeObjectFactory.getInstance().createTexture();
		TextureDescriptor td = texture.getDescriptor();
		td.setName("ntex");

		// Creating a Source Node to set the path of the File
		try {
			td.setSource(Source.open("", new URI("file", "", "/"
					+ System.getProperty("user.dir").replaceAll("\\\\", "/")
					+ this.textpath, null), Source.Type.PNGFile));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		// Loads the Texture
		AssetLoader.getInstance().load(texture);

		texture.bind();
		texture.buffer();

		((GeometryNode) this.stoneNode).setTexture(texture);

	}

	/**
	 * Build Physics
	 */
	private void buildPhysicsElement() {

		// The factory receives this stone, whose position and index buffers are already filled at
		// this point.
		this.gse = AbstractElementFactory.getInstance().createGenericStoneElement(this);
	}


	@Override
	public void updateChanged() {
		// Copies the physics element's current rotation and translation onto the scene node so the
		// rendered stone follows the simulation.
		this.stoneNode.setRelativeRotation(((JBulletAbstractBasicElementRepresentation)this.gse).getRotationMatrix());
		this.stoneNode.setRelativeTranslation(((JBulletAbstractBasicElementRepresentation)this.gse).getTranslationMatrix());
	}

	@Override
	public WorldElement getPhysicalElement() {
		return this.gse;
	}

	@Override
	public FloatBuffer getVertexPositions() {
		return this.positionVerticesBuffer;
	}

	@Override
	public IntBuffer getVertexPositionIndices() {
		return this.indicesBuffer;
	}


	/**
	 * Set the position of this stone.
	 *
	 * @param position
	 */
	public void setPosition(Vector3f position)
	{
		// Position is set on the physics element, not the node; the node picks it up through
		// updateChanged.
		this.gse.setPosition(position);
	}

}

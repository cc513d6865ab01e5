/*
 * Builds a sky enclosure of five textured quads, four walls and a roof, and returns them under one
 * group node. buildSky calls one builder per face. Each builder first runs its createHorizont
 * method, which packs that face's corner array with the shared color, texture-coordinate and index
 * arrays into buffers and uploads them to a new triangle mesh on a fresh GeometryNode. It then
 * calls buildTexture, which loads a PNG by name from under the working directory and attaches it
 * to that node. The native-buffer fields are overwritten for every face, so after a build they
 * hold the roof's buffers.
 */
package de.ti2010.mars.simulator.assets;

import de.ti2010.mars.assets.core.Mesh;
import de.ti2010.mars.assets.core.VertexBuffer;
import de.ti2010.mars.assets.io.AssetLoader;
import de.ti2010.mars.assets.io.TextureDescriptor;
import de.ti2010.mars.gfx.core.NativeMesh;
import de.ti2010.mars.gfx.core.NativeTexture;
import de.ti2010.mars.gfx.core.NativeVertexBuffer;
import de.ti2010.mars.gfx.core.impl.NativeObjectFactory;
import de.ti2010.mars.io.Source;
import de.ti2010.mars.scene.GeometryNode;
import de.ti2010.mars.scene.GroupNode;
import de.ti2010.mars.scene.Node;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;

/**
 * Simulator Skybox Node
 */
public class Skybox {

	// native buffers for vertices, colors, indices and texture coordinates
	private NativeVertexBuffer nVertexBufferPositions = null;
	/**
	 * Like the other native-buffer fields, this is reassigned by every createHorizont call and
	 * refers only to the last face built.
	 */
	private NativeVertexBuffer nVertexBufferColors = null;
	private NativeVertexBuffer nVertexBufferIndices = null;
	private NativeVertexBuffer nVertexBufferst = null;

	// Position buffer, reused for every horizont
	private FloatBuffer bufferPositions = null;
	/**
	 * The group returned by buildSky; each call replaces it with a new group.
	 */
	private GroupNode skybox;

	/**
	 * Set by createHorizont0 and read by buildSky0. The other face fields pair up the same way
	 * with their numbered methods, and face 0 lies on the plane z = -dim.
	 */
	private Node skyNode0;
	private Node skyNode1;
	private Node skyNode2;
	private Node skyNode3;
	
	/**
	 * Roof face, lying on a constant y instead of a constant x or z.
	 */
	private Node skyNode4;
	

	// The desired width and height of the sky
	private float dim = 1000.0f;
	/**
	 * Lifts every face by 200, so with dim at 1000 the walls run from y = -800 to y = 1200.
	 */
	private float off_y = 200.0f;
	
	/**
	 * Widens each quad by 2 units beyond dim along its horizontal edges, so neighbouring faces
	 * overlap at the corners, for example x from -1002 to 1002 on face 0. The roof is lowered by
	 * the same amount, to y = 1198, just below the walls' top edge. dim, off_y and c_off must stay
	 * declared above the vertex arrays, because an initializer may not name a field declared after
	 * it.
	 */
	private float c_off = 2.0f;

	// Vertex colors of a horizont
	private float[] color = new float[] { // RGBA
		1.0f, 0.0f, 0.0f, 1.0f, 
		0.0f, 1.0f, 0.0f, 1.0f, 
		0.0f, 0.0f, 1.0f, 1.0f,
		1.0f, 1.0f, 0.0f, 1.0f };

			// The vertices of the 4 side horizonts
			private float[] vertices0 = new float[] { (-dim - c_off), (dim + off_y), -dim, 1.0f,
									(-dim - c_off), (-dim + off_y), -dim, 1.0f,
									(dim + c_off), (-dim + off_y), -dim, 1.0f,
									(dim + c_off), (dim + off_y), -dim, 1.0f, };

			/**
			 * Wall on the plane x = -dim, with z running from 1002 to -1002 as the corners go top,
			 * bottom, bottom, top.
			 */
			private float[] vertices1 = new float[] { -dim, (dim + off_y), (dim + c_off), 1.0f,
									-dim, (-dim + off_y), (dim + c_off), 1.0f,
									-dim, (-dim + off_y), (-dim - c_off), 1.0f,
									-dim, (dim + off_y), (-dim - c_off), 1.0f, };

			/**
			 * Wall on z = +dim, with the same corner order and x running from 1002 down to -1002.
			 */
			private float[] vertices2 = new float[] { (dim + c_off), (dim + off_y), dim, 1.0f,
									(dim + c_off), (-dim + off_y), dim, 1.0f,
									(-dim - c_off), (-dim + off_y), dim, 1.0f,
									(-dim - c_off), (dim + off_y), dim, 1.0f, };

			/**
			 * Wall on x = +dim, with z running from -1002 up to 1002.
			 */
			private float[] vertices3 = new float[] { dim, (dim + off_y), (-dim - c_off), 1.0f,
									dim, (-dim + off_y), (-dim - c_off), 1.0f,
									dim, (-dim + off_y), (dim + c_off), 1.0f,
									dim, (dim + off_y), (dim + c_off), 1.0f, };
			
			// The vertices of the top
			private float[] vertices4 = new float[] { (-dim - c_off), (dim + off_y - c_off), (-dim - c_off), 1.0f,
									(dim + c_off), (dim + off_y - c_off), (-dim - c_off), 1.0f,
									(dim + c_off), (dim + off_y - c_off), (dim + c_off), 1.0f,
									(-dim - c_off), (dim + off_y - c_off), (dim + c_off), 1.0f, };					

		// Coordinates, where the Texture will be mapped to the Skybox
		private float[] st = new float[] { 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, };

		// indicates, wich triangles are enclosing every Rectangle
		private int[] indices = new int[] { 0, 1, 2, 
								2, 3, 0 
		};

	/**
	 * Adds the five faces in a fixed order. Every builder creates new nodes, meshes and textures,
	 * so calling buildSky again builds a second sky instead of reusing the first.
	 */
	public Node buildSky() {

		// Create Skygroup for the 4 horizonts and the top
		skybox = new GroupNode();

		// The z = -dim wall gets the texture right90.
		skybox.add(buildSky0());
		// The x = -dim wall gets front0.
		skybox.add(buildSky1());
		// The z = +dim wall gets left270.
		skybox.add(buildSky2());
		// The x = +dim wall gets back180.
		skybox.add(buildSky3());
		// The roof gets top0.
		skybox.add(buildSky4());

		return skybox;
	}

	private Node buildSky0() {

		// Must run before buildTexture, because it assigns skyNode0, which buildTexture casts and
		// the return reads; with the field still null, calling setTexture on it would throw a
		// NullPointerException.
		createHorizont0();
		buildTexture(skyNode0, "right90");

		return skyNode0;
	}

	private Node buildSky1() {

		createHorizont1();
		buildTexture(skyNode1, "front0");

		return skyNode1;
	}

	private Node buildSky2() {

		createHorizont2();
		buildTexture(skyNode2, "left270");

		return skyNode2;
	}

	private Node buildSky3() {

		createHorizont3();
		buildTexture(skyNode3, "back180");

		return skyNode3;
	}

	private Node buildSky4() {

		createHorizont4();
		buildTexture(skyNode4, "top0");

		return skyNode4;
	}

		/**
		 * The five createHorizont methods differ only in the vertex array they read and the node
		 * field they fill, so a change to the buffer layout has to be made in all five.
		 */
		private void createHorizont0() {

			skyNode0 = new GeometryNode("Sky");

			// initialize the Buffers with the values from vertices, color and
			// st.
			bufferPositions = ByteBuffer.allocate(vertices0.length * 4).asFloatBuffer().put(vertices0);
			// After put, the position sits at the end of the buffer; flip sets the limit to the 16
			// floats written and rewinds, so the upload reads all four corners.
			bufferPositions.flip();

			// Four bytes per float, so the 16 color floats take 64 bytes.
			FloatBuffer colorBuffer = ByteBuffer.allocate(color.length * 4).asFloatBuffer().put(color);
			colorBuffer.flip();

			IntBuffer indexBuffer = BufferUtils.createIntBuffer(indices.length).put(indices);
			// The six indices form the triangles 0-1-2 and 2-3-0, which share the 0–2 diagonal and
			// together cover the quad.
			indexBuffer.flip();

			// Eight floats give one s,t pair per corner in corner order: t is 0 at the two upper
			// corners and 1 at the two lower ones, and s is 0 along the first vertical edge and 1
			// along the second.
			FloatBuffer texCoordBuffer = ByteBuffer.allocate(st.length * 4).asFloatBuffer().put(st);
			texCoordBuffer.flip();

			NativeMesh mesh = (NativeMesh) NativeObjectFactory.getInstance().createMesh();
			// Triangles mode matches the groups of three in the index buffer.
			mesh.initialize(Mesh.Mode.Triangles);
			// All four vertex buffers are fetched, initialized and uploaded between bind and
			// unbind of this mesh.
			mesh.bind();

			// Positions Buffer
			nVertexBufferPositions = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Position);
			// Four components per vertex for the x, y, z, w layout.
			nVertexBufferPositions.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.Position, VertexBuffer.Usage.Static, 4, bufferPositions);
			nVertexBufferPositions.buffer();

			// Colors Buffer
			nVertexBufferColors = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Color);
			nVertexBufferColors.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.Color, VertexBuffer.Usage.Static, 4, colorBuffer);
			nVertexBufferColors.buffer();

			// Indices Buffer
			nVertexBufferIndices = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Index);
			// Three indices per primitive, one triangle each.
			nVertexBufferIndices.initialize(VertexBuffer.Format.Integer, VertexBuffer.Type.Index, VertexBuffer.Usage.Static, 3, indexBuffer);
			nVertexBufferIndices.buffer();

			// Tex Coord / St Buffer
			nVertexBufferst = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.TexturCoordinate);
			// Two components per vertex for the s,t pair.
			nVertexBufferst.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.TexturCoordinate, VertexBuffer.Usage.Static, 2, texCoordBuffer);
			nVertexBufferst.buffer();

			// The node receives the mesh only after unbinding, when all four buffers are uploaded.
			mesh.unbind();
			((GeometryNode) skyNode0).setMesh(mesh);
		}

		/**
		 * Same steps as createHorizont0, applied to vertices1 and skyNode1.
		 */
		private void createHorizont1() {

			skyNode1 = new GeometryNode("Sky");

			// initialize the Buffers with the values from vertices, color and
			// st.
			bufferPositions = ByteBuffer.allocate(vertices1.length * 4).asFloatBuffer().put(vertices1);
			// bufferPositions now holds this face's corners; the previous face's buffer is no
			// longer referenced by this field.
			bufferPositions.flip();

			FloatBuffer colorBuffer = ByteBuffer.allocate(color.length * 4).asFloatBuffer().put(color);
			colorBuffer.flip();

			IntBuffer indexBuffer = BufferUtils.createIntBuffer(indices.length).put(indices);
			indexBuffer.flip();

			FloatBuffer texCoordBuffer = ByteBuffer.allocate(st.length * 4).asFloatBuffer().put(st);
			texCoordBuffer.flip();

			NativeMesh mesh = (NativeMesh) NativeObjectFactory.getInstance().createMesh();
			mesh.initialize(Mesh.Mode.Triangles);
			mesh.bind();

			// Positions Buffer
			nVertexBufferPositions = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Position);
			nVertexBufferPositions.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.Position, VertexBuffer.Usage.Static, 4, bufferPositions);
			nVertexBufferPositions.buffer();

			// Colors Buffer
			nVertexBufferColors = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Color);
			nVertexBufferColors.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.Color, VertexBuffer.Usage.Static, 4, colorBuffer);
			nVertexBufferColors.buffer();

			// Indices Buffer
			nVertexBufferIndices = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Index);
			nVertexBufferIndices.initialize(VertexBuffer.Format.Integer, VertexBuffer.Type.Index, VertexBuffer.Usage.Static, 3, indexBuffer);
			nVertexBufferIndices.buffer();

			// Tex Coord / St Buffer
			nVertexBufferst = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.TexturCoordinate);
			nVertexBufferst.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.TexturCoordinate, VertexBuffer.Usage.Static, 2, texCoordBuffer);
			nVertexBufferst.buffer();

			mesh.unbind();
			((GeometryNode) skyNode1).setMesh(mesh);
		}

		/**
		 * Same steps, applied to vertices2 and skyNode2.
		 */
		private void createHorizont2() {

			skyNode2 = new GeometryNode("Sky");

			// initialize the Buffers with the values from vertices, color and
			// st.
			bufferPositions = ByteBuffer.allocate(vertices2.length * 4).asFloatBuffer().put(vertices2);
			bufferPositions.flip();

			FloatBuffer colorBuffer = ByteBuffer.allocate(color.length * 4).asFloatBuffer().put(color);
			colorBuffer.flip();

			IntBuffer indexBuffer = BufferUtils.createIntBuffer(indices.length).put(indices);
			indexBuffer.flip();

			FloatBuffer texCoordBuffer = ByteBuffer.allocate(st.length * 4).asFloatBuffer().put(st);
			texCoordBuffer.flip();

			NativeMesh mesh = (NativeMesh) NativeObjectFactory.getInstance().createMesh();
			mesh.initialize(Mesh.Mode.Triangles);
			mesh.bind();

			// Positions Buffer
			nVertexBufferPositions = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Position);
			nVertexBufferPositions.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.Position, VertexBuffer.Usage.Static, 4, bufferPositions);
			nVertexBufferPositions.buffer();

			// Colors Buffer
			nVertexBufferColors = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Color);
			nVertexBufferColors.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.Color, VertexBuffer.Usage.Static, 4, colorBuffer);
			nVertexBufferColors.buffer();

			// Indices Buffer
			nVertexBufferIndices = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Index);
			nVertexBufferIndices.initialize(VertexBuffer.Format.Integer, VertexBuffer.Type.Index, VertexBuffer.Usage.Static, 3, indexBuffer);
			nVertexBufferIndices.buffer();

			// Tex Coord / St Buffer
			nVertexBufferst = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.TexturCoordinate);
			nVertexBufferst.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.TexturCoordinate, VertexBuffer.Usage.Static, 2, texCoordBuffer);
			nVertexBufferst.buffer();

			mesh.unbind();
			((GeometryNode) skyNode2).setMesh(mesh);
		}

		/**
		 * Same steps, applied to vertices3 and skyNode3.
		 */
		private void createHorizont3() {

			skyNode3 = new GeometryNode("Sky");

			// initialize the Buffers with the values from vertices, color and
			// st.
			bufferPositions = ByteBuffer.allocate(vertices3.length * 4).asFloatBuffer().put(vertices3);
			bufferPositions.flip();

			FloatBuffer colorBuffer = ByteBuffer.allocate(color.length * 4).asFloatBuffer().put(color);
			colorBuffer.flip();

			IntBuffer indexBuffer = BufferUtils.createIntBuffer(indices.length).put(indices);
			indexBuffer.flip();

			FloatBuffer texCoordBuffer = ByteBuffer.allocate(st.length * 4).asFloatBuffer().put(st);
			texCoordBuffer.flip();

			NativeMesh mesh = (NativeMesh) NativeObjectFactory.getInstance().createMesh();
			mesh.initialize(Mesh.Mode.Triangles);
			mesh.bind();

			// Positions Buffer
			nVertexBufferPositions = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Position);
			nVertexBufferPositions.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.Position, VertexBuffer.Usage.Static, 4, bufferPositions);
			nVertexBufferPositions.buffer();

			// Colors Buffer
			nVertexBufferColors = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Color);
			nVertexBufferColors.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.Color, VertexBuffer.Usage.Static, 4, colorBuffer);
			nVertexBufferColors.buffer();

			// Indices Buffer
			nVertexBufferIndices = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Index);
			nVertexBufferIndices.initialize(VertexBuffer.Format.Integer, VertexBuffer.Type.Index, VertexBuffer.Usage.Static, 3, indexBuffer);
			nVertexBufferIndices.buffer();

			// Tex Coord / St Buffer
			nVertexBufferst = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.TexturCoordinate);
			nVertexBufferst.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.TexturCoordinate, VertexBuffer.Usage.Static, 2, texCoordBuffer);
			nVertexBufferst.buffer();

			mesh.unbind();
			((GeometryNode) skyNode3).setMesh(mesh);
		}
		
		/**
		 * Same steps, applied to the roof corners in vertices4, which all lie at y = 1198.
		 */
		private void createHorizont4() {

			skyNode4 = new GeometryNode("Sky");

			// initialize the Buffers with the values from vertices, color and
			// st.
			bufferPositions = ByteBuffer.allocate(vertices4.length * 4).asFloatBuffer().put(vertices4);
			bufferPositions.flip();

			FloatBuffer colorBuffer = ByteBuffer.allocate(color.length * 4).asFloatBuffer().put(color);
			colorBuffer.flip();

			IntBuffer indexBuffer = BufferUtils.createIntBuffer(indices.length).put(indices);
			indexBuffer.flip();

			FloatBuffer texCoordBuffer = ByteBuffer.allocate(st.length * 4).asFloatBuffer().put(st);
			texCoordBuffer.flip();

			NativeMesh mesh = (NativeMesh) NativeObjectFactory.getInstance().createMesh();
			mesh.initialize(Mesh.Mode.Triangles);
			mesh.bind();

			// Positions Buffer
			nVertexBufferPositions = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Position);
			nVertexBufferPositions.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.Position, VertexBuffer.Usage.Static, 4, bufferPositions);
			nVertexBufferPositions.buffer();

			// Colors Buffer
			nVertexBufferColors = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Color);
			nVertexBufferColors.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.Color, VertexBuffer.Usage.Static, 4, colorBuffer);
			nVertexBufferColors.buffer();

			// Indices Buffer
			nVertexBufferIndices = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Index);
			nVertexBufferIndices.initialize(VertexBuffer.Format.Integer, VertexBuffer.Type.Index, VertexBuffer.Usage.Static, 3, indexBuffer);
			nVertexBufferIndices.buffer();

			// Tex Coord / St Buffer
			nVertexBufferst = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.TexturCoordinate);
			nVertexBufferst.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.TexturCoordinate, VertexBuffer.Usage.Static, 2, texCoordBuffer);
			nVertexBufferst.buffer();

			mesh.unbind();
			((GeometryNode) skyNode4).setMesh(mesh);
		}

		/**
		 * Creates a texture, points its descriptor at the named PNG under the working directory,
		 * loads and uploads it, and sets it on the given node. The node must be a GeometryNode, or
		 * the final cast throws a ClassCastException.
		 */
		private void buildTexture(Node skyNode, String skyTex) {

			NativeTexture skybox = (NativeTexture) NativeObjectFactory.getInstance().createTexture();

			TextureDescriptor skybox0descriptor = skybox.getDescriptor();
			// Every face's texture gets the same descriptor name.
			skybox0descriptor.setName("skytex");

			try {
				// Backslashes in the working directory become forward slashes and a leading slash
				// is added, because this URI constructor rejects a relative path when a scheme is
				// given. For a working directory C:\sim and skyTex top0, the path becomes
				// /C:/sim/res/textures/skybox/top0.png.
				skybox0descriptor.setSource(Source.open("", new URI("file", "", "/"
						+ System.getProperty("user.dir").replaceAll("\\\\", "/") + "/res/textures/skybox/" + skyTex + ".png", null),
						Source.Type.PNGFile));
			} catch (URISyntaxException e) {
				// The exception is only printed; execution still goes on to load, bind and buffer
				// the texture.
				System.out.println("Error in creating a Sky.");
				e.printStackTrace();
			}

			// Loading comes before bind and buffer, the same bind-then-buffer order used for the
			// mesh buffers.
			AssetLoader.getInstance().load(skybox);
			skybox.bind();
			skybox.buffer();

			((GeometryNode) skyNode).setTexture(skybox);
		}
	}

/*
 * Draws a scene graph with OpenGL through two shader programs, one for geometry without a texture
 * and one for textured, lit geometry. initialize must run first: it reads the GPU vendor string,
 * lets the configuration choose the matching textured vertex shader, then links both programs and
 * uploads the same perspective projection to each. render clears the frame, copies the scene's
 * lights into a list, and for every geometry node selects a program, pushes model, view and light
 * uniforms and draws its mesh through its index buffer. A pending GL error after any mesh or after
 * the whole pass ends the process.
 */
package de.ti2010.mars.gfx.renderer.impl;

import de.ti2010.mars.assets.core.VertexBuffer;
import de.ti2010.mars.gfx.Util;
import de.ti2010.mars.gfx.Vendor;
import de.ti2010.mars.gfx.core.NativeMesh;
import de.ti2010.mars.gfx.core.NativeTexture;
import de.ti2010.mars.gfx.core.NativeVertexBuffer;
import de.ti2010.mars.gfx.gl.GL;
import de.ti2010.mars.gfx.renderer.RenderConfiguration;
import de.ti2010.mars.gfx.renderer.SceneRenderer;
import de.ti2010.mars.gfx.shader.Program;
import de.ti2010.mars.gfx.shader.Shader;
import de.ti2010.mars.scene.GeometryNode;
import de.ti2010.mars.scene.LightNode;
import de.ti2010.mars.scene.Scene;
import de.ti2010.mars.scene.SceneGeometryIterator;
import de.ti2010.mars.scene.SceneLightIterator;
import de.ti2010.mars.scene.light.SpotLight;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.util.glu.GLU;

class SceneRendererImpl implements SceneRenderer {

	/**
	 * Stays Unknown when the vendor string names neither ATI nor NVIDIA, and setVendor then falls
	 * back to the NV textured shader.
	 */
	private Vendor vendor = Vendor.Unknown;
	private GL gl;
	private Program programForColoredRendering = null;
	private Program programForTexturedRendering = null;
	private RenderConfiguration configuration = null;
	/**
	 * Starts as Fill without any GL call, so setMode(Fill) on a fresh renderer does nothing and
	 * culling keeps whatever state the context already has.
	 */
	private SceneRenderer.Mode mode = SceneRenderer.Mode.Fill;

	@Override
	public void initialize(RenderConfiguration configuration) {
		gl = GL.getInstance();

		// Matched by substring on GL_VENDOR; ATI is tested first, and the string is queried a
		// second time for the NVIDIA test.
		if (gl.glGetString(GL11.GL_VENDOR).contains("ATI")) {
			vendor = Vendor.ATI;
		} else if (gl.glGetString(GL11.GL_VENDOR).contains("NVIDIA")) {
			vendor = Vendor.NVIDIA;
		}

		// Must come before the program setup below, because the textured vertex shader path is
		// null until setVendor assigns it.
		configuration.setVendor(vendor);

		// Stored before the two init methods because both read their shader paths and projection
		// values from this field.
		this.configuration = configuration;

		initializeProgramForColoredRendering();
		initializeProgramForTexturedRendering();
	}

	private void initializeProgramForColoredRendering() {
		programForColoredRendering = new Program();
		programForColoredRendering.initialize();

		Shader vertexShaderColored = new Shader();
		vertexShaderColored.initialize(Shader.Type.VertexShader, new Shader.Source(
				configuration.getPathOfVertexShaderColoredRendering()));

		Shader fragmentShaderColored = new Shader();
		fragmentShaderColored.initialize(Shader.Type.FragmentShader, new Shader.Source(
				configuration.getPathOfFragmentShaderColoredRendering()));

		programForColoredRendering.attach(vertexShaderColored);
		programForColoredRendering.attach(fragmentShaderColored);
		programForColoredRendering.link();
		programForColoredRendering.use();

		// Builds the projection on an identity matrix; with the configuration's values m00 ≈
		// 2.799, m11 ≈ 3.732, m22 = -(100 + 1) / 99 ≈ -1.020, m23 = -1 and m32 = -(2 · 1 · 100) /
		// 99 ≈ -2.020.
		programForColoredRendering.getUniformMatrix4f("projectionMatrix").get().setIdentity();

		programForColoredRendering.getUniformMatrix4f("projectionMatrix").get().m00 = configuration.getXScale();
		programForColoredRendering.getUniformMatrix4f("projectionMatrix").get().m11 = configuration.getYScale();
		programForColoredRendering.getUniformMatrix4f("projectionMatrix").get().m22 = -((configuration.getFarPlane() + configuration
				.getNearPlane()) / configuration.getFrustumLength());
		programForColoredRendering.getUniformMatrix4f("projectionMatrix").get().m23 = -1;
		programForColoredRendering.getUniformMatrix4f("projectionMatrix").get().m32 = -((2 * configuration
				.getNearPlane()) * configuration.getFarPlane() / configuration.getFrustumLength());

		// Called only after every entry is set, while this program is current from use() above.
		programForColoredRendering.getUniformMatrix4f("projectionMatrix").push();
	}

	/**
	 * Same steps and projection values as the colored setup; only the vertex shader path differs,
	 * being the vendor-specific one chosen by setVendor.
	 */
	private void initializeProgramForTexturedRendering() {
		programForTexturedRendering = new Program();
		programForTexturedRendering.initialize();

		Shader vertexShaderTexture = new Shader();
		vertexShaderTexture.initialize(Shader.Type.VertexShader, new Shader.Source(
				configuration.getPathOfVertexShaderTexturedRendering()));

		Shader fragmentShaderTexture = new Shader();
		fragmentShaderTexture.initialize(Shader.Type.FragmentShader, new Shader.Source(
				configuration.getPathOfFragmentShaderTexturedRendering()));

		programForTexturedRendering.attach(vertexShaderTexture);
		programForTexturedRendering.attach(fragmentShaderTexture);
		programForTexturedRendering.link();
		programForTexturedRendering.use();

		programForTexturedRendering.getUniformMatrix4f("projectionMatrix").get().setIdentity();

		programForTexturedRendering.getUniformMatrix4f("projectionMatrix").get().m00 = configuration.getXScale();
		programForTexturedRendering.getUniformMatrix4f("projectionMatrix").get().m11 = configuration.getYScale();
		programForTexturedRendering.getUniformMatrix4f("projectionMatrix").get().m22 = -((configuration.getFarPlane() + configuration
				.getNearPlane()) / configuration.getFrustumLength());
		programForTexturedRendering.getUniformMatrix4f("projectionMatrix").get().m23 = -1;
		programForTexturedRendering.getUniformMatrix4f("projectionMatrix").get().m32 = -((2 * configuration
				.getNearPlane()) * configuration.getFarPlane() / configuration.getFrustumLength());

		programForTexturedRendering.getUniformMatrix4f("projectionMatrix").push();
	}

	@Override
	public SceneRenderer.Mode getMode() {
		return mode;
	}

	@Override
	public void setMode(SceneRenderer.Mode m) {
		// GL state changes only when the mode differs, so repeating the current mode issues no GL
		// calls; a null mode passes this test and then throws NullPointerException at the switch.
		if (mode != m) {
			switch (m) {
			// Point and Line turn off face culling so back-facing polygons still show their points
			// or edges.
			case Point:
				gl.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_POINT);
				gl.glDisable(GL11.GL_CULL_FACE);
				break;
			case Line:
				gl.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_LINE);
				gl.glDisable(GL11.GL_CULL_FACE);
				break;
			case Fill:
			// Fill re-enables culling, since filled back faces are hidden behind front faces
			// anyway.
			default:
				gl.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_FILL);
				gl.glEnable(GL11.GL_CULL_FACE);
				break;
			}

			mode = m;
		}
	}

	@Override
	public void render(Scene scene) {
		// A null scene returns before the clear, so the buffers keep the previous frame.
		if (scene == null) {
			return;
		}

		SceneGeometryIterator geometries = scene.geometries();
		SceneLightIterator lights = scene.lights();

		gl.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);

		Matrix4f viewMatrix = scene.getCamera().getViewMatrix();

		// The lights are copied into a list because the light loop below runs again for every
		// textured geometry node, while the iterator is walked only once.
		List<LightNode> allLights = new ArrayList<LightNode>();

		while (lights.hasNext()) {
			LightNode light = lights.next();
			allLights.add(light);
		}

		while (geometries.hasNext()) {
			GeometryNode g = geometries.next();

			// A node with a texture goes through the lit textured program; one without uses the
			// colored program with just model and view matrices.
			boolean isTextured = (g.getTexture() != null);
			if (!isTextured) {
				programForColoredRendering.use();

				programForColoredRendering.getUniformMatrix4f("modelMatrix").get().set(g.getCumulateMatrix());
				programForColoredRendering.getUniformMatrix4f("modelMatrix").push();

				programForColoredRendering.getUniformMatrix4f("viewMatrix").get().set(viewMatrix);
				programForColoredRendering.getUniformMatrix4f("viewMatrix").push();
			} else {
				programForTexturedRendering.use();

				NativeTexture texture = (NativeTexture) g.getTexture();
				// The texture is bound on unit 0, and mipmaps for its target are regenerated on
				// every draw of this node.
				texture.select(GL13.GL_TEXTURE0);
				texture.bind();

				gl.glGenerateMipmap(Util.glTexture(texture.getType()));

				// Every light writes the same uniform names, so a later light overwrites values
				// pushed for an earlier one; spot and other lights share light_Diffuse and
				// light_Ambient but use separate position uniforms.
				for (int i = 0; i < allLights.size(); i++) {
					programForTexturedRendering.use();

					Vector3f pos = new Vector3f();
					if (allLights.get(i) instanceof SpotLight) {
						SpotLight spot = (SpotLight) allLights.get(i);
						spot.getAbsoluteTranslation().get(pos);

						// The direction (1, 0, 1) is rotated by the spot's absolute rotation and
						// then by -45 degrees about Y, and its y is forced to 0.3; transform on a
						// Vector3f uses only the 3×3 part, ignoring translation. With an identity
						// spot rotation, cos ≈ 0.707 and sin ≈ -0.707 give x = 0.707 - 0.707 = 0
						// and z = 0.707 + 0.707 ≈ 1.414, so the result is (0, 0.3, 1.414).
						Vector3f dir = new Vector3f(1, 0, 1);
						Matrix4f rot = new Matrix4f();
						rot.setIdentity();
						rot.rotY((float) Math.toRadians(-45));
						rot.mul(spot.getAbsoluteRotation());
						rot.transform(dir);
						dir.y = 0.3f;
						
						programForTexturedRendering.getUniform3f("spot_Direction").get().set(dir);
						programForTexturedRendering.getUniform3f("spot_Direction").push();

						programForTexturedRendering.getUniform4f("spot_Position").get().set(pos);
						programForTexturedRendering.getUniform4f("spot_Position").push();
						programForTexturedRendering.getUniform4f("light_Diffuse").get().set(spot.getDiffuse());
						programForTexturedRendering.getUniform4f("light_Diffuse").push();

						programForTexturedRendering.getUniform4f("light_Ambient").get().set(spot.getAmbient());
						programForTexturedRendering.getUniform4f("light_Ambient").push();

						programForTexturedRendering.getUniform1f("spot_Intensity").set(spot.getIntensity());
						programForTexturedRendering.getUniform1f("spot_Intensity").push();
						programForTexturedRendering.getUniform1f("spot_Cutoff").set(spot.getSpotCutoff());
						programForTexturedRendering.getUniform1f("spot_Cutoff").push();
						programForTexturedRendering.getUniform1f("spot_Exponent").set(spot.getSpotExponent());
						programForTexturedRendering.getUniform1f("spot_Exponent").push();

						programForTexturedRendering.getUniform1f("constAtt").set(spot.getConstantAttenuation());
						programForTexturedRendering.getUniform1f("constAtt").push();
						programForTexturedRendering.getUniform1f("lineaAtt").set(spot.getLinearAttenuation());
						programForTexturedRendering.getUniform1f("lineaAtt").push();
						programForTexturedRendering.getUniform1f("quadAtt").set(spot.getQuadraticAttenuation());
						programForTexturedRendering.getUniform1f("quadAtt").push();
					} else {
						// A light that is not a spot light supplies only position, diffuse and
						// ambient, the colors copied component by component.
						allLights.get(i).getAbsoluteTranslation().get(pos);

						programForTexturedRendering.getUniform4f("light_Position").get().set(pos);
						programForTexturedRendering.getUniform4f("light_Position").push();
						programForTexturedRendering.getUniform4f("light_Diffuse").get()
								.set(allLights.get(i).getDiffuse().x, allLights.get(i).getDiffuse().y,
										allLights.get(i).getDiffuse().z, allLights.get(i).getDiffuse().w);
						programForTexturedRendering.getUniform4f("light_Diffuse").push();

						programForTexturedRendering.getUniform4f("light_Ambient").get()
								.set(allLights.get(i).getAmbient().x, allLights.get(i).getAmbient().y,
										allLights.get(i).getAmbient().z, allLights.get(i).getAmbient().w);
						programForTexturedRendering.getUniform4f("light_Ambient").push();
					}

					// Inside the loop the model matrix carries the light's cumulative transform
					// and is pushed with the view matrix for each light.
					programForTexturedRendering.getUniformMatrix4f("modelMatrix").get()
							.set(allLights.get(i).getCumulateMatrix());
					programForTexturedRendering.getUniformMatrix4f("modelMatrix").push();

					programForTexturedRendering.getUniformMatrix4f("viewMatrix").get().set(viewMatrix);
					programForTexturedRendering.getUniformMatrix4f("viewMatrix").push();
				}

				// The geometry's own matrices are pushed after the light loop, so they are the
				// values in place when renderMesh draws, with or without lights.
				programForTexturedRendering.getUniformMatrix4f("modelMatrix").get().set(g.getCumulateMatrix());
				programForTexturedRendering.getUniformMatrix4f("modelMatrix").push();

				programForTexturedRendering.getUniformMatrix4f("viewMatrix").get().set(viewMatrix);
				programForTexturedRendering.getUniformMatrix4f("viewMatrix").push();
			}

			// A mesh that is not a NativeMesh throws ClassCastException at this cast.
			NativeMesh m = (NativeMesh) g.getMesh();
			renderMesh(m);
		}

		// A last check after all nodes, on top of the per-mesh check in renderMesh.
		exitOnGLError("Error after rendering!");
	}

	/**
	 * glGetError returns one recorded error flag per call, so only one error is reported; on any
	 * error the message goes to standard error, the display is destroyed if it exists and the JVM
	 * exits with status -1.
	 */
	public void exitOnGLError(String errorMessage) {
		int errorValue = GL11.glGetError();

		if (errorValue != GL11.GL_NO_ERROR) {
			String errorString = GLU.gluErrorString(errorValue);
			System.err.println("ERROR - " + errorMessage + ": " + errorString);

			if (Display.isCreated()) {
				Display.destroy();
			}

			System.exit(-1);
		}
	}

	private void renderMesh(NativeMesh mesh) {

		// Binds and enables the mesh and its index buffer, draws, then undoes each step in reverse
		// order so the next mesh starts from unbound state.
		mesh.bind();

		mesh.enable();

		NativeVertexBuffer vertexBufferForRendering = (NativeVertexBuffer) mesh
				.getVertexBuffer(VertexBuffer.Type.Index);
		vertexBufferForRendering.bind();

		// Draws as many indices as the index buffer holds, read as unsigned ints from offset 0 of
		// the bound buffer, with the primitive type mapped from the mesh's mode.
		gl.glDrawElements(Util.glMode(mesh.getMode()), vertexBufferForRendering.getElements(), GL11.GL_UNSIGNED_INT, 0L);

		vertexBufferForRendering.unbind();

		mesh.disable();

		mesh.unbind();

		// Checked after every mesh, so a failing draw ends the process before the next node is
		// drawn.
		exitOnGLError("Error in loopScene");
	}
}

/*
 * Checks the shader program's refusals and the round trip of uniforms. Each test gets a context
 * first; shaders are built from source files and attached one per type, and uniforms can be looked
 * up only after linking. The last test pushes values to GL, clears the local copy, then fetches to
 * prove the value came back from GL.
 */
package de.ti2010.mars.gfx.shader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.ti2010.mars.TestDisplay;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

import org.junit.Before;
import org.junit.Test;

/**
 * The shader program's refusals: a missing source file, a second shader of one type, a uniform the
 * linked program doesn't have.
 */
public class ProgramTest {

	@Before
	public void context() throws Exception {
		TestDisplay.create();
	}

	private static Shader shader(Shader.Type type, String path) {
		Shader shader = new Shader();
		// Initializing reads the source file, so a missing file fails here.
		shader.initialize(type, new Shader.Source(path));
		return shader;
	}

	@Test
	public void missingSourceFileFailsTheShader() {
		try {
			shader(Shader.Type.VertexShader, "res/shaders/missing.vs");
			fail();
		} catch (ShaderException e) {
			// The file error sits two causes below the ShaderException.
			Throwable cause = e.getCause().getCause();
			assertTrue(cause.getMessage(), cause.getMessage().startsWith("The specifed file doesn't exist: "));
		}
	}

	@Test
	public void secondShaderOfATypeAndUnknownUniformAreRefused() {
		Program program = new Program();
		program.initialize();
		program.attach(shader(Shader.Type.VertexShader, "res/shaders/coloredRendering.vs"));
		try {
			// A second shader of the same type is refused even when it is built from the same
			// file.
			program.attach(shader(Shader.Type.VertexShader, "res/shaders/coloredRendering.vs"));
			fail();
		} catch (ProgramException e) {
			assertEquals("A " + Shader.Type.VertexShader + " has already been attached!", e.getMessage());
		}
		program.attach(shader(Shader.Type.FragmentShader, "res/shaders/coloredRendering.fs"));
		program.link();
		// The linked program has this uniform, so the lookup passes.
		program.getUniformMatrix4f("modelMatrix");
		try {
			// The colored shaders declare no spot_Intensity, so the lookup fails.
			program.getUniform1f("spot_Intensity");
			fail();
		} catch (ProgramException e) {
			assertEquals("Uniform <spot_Intensity> not found!", e.getMessage());
		}
	}

	@Test
	public void uniformsFetchWhatWasPushed() {
		Program program = new Program();
		program.initialize();
		program.attach(shader(Shader.Type.VertexShader, "res/shaders/NV_texturedRendering.vs"));
		program.attach(shader(Shader.Type.FragmentShader, "res/shaders/texturedRendering.fs"));
		program.link();
		// The program must be in use before push, since glUniform writes to the current program.
		program.use();
		UniformMatrix4f model = program.getUniformMatrix4f("modelMatrix");
		model.get().setTranslation(new Vector3f(1, 2, 3));
		// A copy is needed because get() returns the uniform's own matrix, which the next line
		// resets.
		Matrix4f pushed = new Matrix4f(model.push().get());
		model.get().setIdentity();
		// fetch reads the value back from GL and overwrites the local identity with it.
		assertEquals(pushed, model.fetch().get());
		Uniform4f diffuse = program.getUniform4f("light_Diffuse");
		diffuse.get().set(0.1f, 0.2f, 0.3f, 0.4f);
		// Zeroing the local value after push leaves GL unchanged, so fetch restores the pushed
		// values.
		diffuse.push().get().set(0, 0, 0, 0);
		assertEquals(new Vector4f(0.1f, 0.2f, 0.3f, 0.4f), diffuse.fetch().get());
		Uniform3f direction = program.getUniform3f("spot_Direction");
		direction.get().set(0.5f, -1f, 0.25f);
		direction.push().get().set(0, 0, 0);
		assertEquals(new Vector3f(0.5f, -1f, 0.25f), direction.fetch().get());
		Uniform1f intensity = program.getUniform1f("spot_Intensity");
		intensity.set(0.75f);
		intensity.push().set(0);
		// A zero delta: the float goes to GL and back unchanged.
		assertEquals(0.75f, intensity.fetch().get(), 0f);
	}
}

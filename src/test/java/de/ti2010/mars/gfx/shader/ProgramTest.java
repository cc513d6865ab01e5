package de.ti2010.mars.gfx.shader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.ti2010.mars.TestDisplay;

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
		shader.initialize(type, new Shader.Source(path));
		return shader;
	}

	@Test
	public void missingSourceFileFailsTheShader() {
		try {
			shader(Shader.Type.VertexShader, "res/shaders/missing.vs");
			fail();
		} catch (ShaderException e) {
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
			program.attach(shader(Shader.Type.VertexShader, "res/shaders/coloredRendering.vs"));
			fail();
		} catch (ProgramException e) {
			assertEquals("A " + Shader.Type.VertexShader + " has already been attached!", e.getMessage());
		}
		program.attach(shader(Shader.Type.FragmentShader, "res/shaders/coloredRendering.fs"));
		program.link();
		program.getUniformMatrix4f("modelMatrix");
		try {
			program.getUniform1f("spot_Intensity");
			fail();
		} catch (ProgramException e) {
			assertEquals("Uniform <spot_Intensity> not found!", e.getMessage());
		}
	}
}

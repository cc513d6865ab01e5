/*
 * Draws a user-interface frame as an overlay through one shader program with an orthographic
 * projection sized to the display. initialize must run before render: it links the program from
 * fixed shader paths and uploads the projection once. render does not clear, so it blends the
 * frame's two triangles over whatever the framebuffer already holds.
 */
package de.ti2010.mars.gfx.renderer.impl;

import de.ti2010.mars.assets.core.Texture;
import de.ti2010.mars.gfx.Util;
import de.ti2010.mars.gfx.core.NativeUIFrame;
import de.ti2010.mars.gfx.gl.GL;
import de.ti2010.mars.gfx.renderer.RenderConfiguration;
import de.ti2010.mars.gfx.renderer.UIRenderer;
import de.ti2010.mars.gfx.shader.Program;
import de.ti2010.mars.gfx.shader.Shader;

import org.lwjgl.opengl.GL11;

class UIRendererImpl implements UIRenderer {

	private GL gl;
	private Program program = null;
	private RenderConfiguration configuration = null;

	@Override
	public void initialize(RenderConfiguration configuration) {
		gl = GL.getInstance();
		this.configuration = configuration;

		program = new Program();
		program.initialize();

		Shader vertexShader = new Shader();
		vertexShader.initialize(Shader.Type.VertexShader, new Shader.Source("res/shaders/uiRendering.vs"));

		Shader fragmentShader = new Shader();
		fragmentShader.initialize(Shader.Type.FragmentShader, new Shader.Source("res/shaders/uiRendering.fs"));

		program.attach(vertexShader);
		program.attach(fragmentShader);
		program.link();
		program.use();

		// Integer division before the float conversion: 1024 / 2 = 512 and 768 / 2 = 384, so x
		// spans -512..512 and y spans -384..384 with the origin at the screen center.
		final float right = configuration.getDisplayWidth() / 2;
		final float left = -configuration.getDisplayWidth() / 2;
		final float top = configuration.getDisplayHeight() / 2;
		final float bottom = -configuration.getDisplayHeight() / 2;
		final float farZ = -1;
		final float nearZ = 1;

		program.getUniformMatrix4f("projectionMatrix").get().setIdentity();

		// With those bounds m00 = 2 / 1024 ≈ 0.00195, m11 = 2 / 768 ≈ 0.0026 and m22 = -(2 / 2) =
		// -1.
		program.getUniformMatrix4f("projectionMatrix").get().m00 = (2 / (right - left));
		program.getUniformMatrix4f("projectionMatrix").get().m11 = (2 / (top - bottom));
		program.getUniformMatrix4f("projectionMatrix").get().m22 = -(2 / (nearZ - farZ));
		// The bounds are symmetric, so all three translation terms are zero: (512 + -512) / 1024 =
		// 0 and (1 + -1) / 2 = 0.
		program.getUniformMatrix4f("projectionMatrix").get().m03 = -((right + left) / (right - left));
		program.getUniformMatrix4f("projectionMatrix").get().m13 = -((top + bottom) / (top - bottom));
		program.getUniformMatrix4f("projectionMatrix").get().m23 = -((nearZ + farZ) / (nearZ - farZ));

		program.getUniformMatrix4f("projectionMatrix").push();
	}

	@Override
	public void render(NativeUIFrame frame) {
		if (frame == null) {
			return;
		}

		// Blending is enabled only for this draw and switched off at the end, leaving it disabled
		// for other renderers.
		gl.glEnable(GL11.GL_BLEND);
		program.use();

		frame.repaint();
		frame.bind();

		frame.enable();

		gl.glGenerateMipmap(Util.glTexture(Texture.Type.Texture2D));

		// Six indices as GL_TRIANGLES give exactly two triangles, read from the bound element
		// buffer at offset 0.
		gl.glDrawElements(GL11.GL_TRIANGLES, 6, GL11.GL_UNSIGNED_INT, 0L);

		frame.disable();

		frame.unbind();

		gl.glDisable(GL11.GL_BLEND);
	}
}

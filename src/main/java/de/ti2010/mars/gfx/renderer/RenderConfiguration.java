/*
 * Holds the fixed display size, the perspective projection parameters and the shader file paths
 * that the renderers read during setup. The projection scale factors and depth range are derived
 * from the field of view, aspect ratio and clip planes when the object is constructed. The
 * textured vertex shader path stays null until setVendor picks one, so setVendor must run before
 * that path is read.
 */
package de.ti2010.mars.gfx.renderer;

import de.ti2010.mars.gfx.Vendor;

public class RenderConfiguration {

	private final int DISPLAY_WIDTH = 1024;
	private final int DISPLAY_HEIGHT = 768;

	private final float near_plane = 1f;
	private final float far_plane = 100f;
	private final float fieldOfView = 30f;
	/**
	 * Evaluates to 1024 / 768 ≈ 1.333; the float casts keep the division from truncating to 1.
	 */
	private final float aspectRatio = (float) DISPLAY_WIDTH / (float) DISPLAY_HEIGHT;

	/**
	 * Cotangent of half the field of view: 30 / 2 = 15 degrees, tan 15° ≈ 0.268, so y_scale ≈
	 * 3.732.
	 */
	private float y_scale = (float) (1 / Math.tan(Math.toRadians(fieldOfView / 2f)));
	/**
	 * Dividing by the aspect ratio narrows x for a wide display: 3.732 / 1.333 ≈ 2.799.
	 */
	private float x_scale = y_scale / aspectRatio;
	/**
	 * Depth span between the clip planes, 100 - 1 = 99, the divisor in the projection's depth
	 * terms.
	 */
	private float frustum_length = far_plane - near_plane;

	private final String pathToVertexShaderForColoredRendering = "res/shaders/coloredRendering.vs";
	private final String pathToFragmentShaderForColoredRendering = "res/shaders/coloredRendering.fs";

	private String pathToVertexShaderForTexturedRendering = null;
	private final String pathToFragmentShaderForTexturedRendering = "res/shaders/texturedRendering.fs";

	public RenderConfiguration() {
		super();
	}

	/**
	 * Any vendor other than ATI, including Unknown, gets the NV vertex shader path.
	 */
	public void setVendor(Vendor vendor) {
		if (vendor == Vendor.ATI) {
			pathToVertexShaderForTexturedRendering = "res/shaders/AMD_texturedRendering.vs";
		} else {
			pathToVertexShaderForTexturedRendering = "res/shaders/NV_texturedRendering.vs";
		}
	}

	public int getDisplayWidth() {
		return DISPLAY_WIDTH;
	}

	public int getDisplayHeight() {
		return DISPLAY_HEIGHT;
	}

	public float getNearPlane() {
		return near_plane;
	}

	public float getFarPlane() {
		return far_plane;
	}

	public float getFieldOfView() {
		return fieldOfView;
	}

	public float getAspectRatio() {
		return aspectRatio;
	}

	public String getPathOfVertexShaderColoredRendering() {
		return pathToVertexShaderForColoredRendering;
	}

	public String getPathOfFragmentShaderColoredRendering() {
		return pathToFragmentShaderForColoredRendering;
	}

	public String getPathOfVertexShaderTexturedRendering() {
		return pathToVertexShaderForTexturedRendering;
	}

	public String getPathOfFragmentShaderTexturedRendering() {
		return pathToFragmentShaderForTexturedRendering;
	}

	public float getYScale() {
		return y_scale;
	}

	public float getXScale() {
		return x_scale;
	}

	public float getFrustumLength() {
		return frustum_length;
	}
}

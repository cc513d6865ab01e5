#version 150 core

// The UI frame: a screen-sized quad in pixels, drawn with an orthographic projection.

uniform mat4 projectionMatrix;

in vec4 in_position;
in vec2 in_texturcoordinate;

out vec2 pass_texturcoordinate;

void main(void) {
	gl_Position = projectionMatrix * in_position;
	pass_texturcoordinate = in_texturcoordinate;
}

#version 150 core

// Untextured geometry: vertex colours only.

uniform mat4 projectionMatrix;
uniform mat4 viewMatrix;
uniform mat4 modelMatrix;

in vec4 in_position;
in vec4 in_color;

out vec4 pass_color;

void main(void) {
	gl_Position = projectionMatrix * viewMatrix * modelMatrix * in_position;
	pass_color = in_color;
}

#version 150 core

// Textured geometry: passes the texture coordinate and the world position for the lighting.

uniform mat4 projectionMatrix;
uniform mat4 viewMatrix;
uniform mat4 modelMatrix;

in vec4 in_position;
in vec2 in_texturcoordinate;

out vec2 pass_texturcoordinate;
out vec3 pass_worldPosition;

void main(void) {
	vec4 worldPosition = modelMatrix * in_position;
	gl_Position = projectionMatrix * viewMatrix * worldPosition;
	pass_texturcoordinate = in_texturcoordinate;
	pass_worldPosition = worldPosition.xyz;
}

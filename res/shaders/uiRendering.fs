#version 150 core

// The painted UI texture on unit 0.

uniform sampler2D texture_ui;

in vec2 pass_texturcoordinate;

out vec4 out_color;

void main(void) {
	out_color = texture(texture_ui, pass_texturcoordinate);
}

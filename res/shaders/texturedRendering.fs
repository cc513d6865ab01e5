#version 150 core

// Texture colour lit by the sun (ambient + diffuse, weighted by the sun's height over the point)
// and by the rover's spot light (cone, falloff and attenuation, scaled by its intensity).

uniform sampler2D texture_diffuse;

uniform vec4 light_Position;
uniform vec4 light_Diffuse;
uniform vec4 light_Ambient;

uniform vec4 spot_Position;
uniform vec3 spot_Direction;
uniform float spot_Intensity;
uniform float spot_Cutoff;
uniform float spot_Exponent;
uniform float constAtt;
uniform float lineaAtt;
uniform float quadAtt;

in vec2 pass_texturcoordinate;
in vec3 pass_worldPosition;

out vec4 out_color;

void main(void) {
	vec4 color = texture(texture_diffuse, pass_texturcoordinate);

	// sun
	vec3 toSun = normalize(light_Position.xyz - pass_worldPosition);
	vec4 light = light_Ambient + light_Diffuse * (0.5 + 0.5 * max(toSun.y, 0.0));

	// spot light: spot_Direction points from the lit point back to the lamp's side
	vec3 fromSpot = pass_worldPosition - spot_Position.xyz;
	float dist = length(fromSpot);
	float spotCos = dot(normalize(fromSpot), normalize(-spot_Direction));
	if (spotCos > cos(spot_Cutoff)) {
		float attenuation = 1.0 / (constAtt + lineaAtt * dist + quadAtt * dist * dist);
		light += light_Diffuse * spot_Intensity * pow(spotCos, spot_Exponent) * attenuation;
	}

	out_color = vec4(color.rgb * min(light.rgb, vec3(1.0)), color.a);
}

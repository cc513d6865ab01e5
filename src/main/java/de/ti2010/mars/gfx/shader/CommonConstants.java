package de.ti2010.mars.gfx.shader;

/**
 * This class represents common constants that can be used by different shader classes.
 */
class CommonConstants {

	/** Maximum length of info logs. */
	public static final int SHADER_INFO_LOG_LENGTH = 1337;
	/**
	 * Same cap, used when reading a program's info log after a failed link.
	 */
	public static final int PROGRAM_INFO_LOG_LENGTH = 1337;
	
}
